/*
 * Each update rotates every world particle's position about the gravity axis by an angle
 * proportional to its signed distance from a plane. That plane has gravity as its normal and
 * passes through offset, and the distance is scaled by the length from the origin to the world's
 * centre.
 */
package com.b.a.e.physics;

import com.game.engine.particles.Behavior;
import com.game.engine.particles.core.Body;
import com.game.engine.particles.core.Particle;
import com.game.engine.particles.core.Quaternion;
import com.scene3d.engine.data.values.Vector3;

public class GravityBehavior extends Body implements Behavior {
	public Vector3 gravity;
	public Vector3 offset;
	public float strength;

	public GravityBehavior(float strength) {
		gravity = new Vector3(0, 1, 0);
		offset = new Vector3(0, 0, 0);
		this.strength = strength;
	}

	private void applyForce(Particle p, float amount) {
		Quaternion position;
		Quaternion rotation;
		position = Quaternion.fromVector(p.getX(), p.getY(), p.getZ());
		rotation = Quaternion.fromAxisAngle(gravity.x, gravity.y, gravity.z, amount);
		Quaternion rotated = Quaternion.multiply(Quaternion.multiply(rotation, position),
				Quaternion.conjugate(rotation));
		p.setX(rotated.x);
		p.setY(rotated.y);
		p.setZ(rotated.z);
	}

	@Override
	public void update() {
		// Gravity is public and may be reassigned, so it is re-normalised on every pass to keep
		// the plane distance true.
		gravity.normalize();
		Vector3 center = new Vector3(world.getWidth() / 2f, world.getHeight() / 2f, world.getDepth() / 2f);
		float d = -Vector3.dot(gravity, offset);
		int size = world.getParticles().size();

		for (int i = 0; i < size; i++) {
			Particle p = world.getParticles().get(i);
			
			Vector3 pos = new Vector3(p.getX(), p.getY(), p.getZ());
			// Example: gravity (0,1,0), zero offset and a 100-unit cube world give a centre length
			// of about 86.6, so a particle at y=10 gets about 0.115 times strength.
			float distance = (Vector3.dot(pos, gravity) + d) / center.length();

			applyForce(p, distance * strength);
		}
	}

}
