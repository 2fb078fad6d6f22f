package com.cmcm.picks.internal.vastvideo;

class CompanionClickTask implements Runnable {
    final VastController owner;

    CompanionClickTask(VastController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        // Posted only when a listener was set, and read again on run, when it may be cleared.
        if (owner.listener != null) {
            owner.listener.onClick();
        }
    }
}
