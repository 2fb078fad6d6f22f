/*
 * Click handler for a BottomDialog button: opens the market or download for the owner's theme id,
 * passing finishAfter through, then dismisses the dialog.
 */
package com.telbenex.launcher.theme.base;

import android.view.View;

import com.telbenex.launcher.theme.base.view.BottomDialog;

class DialogButtonListener implements View.OnClickListener {
    
    final ThemeBaseActivity owner;
    final boolean finishAfter;
    final BottomDialog dialog;
    
    DialogButtonListener(ThemeBaseActivity _owner, boolean _finishAfter, BottomDialog dialog){
        owner = _owner;
        finishAfter = _finishAfter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.openMarketOrDownload(owner, ThemeBaseActivity.getThemeIdString(owner), finishAfter);
        dialog.dismiss();
    }

}
