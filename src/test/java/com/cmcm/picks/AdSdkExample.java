package com.cmcm.picks;

import android.app.Activity;
import android.widget.FrameLayout;

import com.cmcm.picks.internal.overlay.GiftBoxTipsView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The ad SDK example: starts the stand-in ad server, loads the box ad of slot "box_slot" into a
 * view and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdSdkExample {
    @Test
    public void loadBoxAd() throws Exception {
        // The shown box shakes without end: frames run only as the example moves the clock.
        ShadowChoreographer.setPaused(true);
        try (AdSdkRig rig = new AdSdkRig(true)) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(activity);
            activity.setContentView(root);
            final List<Object> result = new ArrayList<Object>();
            BoxAdLoader loader = new BoxAdLoader(activity, "box_slot", new BoxAdListener() {
                @Override
                public void onDataLoaded(GiftBoxTipsView box) {
                    root.addView(box);
                    result.add(box);
                }

                @Override
                public void onLoadFailed(int errorCode) {
                    result.add("failed with " + errorCode);
                }

                @Override
                public void onImpression() {
                    System.out.println("impression");
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onTipsClick() {
                }

                @Override
                public void onTipsImpression() {
                }
            });
            loader.setShowTips(true).load();
            AdSdkRig.until(() -> !result.isEmpty());
            AdSdkRig.until(() -> rig.received("event=IMPRESSION"));
            System.out.println("box ad: " + result.get(0) + ", ad " + loader.adData.getAdId()
                    + ", tip \"" + loader.adData.getTipsContent() + "\"");
        }
    }
}
