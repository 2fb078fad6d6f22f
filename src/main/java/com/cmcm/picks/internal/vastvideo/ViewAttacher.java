/*
 * Posted task that runs the video view's setup and then adds the view to its parent container;
 * setup runs even when no parent is set.
 */
package com.cmcm.picks.internal.vastvideo;

class ViewAttacher implements Runnable {

    final SmallVideoView videoView;
   
    ViewAttacher(final SmallVideoView videoView) {
        this.videoView = videoView;
    }
    
    @Override
    public void run() {
        videoView.setup();
        if (videoView.parentView != null) {
            videoView.parentView.addView(videoView);
        }
    }
}
