/*
 * Tints a single content drawable according to view state: pressed or focused applies one color
 * filter, and any other state applies a second filter or none. The states are registered with
 * StateListDrawable only to choose the filter, and draw always paints the content drawable itself.
 */
package com.telbenex.launcher.theme.base.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class TintedStateDrawable extends StateListDrawable{

	private Drawable contentDrawable;
	private Drawable emptyDrawable;

	/**
	 * When set, index 1 is used for pressed or focused and index 0 otherwise, so both arrays need
	 * at least two entries and filterModes must not be null.
	 */
	private int[] filterColors;
	private PorterDuff.Mode[] filterModes;
	
	private int filterColor = Color.GRAY;
	private PorterDuff.Mode filterMode = PorterDuff.Mode.MULTIPLY;

	public TintedStateDrawable(Drawable contentDrawable) {
		setupStates(contentDrawable);
	}
	
	public TintedStateDrawable(Drawable contentDrawable , int filterColor) {
		this.filterColor = filterColor;
		setupStates(contentDrawable);
	}
	
	public TintedStateDrawable(Drawable contentDrawable , int filterColor ,PorterDuff.Mode filterMode) {
		this.filterColor = filterColor;
		this.filterMode = filterMode;
		setupStates(contentDrawable);
	}
	
	public TintedStateDrawable(Drawable contentDrawable , int[] filterColors ,PorterDuff.Mode[] filterModes) {
		this.filterColors = filterColors;
		this.filterModes = filterModes;
		
		setupStates(contentDrawable);
	}

	private void setupStates(Drawable contentDrawable) {
		this.contentDrawable = contentDrawable;
		
		// Serves only to mark the pressed and focused states; it is never painted, because draw
		// ignores the selected child.
		emptyDrawable = new ColorDrawable();
		// StateListDrawable takes the first matching entry, so pressed and focused are listed
		// before enabled in order to win over it.
		addState(new int[] { android.R.attr.state_pressed }, emptyDrawable);
		addState(new int[] { android.R.attr.state_focused }, emptyDrawable);
		addState(new int[] { android.R.attr.state_enabled },
				contentDrawable);
		addState(new int[] {}, contentDrawable);
		
	}

	@Override
	public void draw(Canvas canvas) {
		contentDrawable.draw(canvas);
	}

	@Override
	protected boolean onStateChange(int[] states) {
		// The base call selects the new current child, which the check below reads.
		boolean ret = super.onStateChange(states);
		if (contentDrawable != null) {
			if (getCurrent() == emptyDrawable) {
				if (filterColors != null) {
					contentDrawable.setColorFilter(filterColors[1], filterModes[1]);
				} else {
					contentDrawable.setColorFilter(filterColor, filterMode);
				}
			} else {
				if (filterColors != null) {
					contentDrawable.setColorFilter(filterColors[0], filterModes[0]);
				} else {
					contentDrawable.clearColorFilter();
				}
			}
		}
		return ret;
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		if (contentDrawable != null) {
			// Kept in step because draw paints the content drawable directly.
			contentDrawable.setBounds(left, top, right, bottom);
		}
	}
}
