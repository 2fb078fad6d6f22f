/*
 * Holds the four shader programs as static fields, all built from one shared vertex shader and
 * fragment shaders that differ only in main. init() creates the objects, reloadPrograms() compiles
 * them in the current GL context, and use() switches programs only when the program changes, so
 * init must run before the other two. The camera matrices here are the same arrays that GlMatrix
 * exposes.
 */
package com.app.engine.gl.state;

import android.opengl.GLES20;

import com.app.engine.gl.shader.Attribute;
import com.app.engine.gl.shader.Texture;

/**
 * The engine's shader programs and the camera matrices they draw with. Colours are
 * premultiplied by alpha, to blend with GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
 */
public class GlShaders {
    /** A program with a constant alpha attribute. */
    public static class Constant extends Texture {
        public int alphaLocation;

        Constant(String vertexSource, String fragmentSource) {
            super(vertexSource, fragmentSource);
        }

        @Override
        public void compile() {
            super.compile();
            alphaLocation = GLES20.glGetAttribLocation(id, "aAlpha");
        }
    }

    /**
     * Passes every attribute that any program reads through to varyings, so all four programs can
     * share one vertex stage.
     */
    private static final String VERTEX = "uniform mat4 uMatrix;\n"
            + "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
            + "attribute vec4 aColor;\nattribute float aAlpha;\n"
            + "varying vec2 vTexCoord;\nvarying vec4 vColor;\nvarying float vAlpha;\n"
            + "void main() {\n  gl_Position = uMatrix * aPosition;\n  vTexCoord = aTexCoord;\n"
            + "  vColor = aColor;\n  vAlpha = aAlpha;\n}\n";
    /**
     * The common start of every fragment shader; each program appends its own main.
     */
    private static final String HEAD = "precision mediump float;\nuniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\nvarying vec4 vColor;\nvarying float vAlpha;\n";

    public static final float[] projectionMatrix = new float[16];
    public static final float[] viewMatrix = new float[16];
    public static float[] mvpMatrix = new float[16];

    public static Texture plain;
    public static Constant constant;
    public static Attribute uniformColor;
    public static Attribute vertexColor;
    /**
     * The program last made current by use(), or null when that is not known.
     */
    public static Texture program;

    /**
     * Creates the programs; they are compiled on the GL thread by GlResources.reload().
     */
    public static void init() {
        plain = new Texture(VERTEX, HEAD
                + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }\n");
        constant = new Constant(VERTEX, HEAD
                + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord) * vAlpha; }\n");
        uniformColor = new Attribute(VERTEX, HEAD + "void main() { gl_FragColor = vColor; }\n");
        vertexColor = new Attribute(VERTEX, HEAD
                + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord) * vColor; }\n");
        program = null;
    }

    public static void reloadPrograms() {
        for (Texture p : new Texture[] {plain, constant, uniformColor, vertexColor}) {
            p.compile();
        }
        // Reset because freshly compiled programs have new ids, so the next use() has to call
        // glUseProgram even when it is given the same object.
        program = null;
    }

    public static void use(Texture next) {
        if (program != next) {
            program = next;
            GLES20.glUseProgram(next.id);
        }
    }
}
