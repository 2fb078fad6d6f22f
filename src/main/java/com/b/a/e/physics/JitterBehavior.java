/*
 * Per update, walks every particle in the shared world, draws a random jitter force, reads the
 * particle's progress for the current frame delta, and checks that progress against a configurable
 * range. setRange sets the range and resetRange sets it to 0..1. Whether min is below or above max
 * picks which comparison branch runs.
 */
package com.b.a.e.physics;

import com.game.engine.particles.Behavior;
import com.game.engine.particles.core.Body;
import com.game.engine.particles.core.Particle;

import java.util.ArrayList;

public class JitterBehavior extends Body implements Behavior {
	private float strength;
	
	private int count = 0;

	private float minValue = 0;
	private float maxValue = 0;
	
	public JitterBehavior(float strength) {
		this.strength = strength;
	}
	
	public float getStrength() {
		return strength;
	}
	
	public void resetRange(){
		setRange(0, 1);
	}
	
	@Override
	public void update() {
		ArrayList<Particle> bodies = world.getParticles();
		int size = bodies.size();
		for (int i = 0; i < size; i++) {
			Particle p = bodies.get(i);
			// Math.random() is in [0,1), so a strength of 4 gives a force in [-2, 2).
			float force = (float) (Math.random() * getStrength() - getStrength() / 2);
			float progress = p.getProgress(world.getDeltaTime());
			// Equal bounds, including the default 0 and 0, skip both branches.
			if(minValue < maxValue){
				if(progress < minValue){
					progress = 0;
				}
				if(progress > maxValue){
					
				}
			} else if(minValue > maxValue){
				//go the opposite way
				progress = 1 -progress;
				if(progress > minValue){
					progress = 0;
				}
				if(progress < maxValue){
					
				}
			}
		}
	}
	
	public void setStrength(float strength) {
		this.strength = strength;
	}

	public void setRange(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
