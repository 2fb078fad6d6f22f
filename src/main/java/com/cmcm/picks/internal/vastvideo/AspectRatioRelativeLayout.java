package com.cmcm.picks.internal.vastvideo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A layout as high as 9/16 of its width, the shape of a video.
 */
public class AspectRatioRelativeLayout extends RelativeLayout {
    private static final float RATIO = 9f / 16f;

    public AspectRatioRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                (int) (width * RATIO), View.MeasureSpec.EXACTLY));
    }
}
