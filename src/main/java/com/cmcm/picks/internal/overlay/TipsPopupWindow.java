/*
 * A popup whose dismiss() does nothing, so outside touches leave it open; only dismissNow closes
 * it.
 */
package com.cmcm.picks.internal.overlay;

import android.view.View;
import android.widget.PopupWindow;

public class TipsPopupWindow extends PopupWindow {
    public TipsPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
    @Override
    public void dismiss() {}
    
    public void dismissNow(){        
        super.dismiss();
    } 
}
