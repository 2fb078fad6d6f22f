/*
 * Holds one stored angle and derives sine forms from it: the raw sine, its absolute value in
 * [0,1], and (sin+1)/2, which maps -1..1 onto 0..1.
 */
package com.b.a.e.math;

/**
 *  Generates values that oscillate (wave) between -1 and 1.
 */
public class Oscillator
{   
    private float angle;

    public float getSine()
    {
        return (float) Math.sin(angle); 
    }
    
    public float getAbsoluteSine(){
    	return Math.abs(getSine());
    }

	public float getNormalizedSine() {
		return (getSine() + 1) / 2;
	}
    
    public void reset()
    {
        setAngle(0);
    }

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getAngle() {
		return angle;
	}

	/**
	 * Stores the value unchanged, exactly as setAngle does.
	 */
	public void setAngleRadians(float angle) {
		this.angle = angle;
	}
}
