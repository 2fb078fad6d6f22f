/*
 * PlaceholderNode is an empty, untouchable group whose render only registers it with the renderer
 * and uploads its matrices.
 */
package com.b.a.d.actor;

import com.b.a.Engine;

public class PlaceholderNode extends Group {

	public PlaceholderNode(Engine engine) {
		super(engine, 0, 0);
		super.setTouchable(false);
	}

	@Override
	public void render() {
		getEngine().getRenderer().add(this);
		uploadMatrices();
	}
}
