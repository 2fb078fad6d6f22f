/*
 * Extends ThemeBaseActivity to fill the theme detail with three preview drawables and lay a
 * full-screen ad layer over the content. onCreate builds an AdLoader keyed by this package name,
 * puts its view into the layer and gives the loader an ActivityDismissHandler holding this
 * activity and the layer; hideContent() later hides that layer. Back goes through the loader
 * before the normal back handling.
 */
package com.telbenex.launcher.theme;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbenex.launcher.theme.base.ThemeBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher activity: this theme's detail screen.
 */
public class ThemeActivity extends ThemeBaseActivity {
    /**
     * The order here is the order of the previews in getThemeList().
     */
    private static final int[] PREVIEWS = {
            R.drawable.theme_preview_1, R.drawable.theme_preview_2, R.drawable.theme_preview_3 };

    private AdLoader adLoader;
    private FrameLayout adLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With themeDetail null all setup is skipped, leaving adLoader null, which onBackPressed
        // checks for.
        if (themeDetail != null) {
            themeDetail.setPreviews(getThemeList(), this);
            adLoader = new AdLoader(this, false, getThemeIdentifier());
            adLayer = new FrameLayout(this);
            adLayer.addView(adLoader.getAdView());
            adLoader.setCallback(new ActivityDismissHandler(this, adLayer));
            // Added on top of the existing content and sized to fill the window, so the ad covers
            // the detail screen until the layer is hidden.
            addContentView(adLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The second ad, when there is one to show, comes before leaving.
     */
    @Override
    public void onBackPressed() {
        // A null adLoader, left by skipped setup, goes straight to the normal back handling.
        if (adLoader == null || !adLoader.trySecondAd()) {
            super.onBackPressed();
        }
    }

    /**
     * The theme is this package: the launcher applies it by package name.
     */
    @Override
    protected String getThemeIdentifier() {
        return getPackageName();
    }

    @Override
    protected String getThemeType() {
        return getString(R.string.theme_type);
    }

    @Override
    protected List getThemeList() {
        List<Drawable> list = new ArrayList<Drawable>();
        for (int id : PREVIEWS) {
            // Loads fresh drawables on every call; nothing is cached.
            list.add(getResources().getDrawable(id));
        }
        return list;
    }

    /**
     * Takes the ad splash off the screen.
     */
    void hideContent() {
        // GONE hides the layer without detaching it or its ad view.
        adLayer.setVisibility(View.GONE);
    }
}
