/*
 * Wraps android.opengl.Matrix calls; multiplyMatrices composes projection, view and model into one
 * matrix.
 */
package com.app.engine.view;

import android.opengl.Matrix;

public class MatrixUtil {
    public static void multiplyMV(float[] result, int resultOffset, float[] m, int mOffset,
            float[] v, int vOffset) {
        Matrix.multiplyMV(result, resultOffset, m, mOffset, v, vOffset);
    }

    /**
     * Scratch space for view × model, shared by every call, which is why its use is locked.
     */
    private static final float[] VIEW_MODEL = new float[16];

    /**
     * out = projection × view × model.
     */
    public static void multiplyMatrices(float[] out, int outOffset, float[] view, int viewOffset,
            float[] projection, float[] model) {
        synchronized (VIEW_MODEL) {
            // View is multiplied by model first, so the model transform is applied to vertices
            // before the view.
            Matrix.multiplyMM(VIEW_MODEL, 0, view, viewOffset, model, 0);
            Matrix.multiplyMM(out, outOffset, projection, 0, VIEW_MODEL, 0);
        }
    }
}
