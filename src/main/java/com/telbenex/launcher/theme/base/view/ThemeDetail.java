/*
 * Builds the theme detail screen from an inflated layout: a row of thumbnails made in setPreviews,
 * an apply control whose text and colour follow the launcher status, and a progress bar that takes
 * the control's place during a download. onFinishInflate must run before any other method, because
 * all three views are looked up there. setLauncherStatus and refresh redraw the control through
 * refreshThemeState, while showProgress and setProgress drive the bar. resume and stop pass
 * straight to the control.
 */
package com.telbenex.launcher.theme.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.ThemeStatus;

import java.util.List;

/**
 * The theme's detail: its preview thumbnails, the apply control showing what the launcher allows,
 * and the progress of a launcher download.
 */
public class ThemeDetail extends LinearLayout {
    private LinearLayout previews;
    private HighlightTextView control;
    private ProgressBar progress;
    private OnThemeClickListener listener;
    /**
     * Starts at UnInstall, so until a status arrives refreshThemeState shows the install label.
     */
    private ThemeStatus status = ThemeStatus.UnInstall;
    private boolean autoApply;

    public ThemeDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previews = (LinearLayout) findViewById(R.id.theme_previews);
        control = (HighlightTextView) findViewById(R.id.theme_controll);
        progress = (ProgressBar) findViewById(R.id.theme_progress);
    }

    /**
     * Shows one thumbnail per preview, tagged with its index; the thumbnails and the apply control
     * send their clicks to clicks.
     */
    public void setPreviews(List previewDrawables, View.OnClickListener clicks) {
        previews.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.theme_preview_width);
        for (int i = 0; i < previewDrawables.size(); i++) {
            ImageView thumb = new ImageView(getContext());
            thumb.setImageDrawable((Drawable) previewDrawables.get(i));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag is the boxed index, so one shared click listener can tell which preview was
            // tapped.
            thumb.setTag(i);
            thumb.setOnClickListener(clicks);
            LayoutParams params = new LayoutParams(size, LayoutParams.MATCH_PARENT);
            // The gap after each thumbnail is a tenth of its width: for a width of 300 px the
            // right margin is 30 px.
            params.rightMargin = size / 10;
            previews.addView(thumb, params);
        }
        // The control gets the same listener as the thumbnails.
        control.setOnClickListener(clicks);
    }

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    public void setIsAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    public boolean getIsAutoApply() {
        return autoApply;
    }

    /**
     * status must not be null, since refreshThemeState switches on it and a switch on a null enum
     * throws NullPointerException.
     */
    public void setLauncherStatus(ThemeStatus status) {
        this.status = status;
        refreshThemeState();
    }

    public void setBlurBackground(Drawable background) {
        if (background != null) {
            setBackground(background);
        }
    }

    /**
     * Shows the apply control for the current launcher status, in place of any progress.
     */
    public void refreshThemeState() {
        progress.setVisibility(View.GONE);
        control.setVisibility(View.VISIBLE);
        switch (status) {
            case CanApply:
                control.setText(R.string.theme_detail_btn_apply);
                control.setBackgroundResource(R.color.theme_control_apply);
                break;
            case UnInstall:
                control.setText(R.string.launcher_guide_install);
                control.setBackgroundResource(R.color.theme_control_install);
                break;
            // Any status other than CanApply and UnInstall lands here and shows the update text
            // with the install colour.
            default:
                control.setText(R.string.theme_detail_btn_update);
                control.setBackgroundResource(R.color.theme_control_install);
                break;
        }
    }

    public void refresh() {
        refreshThemeState();
    }

    public void hideDetail() {
        // Only the bar is hidden; the control keeps whatever visibility it had, so
        // refreshThemeState is what brings it back.
        progress.setVisibility(View.GONE);
    }

    public void showProgress() {
        control.setVisibility(View.GONE);
        // The bar is reset to 0 before it shows, so a new download never starts at the last one's
        // value.
        progress.setProgress(0);
        progress.setVisibility(View.VISIBLE);
    }

    public void setProgress(int value) {
        // value is measured against the bar's max, which is 100 by default.
        progress.setProgress(value);
    }

    public void resume() {
        control.refresh();
    }

    public void stop() {
        control.stop();
    }
}
