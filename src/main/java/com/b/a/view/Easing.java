/*
 * Static easing helpers. Two of them map a position to a damped overscroll value, either around
 * zero or past a top or bottom limit, using a quarter sine. The sine makes the result grow quickly
 * and then flatten at a cap. Two others shift a start value by a fraction of a velocity.
 */
package com.b.a.view;

/**
 * Utility functions for easing.
 *
 */
public class Easing {
	public static final float EDGE_RATIO  = 0.2f;
	public static final float MIN_RATIO   = 0.1f;
	public static final float SLOW_RATIO  = 0.15f;
	public static final float SNAP_RATIO  = 0.15f;
	public static final float DRAG_FRICTION = 0.7f;
	
	public static final float SNAP_DISTANCE = ScreenConfig.dp(300);
	
	/**
	 * The magnitude is clamped to 1 before the sine, so the result stays within ±0.32. For
	 * example, 0.5 gives sin(π/4)·0.32 ≈ 0.226, and 0 is returned unchanged.
	 */
	public static float easeOverscroll(float target) {
		double dampen = 0.32f;
		if(dampen != 0) {
			if(target > 0) {
				float d = (target - 0) / 1;
				if(d > 1) { d = 1; }
				target = 0 + (float) (Math.sin(d * Math.PI / 2) * dampen);
			}
			else if(target < 0) {
				float d = (0 - target) / 1;
				if(d > 1) { d = 1; }
				target = 0 - (float) (Math.sin(d * Math.PI / 2) * dampen);
			}
		}
		return target;
	}
	
	public static float nudge(float start, float velocity) {
		return start + (velocity / 5.0f);
	}
	
	public static float easeWithinBounds(float target, float topLimit, float bottomLimit) {
		return easeWithinBounds(target, topLimit, bottomLimit, SNAP_DISTANCE);
	}
	
	public static float easeWithinBounds(float target, float topLimit, float bottomLimit, float snapDistance) {
		if(snapDistance != 0) {
			if(target > topLimit) {
				// The excess past the limit is divided by ScreenConfig.overscrollDistance and
				// capped at 1, so the result never goes more than snapDistance beyond the limit. A
				// snapDistance of 0 returns target untouched.
				float d = (target - topLimit) / ScreenConfig.overscrollDistance;
				if(d > 1) { d = 1; }
				target = (float) (topLimit + Math.sin(d * Math.PI / 2) * snapDistance);
			}
			else if(target < bottomLimit) {
				float d = (bottomLimit - target) / ScreenConfig.overscrollDistance;
				if(d > 1) { d = 1; }
				target = (float) (bottomLimit - Math.sin(d * Math.PI / 2) * snapDistance);
			}
		}
		return target;
	}
	
	public static float dampen(float start, float velocity) {
		return start - (velocity / 3.0f);
	}
}
