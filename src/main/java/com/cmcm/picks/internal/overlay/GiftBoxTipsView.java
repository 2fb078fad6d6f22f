/*
 * Displays a gift box ad image, from a Bitmap or an InputStream, that rotates in repeated short
 * shakes and can show a one-line tips popup below it. When the window becomes visible it reports
 * an impression, starts the shake for Bitmap content, and posts a TipsTicker on the main-thread
 * handler. The ticker calls back into shouldShowTips, showTipsPopup, the save methods and
 * dismissPopup through package-visible fields. Preferences hold the last tips text and show time,
 * so the same text is shown again only after the interval. Hiding the window or a click stops the
 * shake, the ticker and the popup.
 */
package com.cmcm.picks.internal.overlay;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.adsdk.R;
import com.cmcm.adsdk.utils.PerferenceUtil;
import com.cmcm.picks.BoxAdListener;
import com.cmcm.util.DisplayUtil;

import java.io.InputStream;

public class GiftBoxTipsView extends RelativeLayout implements View.OnClickListener {
    /**
     * Bound to the main looper so ticker runs touch views on the UI thread.
     */
    Handler handler;
    /**
     * Set by createView; stream content does not shake.
     */
    private boolean fromStream;
    BoxAdListener listener;
    private boolean showTips;
    ValueAnimator shakeAnimator;
    String tipsContent;
    /**
     * How many one-second ticks the popup stays after it appears on the third tick; with 10 it is
     * dismissed on tick 13.
     */
    int tipsShowingTime = 10;
    /**
     * Incremented by TipsTicker on each tick and compared with 3 and with tipsShowingTime + 3.
     */
    int tipsShownCount;
    private boolean windowVisible;
    /**
     * Once true, later visible transitions only report impressions.
     */
    private boolean clicked;

    
    /**
     * A drawable resource id; zero or below falls back to gift_box_tips_bg.
     */
    private int tipsBackground;
    /**
     * Tips widths in dp, converted to pixels in showTipsPopup.
     */
    private int tipsMaxWidth = 200;
    private int tipsMinWidth = 50;
    private int tipsShowIntervalTime;
    private int tipsTextColor;
    private int tipsTextSize;
    private Runnable tipsTicker;
    private TextView tipsText;
    private View contentView;
    
    private TipsPopupWindow tipsPopup;
    private Context context;
    private int offsetY;
    private int offsetX;
    
    public GiftBoxTipsView(Context context,BoxAdListener listener){
        super(context);
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        // This id is how onClick tells a click on the box from one on the tips text, which gets
        // 32764.
        setId(32765);
        setOnClickListener(this);
    }
    
    private long getLastShowTime() {
        // Returns 0 when never saved, so the elapsed-time check in shouldShowTips passes.
        return PerferenceUtil.getLong("key_gift_box_tips_last_show_time", 0L);
    }

    private String getlastTipsContent() {
        return PerferenceUtil.getString("key_gift_box_tips_last_show_content",
                "");
    }

    @Nullable
    private View createView(Object image) {
        // Any other type returns null and leaves fromStream unchanged.
        View content = null;
        if (image instanceof Bitmap) {
            content = createImageView((Bitmap) image);
            fromStream = false;
        } else if (image instanceof InputStream) {
            content = createStreamView((InputStream) image);
            fromStream = true;
        }
        return content;

    }

    private View createStreamView(InputStream stream) {
        StreamImageView view = new StreamImageView(context);
        view.setClickStop(true);
        // A stream that fails to load yields null, so show and replaceContent add no view.
        if (!view.loadStream(stream)) {
            return null;
        }
        return view;
    }

    private ImageView createImageView(Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    private void addContentView(View content) {
        contentView = content;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(content, lp);
    }

    @Override
    @TargetApi(11)
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Counts as visible when the window visibility matches this view's own visibility.
        windowVisible = getVisibility() == visibility;
        if (!windowVisible) {
            cancelShake();
            cancelTicker();
            dismissPopup();
        } else {
            if (listener != null) {
                // Impressions are reported on every visible transition, even after a click.
                listener.onImpression();
            }
            if(clicked){
                return;
            }
            if (!fromStream) {
                startShake();
            }
            if (shouldShowTips()) {
                scheduleTicker();
            } 
        }
    }
    
    @TargetApi(11)
    private void startShake() {
        // Rotation in degrees: one 85 ms swing left and right, repeated 6 more times, after which
        // ShakeLoopListener starts it again.
        shakeAnimator = ValueAnimator.ofInt(0, -4, 0, 4, 0);
        shakeAnimator.setDuration(85);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(6);
        shakeAnimator.setInterpolator(new DecelerateInterpolator());
        shakeAnimator.addUpdateListener(new RotateUpdateListener(this));
        shakeAnimator.addListener(new ShakeLoopListener(this));
        shakeAnimator.start();
    }
    
    // The interval time is given in hours.
    final boolean shouldShowTips() {
        // Example: with a 24-hour interval the same text is shown again only once 86,400,000 ms
        // have passed since saveShowTime, while different text shows at once.
        return showTips && !TextUtils.isEmpty(tipsContent)
                && (!getlastTipsContent().equals(tipsContent) || System
                        .currentTimeMillis() - getLastShowTime() >= tipsShowIntervalTime * 3600000L);
    }

    final void saveShowTime() {
        PerferenceUtil.putLong("key_gift_box_tips_last_show_time",System.currentTimeMillis());
    }

