/*
 * Runs the owner's initialize() as a posted task; the VastVideoView constructor queues it.
 */
package com.cmcm.picks.internal.vastvideo;

class InitTask implements Runnable {

    final VastVideoView owner;

    InitTask(VastVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.initialize();
    }
}
