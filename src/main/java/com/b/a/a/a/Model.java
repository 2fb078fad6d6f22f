/*
 * Keeps one vertex-attribute buffer per kind: positions always, and the others only when asked
 * for, all sized to the same vertex count. addVertex appends to every buffer that is present at
 * once, so their counts stay equal. copy() builds a model with the same layout and copies each
 * buffer that is present.
 */
package com.b.a.a.a;

import com.app.engine.core.data.Colors;
import com.app.engine.core.data.FloatArray;
import com.app.engine.core.data.Positions;
import com.app.engine.core.data.TexCoords;

/**
 * A mesh's vertices: positions, and, as asked for, texture coordinates, normals and colours.
 */
public class Model {
    private final int vertexCount;
    private final Positions positions;
    private final TexCoords texCoords;
    private final Positions normals;
    private final Colors colors;

    /**
     * The flags are boxed: null counts as false, as does FALSE, so only TRUE creates the optional
     * buffer.
     */
    public Model(int vertexCount, Boolean uvs, Boolean normals, Boolean colors) {
        this.vertexCount = vertexCount;
        positions = new Positions(vertexCount);
        texCoords = Boolean.TRUE.equals(uvs) ? new TexCoords(vertexCount) : null;
        // Normals reuse Positions, since they are also three floats per vertex.
        this.normals = Boolean.TRUE.equals(normals) ? new Positions(vertexCount) : null;
        this.colors = Boolean.TRUE.equals(colors) ? new Colors(vertexCount) : null;
    }

    /**
     * Whether the vertices carry texture coordinates.
     */
    public boolean hasTexCoords() {
        return texCoords != null;
    }

    public boolean hasNormals() {
        return normals != null;
    }

    /**
     * Whether the vertices carry colours.
     */
    public boolean hasColors() {
        return colors != null;
    }

    public Positions getPositions() {
        return positions;
    }

    public TexCoords getTexCoords() {
        return texCoords;
    }

    public Positions getNormals() {
        return normals;
    }

    public Colors getColors() {
        return colors;
    }

    /**
     * Appends one vertex; the parts the model does not carry are dropped.
     */
    public void addVertex(float x, float y, float z, float u, float v, float nx, float ny,
            float nz, float r, float g, float b, float a) {
        positions.append(x, y, z);
        if (texCoords != null) {
            texCoords.append(u, v);
        }
        if (normals != null) {
            normals.append(nx, ny, nz);
        }
        if (colors != null) {
            colors.append(r, g, b, a);
        }
    }

    public Model copy() {
        // The autoboxed presence flags reproduce this model's layout, so copyInto never meets a
        // null target when the source is present.
        Model copy = new Model(vertexCount, texCoords != null, normals != null, colors != null);
        copyInto(positions, copy.positions);
        copyInto(texCoords, copy.texCoords);
        copyInto(normals, copy.normals);
        copyInto(colors, copy.colors);
        return copy;
    }

    /**
     * Skips absent buffers; from and to are either both null or both present, because copy()
     * mirrors the layout.
     */
    private static void copyInto(FloatArray from, FloatArray to) {
        if (from != null) {
            to.copyFrom(from);
        }
    }
}
