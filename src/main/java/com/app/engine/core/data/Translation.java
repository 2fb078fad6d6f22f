package com.app.engine.core.data;

import com.scene3d.engine.data.values.Vector3;

/**
 * An actor's offset from its parent.
 */
public class Translation extends Vector3 {
    public Translation(float x, float y, float z) {
        super(x, y, z);
    }
}
