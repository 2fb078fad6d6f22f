/*
 * Reports one swipe statistic per drag gesture on the theme preview pager; only scroll-state
 * changes are handled.
 */
package com.telbenex.launcher.theme.base;

import android.support.v4.view.ViewPager;

import com.telbenex.launcher.theme.base.ThemeStats.StatsEvent;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    
    final ThemePreviewView owner;
    
    PageChangeListener(ThemePreviewView _owner){
        owner = _owner;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position,
            float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag reports once and sets the owner's flag, so repeated DRAGGING states within one
        // gesture stay silent; returning to IDLE clears the flag for the next swipe.
        if(state == ViewPager.SCROLL_STATE_DRAGGING){
            if(!owner.statReported){
                StatsEvent.report(false, "beautify_theme_detail", "click", "14", "inlet", "2", "context", "1");
                owner.statReported = true;  //上报一次就好了
            }
        }else if(state == ViewPager.SCROLL_STATE_IDLE){
            owner.statReported = false;
        }
    }
}
