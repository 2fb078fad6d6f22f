/*
 * Full-screen black preview of theme images: a ViewPager fed by PreviewPagerAdapter from the
 * bitmaps list, with PageChangeListener reporting swipes through the shared statReported flag.
 * Page clicks come back to this view, which forwards them to the registered ImageClickListener, if
 * any.
 */
package com.telbenex.launcher.theme.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题预览视图，包括预览图片
 */
public class ThemePreviewView extends FrameLayout implements View.OnClickListener{
    
    private ImageClickListener imageClickListener;
    private ViewPager pager;
    List bitmaps;
    private PreviewPagerAdapter adapter;
    
    public ThemePreviewView(Context context) {
        super(context);
        this.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(getContext());
        // Keeps two pages on either side of the current one alive, so nearby previews are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(2);
        this.addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bitmaps = new ArrayList();
        adapter = new PreviewPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }
    
    @Override
    public void onClick(View v) {
        if(imageClickListener != null){
            imageClickListener.onImageClick();
        }
    }
    
    public void setImageClickLinstener(ImageClickListener listener){
        imageClickListener = listener;
    }

    /**
     * 设置预览图片
     * @param currentItem 当前索引
     * @param drawables 图片数组
     */
    public void setImages(int currentItem, List<Drawable> drawables){
        // Each drawable must be a BitmapDrawable or the cast throws; bitmaps are appended, so a
        // second call adds to the earlier images.
        for(Drawable drawable : drawables){
            bitmaps.add(((BitmapDrawable)drawable).getBitmap());
        }
        pager.setCurrentItem(currentItem);
        adapter.notifyDataSetChanged();
    }
    
    boolean statReported = false;
}
