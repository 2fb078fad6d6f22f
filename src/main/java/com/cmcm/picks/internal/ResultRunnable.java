package com.cmcm.picks.internal;

/**
 * Hands a loaded image to the listener on the main thread and ends the load.
 */
class ResultRunnable implements Runnable {
    final AdImageLoader owner;
    final Object result;

    ResultRunnable(AdImageLoader owner, Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.loading = false;
        if (owner.listener != null) {
            owner.listener.onImageLoaded(result);
        }
    }
}
