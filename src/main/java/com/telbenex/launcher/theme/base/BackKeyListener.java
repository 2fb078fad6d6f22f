/*
 * Handles the back key on the owner's dialog: on key-down it reports two statistics, sends the
 * user to the default home screen and finishes the activity.
 */
package com.telbenex.launcher.theme.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telbenex.launcher.theme.base.ThemeStats.StatsEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    
    final ThemeBaseActivity owner;
    
    BackKeyListener(ThemeBaseActivity _owner){
        owner = _owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean installed = owner.isThemeInstalled();
                owner.reportBackClick(installed ? "1" : "2", "3");
                StatsEvent.report(false, "beautify_theme_detail", "click", "18", "inlet", "2", "context", "1");
                owner.goHomeDefault();
                owner.finish();
            }
        }
        // Returning false leaves the event unconsumed, so the dialog's own back handling still
        // runs.
        return false;
    }

}
