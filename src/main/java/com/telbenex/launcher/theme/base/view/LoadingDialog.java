package com.telbenex.launcher.theme.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telbenex.launcher.theme.base.R;

/**
 * Tells that the launcher must be updated to apply this big theme, and leads to the update.
 */
public class LoadingDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private OnThemeClickListener listener;

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.theme_big_need_update));
        setButton(BUTTON_POSITIVE, context.getString(R.string.theme_detail_btn_update), this);
    }

    public void setData(OnThemeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onApplyClick();
        }
    }
}
