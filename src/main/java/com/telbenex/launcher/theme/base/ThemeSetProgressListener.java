/*
 * Forwards the service's progress value to the owner's handler as the message code, first
 * cancelling the timeout timer so TimeoutTask does not also send its failure message.
 */
package com.telbenex.launcher.theme.base;

import com.telbenex.launcher.theme.remote.ProgressListener;

class ThemeSetProgressListener extends ProgressListener {
    
    final ThemeBaseActivity owner;
    
    ThemeSetProgressListener(ThemeBaseActivity _owner){
        owner = _owner;
    }

    @Override
    public void onProgress(int p) {
        if (owner.timer != null) {
            owner.timer.cancel();
        }
        owner.handler.sendEmptyMessage(p);
    }

}
