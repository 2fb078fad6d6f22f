/*
 * Integer mode constants. MODE_ON and MODE_CLAMP share the value 1, so comparisons cannot tell
 * them apart.
 */
package com.b.a.e.math;

public class Mode {
	public final static int NONE = -1;
	public final static int MODE_OFF = 0;
	public final static int MODE_REPEAT = 2;
	public final static int MODE_REFLECT = 4;
	public final static int MODE_ON = 1;
	public final static int MODE_CLAMP = 1;
};
