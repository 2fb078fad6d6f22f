/*
 * Holds a vertex and fragment source pair. compile() creates, links and looks up the program's
 * attribute and uniform locations, and those fields hold nothing useful until it has run.
 */
package com.app.engine.gl.shader;

import android.opengl.GLES20;

/**
 * A shader program that draws textured vertices: position, texture coordinate and the MVP
 * matrix. Built on the GL thread by compile().
 */
public class Texture {
    public int id;
    public int positionLocation;
    public int texCoordLocation;
    public int matrixLocation;
    private final String vertexSource;
    private final String fragmentSource;

    public Texture(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    /**
     * Creates and compiles one shader object, and returns its handle for compile() to attach.
     */
    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Each call makes a new program in the current GL context, so it is run again after a context
     * is lost; the locations are read only once the program is linked.
     */
    public void compile() {
        id = GLES20.glCreateProgram();
        GLES20.glAttachShader(id, shader(GLES20.GL_VERTEX_SHADER, vertexSource));
        GLES20.glAttachShader(id, shader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));
        GLES20.glLinkProgram(id);
        positionLocation = GLES20.glGetAttribLocation(id, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(id, "aTexCoord");
        matrixLocation = GLES20.glGetUniformLocation(id, "uMatrix");
    }
}
