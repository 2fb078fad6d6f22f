package com.cmcm.picks.internal;

/**
 * Hands an error code to the listener on the main thread and ends the load.
 */
class ErrorRunnable implements Runnable {
    final AdImageLoader owner;
    final int error;

    ErrorRunnable(AdImageLoader owner, int error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.loading = false;
        if (owner.listener != null) {
            owner.listener.onError(error);
        }
    }
}
