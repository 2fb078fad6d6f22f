/*
 * Supplies ThemePreviewView's ViewPager with one PreviewImageView per bitmap in the owner's list,
 * read at the time of each call, so the owner must call notifyDataSetChanged after changing the
 * list.
 */
package com.telbenex.launcher.theme.base;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;

import com.telbenex.launcher.theme.base.view.PreviewImageView;

class PreviewPagerAdapter extends PagerAdapter{
    final ThemePreviewView owner;
    /**
     * One LayoutParams instance is shared by every page, each filling the pager.
     */
    private LayoutParams pageLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    
    PreviewPagerAdapter(ThemePreviewView _owner){
        owner = _owner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return owner.bitmaps == null ? 0 : owner.bitmaps.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return view == object;
    }

    public View createPage(ViewGroup container, int position) {
        PreviewImageView view = new PreviewImageView(owner.getContext());
        // The owner is the click listener, so tapping any page reaches ThemePreviewView.onClick.
        view.setOnClickListener(owner);
        view.setBitmap((Bitmap) owner.bitmaps.get(position));
        container.addView(view, pageLayoutParams);
        return view;
    }
}
