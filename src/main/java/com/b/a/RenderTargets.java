/*
 * create() allocates an empty RGBA texture of the given size and a framebuffer that uses it as its
 * colour attachment, then rebinds framebuffer 0. release() deletes both and zeroes the ids.
 */
package com.b.a;

import android.opengl.GLES20;

import com.b.a.a.a.RenderTarget;

/**
 * Makes and frees textures that can be drawn into.
 */
public class RenderTargets {
    public RenderTarget create(int width, int height, boolean depth) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        RenderTarget target = new RenderTarget(ids[0], depth);
        target.width = width;
        target.height = height;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.id);
        // A null pixel pointer allocates storage without uploading anything, so the texture's
        // contents start undefined until something is drawn or cleared into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glGenFramebuffers(1, ids, 0);
        target.framebuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target.framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, target.id, 0);
        // Leaves the default framebuffer bound, so later drawing does not go into the new target
        // by accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return target;
    }

    public void release(RenderTarget target) {
        if (target == null) {
            return;
        }
        GLES20.glDeleteTextures(1, new int[] {target.id}, 0);
        if (target.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[] {target.framebuffer}, 0);
        }
        // Zeroed ids mark the target as freed; on a second release the framebuffer step is
        // skipped, and deleting texture 0 is ignored by GL.
        target.id = 0;
        target.framebuffer = 0;
    }
}
