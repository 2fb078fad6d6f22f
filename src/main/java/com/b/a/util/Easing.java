/*
 * Easing helpers for float positions: small fixed nudges and pulls, and a sine-based soft clamp.
 * The clamp lets values pass a bound but slows them, so they only approach the bound plus the edge
 * distance.
 */
package com.b.a.util;

import com.b.a.view.ScreenConfig;

public class Easing {
	public final static float RATIO_MAIN = 0.7f;
	public final static float RATIO_LEFT = 0.15f;
	public final static float RATIO_RIGHT = 0.15f;
	/**
	 * Computed once when the class loads, from ScreenConfig's scaling of 300.
	 */
	public final static float EDGE_DISTANCE = ScreenConfig.scale(300);
	public final static float MARGIN_SMALL = 0.1f;
	public final static float MARGIN_LARGE = 0.2f;

	public static float nudge(float x, float nudge) {
		return x + nudge / 5;
	}

	/**
	 * Softly clamps the value to the range, using the default edge distance.
	 * 
	 * @param x
	 *            the current value
	 * @param max
	 *            value above which the result is eased
	 * @param min
	 *            value below which the result is eased
	 */
	public static float sineClamp(float x, float max, float min) {
		return sineClamp(x, max, min, EDGE_DISTANCE);
	}

	/**
	 * @param x
	 *            the current value
	 * @param max
	 *            value above which the result is eased
	 * @param min
	 *            value below which the result is eased
	 * @param dimension
	 *            the total edge distance
	 */

	public static float sineClamp(float x, float max, float min, float dimension) {
		// A zero edge distance would divide by zero below, so the value is returned unchanged.
		if (dimension == 0) {
			return x;
		}

		if (x > max) {
			// Overshoot maps through a quarter sine: max 100, dimension 50 and x 200 give in 0.5,
			// sin(pi/4) about 0.707, and a result of about 135.4. Because in is capped at 1, the
			// output never exceeds max plus dimension.
			float in = (x - max) / (4 * dimension);
			if (in > 1) {
				in = 1;
			}
			return (float) (max + (Math.sin((in * Math.PI) / 2) * dimension));
		} else {
			if (x < min) {
				// Below min the divisor is 2 times dimension, so undershoot saturates twice as
				// fast as overshoot.
				float in = (min - x) / (2 * dimension);
				if (in > 1) {
					in = 1;
				}
				return (float) (min - (Math.sin((in * Math.PI) / 2) * dimension));
			}
		}

		return x;
	}
	
	public static float pull(float x, float ratio){
		return x - ratio / 3;
	}

}
