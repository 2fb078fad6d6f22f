/*
 * Timer task that, when it fires, sends message 1 to the owner's handler, the same failure code
 * ThemeRequestTask sends on a RemoteException.
 */
package com.telbenex.launcher.theme.base;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    
    final ThemeBaseActivity owner;
    
    TimeoutTask(ThemeBaseActivity _owner){
        super();
        owner = _owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
    }

}