    @TargetApi(11)
    private void cancelShake() {
        if (shakeAnimator != null) {
            // Without its loop listener, ending the animator no longer restarts it.
            shakeAnimator.removeAllListeners();
            // end() pushes the final value 0 through the still-attached update listener, so the
            // view is left unrotated.
            shakeAnimator.end();
            shakeAnimator.cancel();
        }
    }

    private void scheduleTicker() {
        // One ticker is created and reused, so cancelTicker can remove it by reference.
        if (tipsTicker == null) {
            tipsTicker = new TipsTicker(this);
        }
        if (handler != null) {
            handler.postDelayed(tipsTicker, 1000);
        }
    }
    
    void saveTipsContent(String content){
        PerferenceUtil.putString("key_gift_box_tips_last_show_content",content);
    }
    
    final void showTipsPopup() {
        // Without content there is nothing to anchor the popup to, so nothing is shown.
        if(contentView != null){
            tipsText = new TextView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            tipsText.setLayoutParams(layoutParams);
            // The id routes a click on the text to onTipsClick.
            tipsText.setId(32764);
            tipsText.setText(tipsContent);
            // Zero means unset and falls back to white.
            if (tipsTextColor != 0) {    
                tipsText.setTextColor(tipsTextColor);
            } else {
                tipsText.setTextColor(Color.WHITE);
                
            }
            if(tipsTextSize > 0){
                tipsText.setTextSize(tipsTextSize);
            }else{
                tipsText.setTextSize(DisplayUtil.dp2px(context, 5.0F));
            }
            tipsText.setGravity(Gravity.CENTER);
            tipsText.setOnClickListener(this);
            if (tipsBackground > 0) {
             tipsText.setBackgroundResource(tipsBackground);   
            }else {
                tipsText.setBackgroundResource(R.drawable.gift_box_tips_bg);
            }
            tipsText.setMaxWidth(DisplayUtil.dp2px(context, tipsMaxWidth));
            tipsText.setMinWidth(DisplayUtil.dp2px(context, tipsMinWidth));
            tipsText.setSingleLine();                                            
            // The measured text width drives the horizontal offset below.
            float width = tipsText.getPaint().measureText(tipsContent);      
            
            tipsPopup = new TipsPopupWindow(tipsText, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tipsPopup.setOutsideTouchable(true);
            tipsPopup.setFocusable(false);
            // Shifts the popup left by 85% of the text width, capped at the max width in pixels,
            // plus offsetX; for text 100 px wide and a 400 px max, x is -85 + offsetX.
            tipsPopup.showAsDropDown(contentView,-(int)Math.min(width * 0.85f, DisplayUtil.dp2px(context,tipsMaxWidth)) + offsetX,0 + offsetY);
           
        }
    }

    final void dismissPopup() {
        // dismissNow is needed because TipsPopupWindow.dismiss does nothing.
        if(tipsPopup != null && tipsPopup.isShowing()){
            tipsPopup.dismissNow();
        }
    }
    
    @Override
    public void onClick(View v){
        // The shake and tips stop before the click is reported. clicked then keeps later visible
        // transitions from shaking or scheduling tips.
        cancelShake();
        cancelTicker();
        dismissPopup();
        int id = v.getId();
        if (listener != null) {
            if(32765 == id){
                listener.onClick();
            }else if(32764 == id){
                listener.onTipsClick();
            }
        }
        clicked = true;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setTipsBackground(int tipsBackground) {
        this.tipsBackground = tipsBackground;
    }

    public void setTipsMaxWidth(int tipsMaxWidth) {
        // Never below the min width: 30 becomes 50 with the default min.
        this.tipsMaxWidth = Math.max(tipsMaxWidth, this.tipsMinWidth);
    }


    public void setTipsShowIntervalTime(int tipsShowIntervalTime) {
        this.tipsShowIntervalTime = tipsShowIntervalTime;
    }
    
    public void setTipsShowingTime(int tipsShowingTime) {
        this.tipsShowingTime = tipsShowingTime;
    }
   
    public void setTipsTextColor(int tipsTextColor) {
        this.tipsTextColor = tipsTextColor;
    }
    
    public void setTipsTextSize(int tipsTextSize) {
        this.tipsTextSize = tipsTextSize;
    }
    
    public void setmTipsContent(String content) {
        this.tipsContent = content;
    }
    
    /**
     * Later callbacks are skipped, since each use checks the listener for null.
     */
    public void detachListener() {
        this.listener = null;
    }
    
    public void cancelTicker() {
        if (handler != null && tipsTicker != null) {
            handler.removeCallbacks(tipsTicker);
        }
    }

    /**
     * Pixel offsets added to the popup's drop-down position.
     */
    public void setOffset(int offsetX,int offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    /**
     * Returns false when content is neither a Bitmap nor a stream that loads.
     */
    public boolean show(Object content) {
        boolean result = false;
        View view = createView(content);
        if (view != null) {
            addContentView(view);
            result = true;
        }
        return result;
    }
    
    public void hide() {
        dismissPopup();
    }

    public void replaceContent(Object content) {
        View view = createView(content);
        if (view != null) {
            // The old view is removed only after the new one is built, so content that fails keeps
            // the current image.
            if (indexOfChild(contentView) != -1) {
                removeView(contentView);
            }
            addContentView(view);
        }
    }

}
