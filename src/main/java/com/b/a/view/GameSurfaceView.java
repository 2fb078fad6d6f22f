/*
 * GL surface set up for an OpenGL ES 2 context. It picks an RGBA 8888 translucent or RGB 565
 * opaque config, keeps the EGL context on pause from API 11, and forwards pause and resume to the
 * parent only from API 16.
 */
package com.b.a.view;

import android.content.Context;
import android.graphics.PixelFormat;

import com.b.a.Engine;

public class GameSurfaceView extends GlSurface {
	private Engine host;
	
	public GameSurfaceView(Context context, Engine parent, boolean translucent) {
		super(context);
		host = parent;
		this.setEGLContextClientVersion(2);
		
		if(translucent) {
			setConfigChooser(8, 8, 8, 8, 16, 8);
			this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		else {
			setConfigChooser(5, 6, 5, 0, 16, 8);
			this.getHolder().setFormat(PixelFormat.RGB_565);
		}
		
		if(android.os.Build.VERSION.SDK_INT >= 11) {
			setPreserveEGLContextOnPause(true);
		}
	}
	
	@Override
	public void pauseSurface() {
		if(android.os.Build.VERSION.SDK_INT >= 16) {
			super.pauseSurface();
		}
	}
	
	@Override
	public void resumeSurface() {
		if(android.os.Build.VERSION.SDK_INT >= 16) {
			super.resumeSurface();
		}
	}
}
