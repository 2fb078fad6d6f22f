/*
 * Runs once a second on the splash view's handler, lowering its remaining count and showing it
 * until zero, then reports onCountdownFinish unless the view already finished.
 */
package com.cmcm.picks.internal.overlay;

class CountdownTask implements Runnable{
    final SplashSkipView skipView;
    CountdownTask(SplashSkipView skipView){
        this.skipView = skipView;
    }
    
    @Override
    public void run() {
        skipView.showMills--;
        if(skipView.showMills > 0){
            if(skipView.countDownText != null){
                skipView.countDownText.setText(String.valueOf(skipView.showMills));
            }
            // Reposts itself only while time remains.
            skipView.handler.postDelayed(this, 1000);
        }
        else{
            if(skipView.adListener != null && !skipView.finished){
                skipView.finished = true;
                skipView.adListener.onCountdownFinish();
            }
        }
    }   
}
