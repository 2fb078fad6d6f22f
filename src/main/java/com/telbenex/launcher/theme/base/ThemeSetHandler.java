/*
 * Handles the theme-apply outcome on the thread that created it, keyed by msg.what: 0 is success,
 * 1 is failure (from TimeoutTask, ThemeRequestTask or a progress value of 1), 2 shows the install
 * guide, and other values are ignored.
 */
package com.telbenex.launcher.theme.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telbenex.launcher.theme.base.ThemeStats.StatsEvent;

class ThemeSetHandler extends Handler {
    
    final ThemeBaseActivity owner;
    
    ThemeSetHandler(ThemeBaseActivity _owner){
        super();
        owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 0:
                StatsEvent.report(false, "beautify_theme_set", "result", "0", "inlet", "2", "context", "1");
                // Launchers at version 10800 or later get control handed back through
                // returnToLauncher; older ones just close the progress dialog before finish.
                if(owner.isLauncherVersionAtLeast(10800)){
                    owner.returnToLauncher();
                } else {
                    if (owner.progressDialog != null) {
                        owner.progressDialog.dismiss();
                    }
                }
                owner.finish();
                break;
            case 1:
                StatsEvent.report(false, "beautify_theme_set", "result", "1", "inlet", "2", "context", "1");
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                Toast.makeText(owner, R.string.theme_changing_fail, Toast.LENGTH_LONG).show();
                break;
            case 2:
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                ThemeStatus status = owner.getLauncherStatus();
                // The guide is told whether the launcher is not installed at all.
                owner.showInstallGuide(status == ThemeStatus.UnInstall);
                break;
        }
    }
}
