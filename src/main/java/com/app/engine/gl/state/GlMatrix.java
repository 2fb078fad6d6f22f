/*
 * Keeps drawing state in static fields shared by all callers: a model matrix that translate,
 * rotate and scale change in place, and a current colour that tint replaces. push saves both and
 * pop restores both, so calls must come in pairs, with each pop after its push. projMatrix and
 * viewMatrix are the same arrays GlShaders holds, so camera changes made there are seen here.
 */
package com.app.engine.gl.state;

import android.opengl.Matrix;

import com.b.a.a.a.Color2;

import java.util.ArrayDeque;

/**
 * The model matrix and the inherited draw colour, each on a stack that push and pop save and
 * restore together, with the camera's projection and view matrices.
 */
public class GlMatrix {
    public static final float[] projMatrix = GlShaders.projectionMatrix;
    public static final float[] viewMatrix = GlShaders.viewMatrix;
    public static final float[] mvpMatrix = new float[16];
    public static float[] modelMatrix = new float[16];

    private static DrawColor color = new DrawColor();
    private static final ArrayDeque<float[]> MATRICES = new ArrayDeque<float[]>();
    private static final ArrayDeque<DrawColor> COLORS = new ArrayDeque<DrawColor>();

    static {
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public static void push() {
        // The matrix is cloned because translate, rotate and scale write into it in place; the
        // colour needs no copy because tint always installs a new object.
        MATRICES.push(modelMatrix.clone());
        COLORS.push(color);
    }

    public static void pop() {
        modelMatrix = MATRICES.pop();
        color = COLORS.pop();
    }

    public static void pushMatrix() {
        push();
    }

    public static void popMatrix() {
        pop();
    }

    public static void translate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

    public static void rotate(float degrees, float x, float y, float z) {
        if (degrees != 0) {
            Matrix.rotateM(modelMatrix, 0, degrees, x, y, z);
        }
    }

    public static void scale(float x, float y, float z) {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }

    /**
     * Makes the current colour the inherited one times an opacity (0 to 255) and a colour.
     */
    public static void tint(float opacity, Color2 tint) {
        // Opacity comes in on the 0 to 255 scale: brightness 1 with opacity 128 gives about 0.502,
        // and a nested group at 128 again gives about 0.252.
        DrawColor next = new DrawColor();
        next.brightness = color.brightness * opacity / 255f;
        // A null tint leaves the channels as they were inherited.
        next.red = color.red * (tint == null ? 1f : tint.red);
        next.green = color.green * (tint == null ? 1f : tint.green);
        next.blue = color.blue * (tint == null ? 1f : tint.blue);
        next.alpha = color.alpha * (tint == null ? 1f : tint.alpha);
        color = next;
    }

    public static DrawColor currentColor() {
        return color;
    }

    public static void frustum(float[] m, int offset, float left, float right, float bottom,
            float top, float near, float far) {
        Matrix.frustumM(m, offset, left, right, bottom, top, near, far);
    }

    public static void setLookAt(float[] m, int offset, float eyeX, float eyeY, float eyeZ,
            float centerX, float centerY, float centerZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(m, offset, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public static void multiply(float[] result, int resultOffset, float[] lhs, int lhsOffset,
            float[] rhs, int rhsOffset) {
        Matrix.multiplyMM(result, resultOffset, lhs, lhsOffset, rhs, rhsOffset);
    }
}
