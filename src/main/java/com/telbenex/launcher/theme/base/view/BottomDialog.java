/*
 * Shows a bottom-anchored dialog with a custom content view, an OK button and an optional cancel
 * button, and slides the content up from below when shown. Button clicks run the caller's listener
 * first, then dismiss, then notify the theme callback. The cancel path also forwards to the
 * caller's cancel listener. Window setup comes from SmartDialog's constructor hook, and the slide
 * distance is the content height SmartDialog measured when the layout was set.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.ThemeBaseActivity;

public class BottomDialog extends SmartDialog implements DialogInterface.OnCancelListener, View.OnClickListener{

    private LinearLayout contentLayout;
    private TextView okButton;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelClickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private OnThemeClickListener callback;
    public BottomDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        this.setContentView(R.layout.bottom_style_dialog);
        contentLayout = (LinearLayout) this.findViewById(R.id.content);
        okButton = (TextView) this.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        okButton.getPaint().setFakeBoldText(true);
        ((TextView) this.findViewById(R.id.cancel_btn)).getPaint().setFakeBoldText(true);
        // Registers through the base method because the override below only stores the caller's
        // listener; passing this to the override would make onCancel call itself.
        super.setOnCancelListener(this);
    }
    
    @Override
    public void onBackPressed() {
        if (callback != null) {
            callback.onDismiss();
        }
        // The callback is told before the base handling, which cancels the dialog when it is
        // cancelable.
        super.onBackPressed();
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if(cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok_btn) {
            if(this.okListener != null) {
                this.okListener.onClick(v);
            }
            dismiss();
            if (callback != null) {
                callback.onOkClick();
            }
        } else if(v.getId()==R.id.cancel_btn) {
          if (this.cancelClickListener != null) {
              this.cancelClickListener.onClick(v);
          }
          // Called directly because dismiss alone does not invoke the cancel listener, so the
          // caller's cancel listener also runs for this button.
          onCancel(this);
          dismiss();
          if (callback != null) {
              callback.onCancelClick();
          }
        }
    }
    
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void show() {
        super.show();
        // The content starts one content height below its resting place and slides up to it over
        // 300 ms.
        Animation a = new TranslateAnimation(0,0,this.getContentHeight(),0);
        a.setDuration(300);
        this.getContentView().setAnimation(a);
        a.startNow();
    }
    
    @Override
    public FrameLayout.LayoutParams createLayoutParams() {
        // Replaces the centered default so the content spans the screen width and fills the
        // height; wrapInFrame calls this while initViews sets the layout.
        return new FrameLayout.LayoutParams(ThemeBaseActivity.getScreenWidth(),FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void setData(View view, int okText, int cancelText, View.OnClickListener okListener,
            View.OnClickListener cancelListener) {
       if(view != null){
           contentLayout.removeAllViews();
           contentLayout.addView(view);
       }
       else{
           // With no view, the content area is hidden rather than cleared.
           contentLayout.setVisibility(View.GONE);
       }
              
       okButton.setText(okText);
       this.okListener = okListener;
       
        // The cancel button is set up only for a positive resource id. The caller's listener
        // runs before the dialog's own cancel handling, as the ok listener does.
        if (cancelText > 0) {
            TextView txt = (TextView) findViewById(R.id.cancel_btn);
            txt.setText(cancelText);
            txt.setVisibility(View.VISIBLE);
            this.cancelClickListener = cancelListener;
            txt.setOnClickListener(this);
        }
    }
    
    @Override
    public void setWindowParams(WindowManager.LayoutParams params) {
        // Runs from the SmartDialog constructor before this class's fields are set, so it must
        // only touch params; it lightens the dim and anchors the window to the bottom.
        params.dimAmount = 0.2f;
        params.gravity = Gravity.BOTTOM;
    }
    
    public void setCallback(OnThemeClickListener callback) {
        this.callback = callback;
    }
}
