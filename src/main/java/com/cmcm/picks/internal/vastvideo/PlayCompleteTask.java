/*
 * Runnable that VastController posts after tracking completion; running it calls the listener's
 * onPlayComplete.
 */
package com.cmcm.picks.internal.vastvideo;

class PlayCompleteTask implements Runnable{
  
    final VastController owner;
    
    PlayCompleteTask(VastController controller){
        owner=controller;
    }
    
    @Override
    public void run() {
        owner.listener.onPlayComplete();
    }
}
