/*
 * Hosts a splash ad with a top-right skip box and a per-second countdown. setType,
 * setShowCountDownTime and setShowSpreadSign are read by buildLayout, and setShowMills by
 * startCountDown, so they are set before setContent, which builds the layout and puts the Bitmap
 * or stream view in a full-size container. When the window shows, CountdownTask is posted on the
 * main-thread handler and shares showMills, countDownText and finished with this view. A click, a
 * hidden window or the count reaching zero ends it, and finished keeps onCountdownFinish to one
 * report.
 */
package com.cmcm.picks.internal.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.adsdk.R;
import com.cmcm.picks.SplashAdCallback;
import com.cmcm.util.DisplayUtil;

import java.io.InputStream;

/**
 * 开屏广告的主Container View
 *
 */

public class SplashSkipView extends RelativeLayout implements View.OnClickListener {	
    private boolean showCountDown;
    private boolean showSpreadSign;
    private Runnable countDownTask;
    /**
     * Remaining seconds, lowered by one per CountdownTask run.
     */
    int showMills;
    /**
     * A value of 1 makes the view 1.5 times the screen width tall.
     */
    private int type;
    private FrameLayout container;
    TextView countDownText;
    protected Context context;
    Handler handler;
    SplashAdCallback adListener;
    /**
     * Set by a click or the first finish report; blocks any later onCountdownFinish and restart.
     */
    boolean finished;
    
    public SplashSkipView(Context context,SplashAdCallback listener) {
        super(context);
        this.context = context;
        // Main looper, so countdown ticks update the label on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        adListener = listener;
    }
    

    private void buildLayout(){
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        // Full-size holder for the ad content; clicks on it report onAdClick.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        LinearLayout layout = new LinearLayout(context);
        // Skip box 80 by 30 dp, 18 dp from the top and right edges.
        LayoutParams layoutParams = new LayoutParams(DisplayUtil.dp2px(context, 80.0F),DisplayUtil.dp2px(context, 30.0F));
        int margin = DisplayUtil.dp2px(context, 18.0F);
        layoutParams.setMargins(0,margin ,margin, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.splash_skip_bg);
        layout.setGravity(Gravity.CENTER);
        if(showCountDown){
            countDownText = new TextView(context);
            countDownText = new TextView(context);
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            int paddingRight = DisplayUtil.dp2px(context, 6.0F);
            countDownText.setPadding(0, 0, paddingRight, 0);
            countDownText.setLayoutParams(layoutParams1);
            // Placeholder; startCountDown replaces it with showMills.
            countDownText.setText("3");
            countDownText.setTextColor(Color.parseColor("#ff9f00"));
            countDownText.setTextSize(16.0F);
            countDownText.setGravity(Gravity.CENTER);
            layout.addView(countDownText);
        }
        if(showSpreadSign){
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.splash_spread_sign_en);
            LayoutParams layoutParams2 = new LayoutParams(DisplayUtil.dp2px(context, 41.0F), DisplayUtil.dp2px(context, 41.0F));
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Added to this view, not the skip box, so it sits at the top left.
            addView(imageView, layoutParams2);
        }
        TextView skipTextView = new TextView(context);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        skipTextView.setLayoutParams(layoutParams2);
        skipTextView.setText("SKIP");
        skipTextView.setTextColor(Color.parseColor("#ffffff"));
        skipTextView.setGravity(Gravity.CENTER);
        layout.addView(skipTextView);
        // The ids let onClick tell a skip from an ad click.
        layout.setId(32767);
        layout.setOnClickListener(this);
        container.setId(32766);
        container.setOnClickListener(this);
        addView(layout);
        if(1 == type){
            // A 1080 px wide screen gives 1620 px.
            int height = (int) (DisplayUtil.getScreenWidth(context)*1.5);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        else{
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }
    }
 

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(32767 == id){
            if(adListener != null){
                adListener.onSkip();
            }
        }
        else if(32766 == id){
            if(adListener != null){
                adListener.onAdClick();
            }
        }
        // Any click ends the countdown, so a later hidden window does not report
        // onCountdownFinish.
        finished = true;
        clearCountDown();
    }
    
    private void clearCountDown() {

        if (handler != null && countDownTask != null) {
            handler.removeCallbacks(countDownTask);
            // Dropping the task makes the next startCountDown create a new one and reset the
            // label.
            countDownTask = null;
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != View.VISIBLE) {
            // Leaving the screen before the count ends counts as finishing.
            if (adListener != null && !finished) {
                finished = true;
                adListener.onCountdownFinish();
            }
            clearCountDown();
        } else if(!finished){
            startCountDown();
			if(adListener != null){
			    adListener.onImpression();
			}
        }        
    }
    
    public void startCountDown(){
        if(countDownTask == null){
            countDownTask = new CountdownTask(this);;
            if(countDownText != null){
                countDownText.setText(String.valueOf(showMills));
            }
        }
        // The first tick comes after one second: with showMills 5 the label reads 5, then 4, 3, 2,
        // 1, and the fifth tick reaches 0 and reports the finish.
        handler.postDelayed(countDownTask, 1000);
    }
    
    public void setShowCountDownTime(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public void setShowMills(int showMills) {
        this.showMills = showMills;
    }
    
    public void setShowSpreadSign(boolean showSpreadSign) {
        this.showSpreadSign = showSpreadSign;
    }

    private View createImageView(Bitmap bitmap) {
        ImageView content = new ImageView(context);
        content.setImageBitmap(bitmap);
        content.setScaleType(ImageView.ScaleType.FIT_XY);
        return content;
    }

    private View createStreamView(InputStream stream) {
        StreamImageView view = new StreamImageView(context);
        // For type 1 the stream view spans the width with wrap-content height and gets the same
        // 1.5 factor used for this view's height.
        if(1 == type){
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            view.setUseWidthStandard(1.5);
        }
        if (!view.loadStream(stream)) {
            return null;
        }
        return view;
    }
    
    public void setType(int type) {
        this.type = type;
    }


    /**
     * Returns false without building the layout when content is neither a Bitmap nor a stream that
     * loads.
     */
    public boolean setContent(Object content) {
        View view = null;
        boolean result = false;
        if (content instanceof Bitmap) {
            view = createImageView((Bitmap) content);
        } else if (content instanceof InputStream) {
            view = createStreamView((InputStream) content);            
        }
        if (view != null) {
            result = true;
            // Layout first, since addContentView needs the container.
            buildLayout();
            addContentView(view);
        }
        return result;
    }
    
    
    public void removeContent() {
        if(container != null){
            container.removeAllViews();
            // With container null, addContentView does nothing until setContent builds it again.
            container = null;
        }
        clearCountDown();
    }
    
    public void addContentView(View view){
        if (container != null) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(view, lp);
        }
    }

}
