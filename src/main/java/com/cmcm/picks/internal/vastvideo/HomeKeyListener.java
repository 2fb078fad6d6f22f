/*
 * Reacts to system broadcasts for a VastVideoView. Volume changes are passed on to the view, and
 * the home key or the screen turning off closes the small view while the player is out of view.
 */
package com.cmcm.picks.internal.vastvideo;

import android.content.Intent;

class HomeKeyListener implements ScreenEventListener{
    final VastVideoView owner;
    
    HomeKeyListener(VastVideoView view){
        owner=view;
    }
    
    @Override
    public void onVolumeChanged(Intent intent) {
        // isQuiet is true only when the view was not muted and the system volume now reads 0; a
        // volume of 0 while already muted gives false.
        boolean isQuiet = !owner.muted && VastUtils.getCurrentVolume(owner.context) == 0.0f;
        owner.setVolume(VastUtils.getCurrentVolume(owner.context), isQuiet);
    }
    
    @Override
    public void onScreenOn(Intent intent) {

    }
    
    @Override
    public void onCloseSystemDialogs(Intent intent) {
        // The close-system-dialogs broadcast carries a reason extra, and only the home key reason
        // acts here.
        String reason = intent.getStringExtra("reason");
        if("homekey".equals(reason)){
            if(!owner.inView){
                if(null != owner.smallView){
                    owner.smallView.setSmallViewClicked(true);
                    owner.adPresenter.setSkippable(true);
                    // Marks the click and allows skipping before closing, in the same order as
                    // onScreenOff.
                    owner.smallView.onCloseButtonClick(1,true);
                }
                
            }
        }
    }

    @Override
    public void onScreenOff(Intent intent) {
        // Unlike onCloseSystemDialogs, any intent here closes the small view when off screen, with no reason
        // check.
        if(!owner.inView){
            if(null != owner.smallView){
                owner.smallView.setSmallViewClicked(true);
                owner.adPresenter.setSkippable(true);
                owner.smallView.onCloseButtonClick(1,true);
            }
            
        }
    }
}
