/*
 * Uploads a bitmap into a target's texture, creating a texture when the target has id 0, and
 * records the bitmap's size on the target. release deletes the texture and zeroes the id.
 */
package com.b.a;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.b.a.a.a.RenderTarget;

/**
 * Puts bitmaps into GL textures.
 */
public class TextureManager {
    public void upload(RenderTarget target, Bitmap bitmap) {
        // Id 0 means there is no texture yet, so uploading again into an existing target replaces
        // its image in place.
        if (target.id == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            target.id = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        target.width = bitmap.getWidth();
        target.height = bitmap.getHeight();
    }

    public void release(RenderTarget target) {
        if (target.id != 0) {
            GLES20.glDeleteTextures(1, new int[] {target.id}, 0);
            target.id = 0;
        }
    }
}
