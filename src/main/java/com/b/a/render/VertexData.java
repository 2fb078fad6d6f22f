/*
 * Only the normal is created up front; position, mapping and color stay null until a caller
 * assigns them.
 */
package com.b.a.render;

import com.scene3d.engine.data.values.Color2;
import com.scene3d.engine.data.values.TextureCoord;
import com.scene3d.engine.data.values.Vector3;

public class VertexData {
    public Vector3 position;
    public Vector3 normal;
    public TextureCoord mapping;
    public Color2 color;

    public VertexData() {
        this.normal = new Vector3();
    }
}
