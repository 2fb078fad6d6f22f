/*
 * Sized for triangleCount triangles. The buffer's limit starts at zero and grows by three with
 * each addTriangle, so GL sees only the indices that have been filled.
 */
package com.b.a.a.a;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A mesh's triangles as vertex indices, three each; the limit is the number of indices filled.
 */
public class MeshData {
    private final int triangleCount;
    private final ShortBuffer indices;

    public MeshData(int triangleCount) {
        this.triangleCount = triangleCount;
        indices = ByteBuffer.allocateDirect(triangleCount * 3 * 2).order(ByteOrder.nativeOrder())
                .asShortBuffer();
        indices.limit(0);
    }

    public int getTriangleCount() {
        return triangleCount;
    }

    public ShortBuffer getIndices() {
        return indices;
    }

    public void addTriangle(int a, int b, int c) {
        int at = indices.limit();
        indices.limit(at + 3);
        // Absolute puts leave the position at zero; each index is cast to a 16-bit short.
        indices.put(at, (short) a).put(at + 1, (short) b).put(at + 2, (short) c);
    }
}
