/*
 * Until the owner's finished flag is set, sleeps about 10 ms, turns the spinners 3 degrees and
 * asks for a redraw with postInvalidate, which works off the UI thread.
 */
package com.telbenex.launcher.theme;

class SpinThread extends Thread {
    final LoadingView owner;

    SpinThread(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while (!owner.finished) {
            // Control the speed of rotation.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.advanceRotation();
            owner.postInvalidate();
        }
    }
}
