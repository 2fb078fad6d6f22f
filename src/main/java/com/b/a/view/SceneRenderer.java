/*
 * Renderer that sets depth and blend state when the surface is created and sizes the camera
 * frustum from the screen on size changes. Each frame it clears colour, flushes pending resources,
 * runs queued tasks and updates the root group's children. A redraw request switches the surface
 * to continuous mode. It drops back to on-demand once a frame ends with no redraw flagged and the
 * host not animating. setOrthoProjection swaps in other matrices, which restoreProjection puts
 * back from what the former saved.
 */
package com.b.a.view;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.b.a.Engine;
import com.app.engine.graphics.gl.GlResources;
import com.app.engine.gl.state.GlMatrix;
import com.app.engine.gl.state.GlShaders;
import com.b.a.render.Lighting;
import com.b.a.d.actor.Actor;
import com.app.engine.scene.resource.ResourceManager;
import com.b.a.util.Logger;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

public class SceneRenderer implements GlRenderer {
	/**
	 * Set on the thread that runs onSurfaceCreated and onSurfaceChanged; isRenderThread compares
	 * the calling thread against it.
	 */
	public static long renderThreadId;
	public static final int SAMPLE_COUNT = 8;
	
	private static final int FPS_WINDOW_MS = 1000;
	
	private Engine host;
	private Lighting camera;
	private float aspectRatio;
	
	private boolean frameActive;
	private boolean firstFrame = true;
	private boolean continuousRender = false;
	
	public static int frameIndex = 0;
	
	private boolean surfaceValid = true;
	
	// FPS counter
	private boolean fpsCounting = false;
	private long frameCount   = 0;
	private long fpsWindowStart;
	private float currentFps  = 0;
	
	// On-demand rendering
	protected boolean needsRedraw = false;
	protected boolean needsFullRedraw = false;
	
	// Matrix
	private float[] identityMatrix = new float[16];
	/**
	 * Holds the mvpMatrix reference while setOrthoProjection uses identityMatrix as the mvp
	 * target.
	 */
	private float[] savedProjection;
	/**
	 * Slots 0–15 hold the saved projection matrix and slots 16–31 the saved view matrix.
	 */
	private final float[] savedCamera = new float[32];
	
	public static boolean hasModernGl;

	public static boolean isRenderThread() {
		return Thread.currentThread().getId() == renderThreadId;
	}
	
	public SceneRenderer(Engine engine) {
		host = engine;
		camera  = new Lighting();
		hasModernGl = Build.VERSION.SDK_INT >= 9;
		
		GlShaders.init();
	}
	
	/**
	 * Actors that rendered as placeholders since they last drew themselves.
	 */
	private final java.util.Set<Actor> placeholders =
			java.util.Collections.synchronizedSet(new java.util.HashSet<Actor>());

	public void add(Actor actor) {
		placeholders.add(actor);
	}

	public void remove(Actor actor) {
		placeholders.remove(actor);
	}

	public boolean isFrameActive() {
		return frameActive;
	}
	
	private boolean isContinuousRender() {
		return host.getSurfaceView().getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	}
	
	public void enableContinuousRender() {
		continuousRender = true;
	}
	
	public void updateProjection() {
		// hc is half of viewHeight, and viewHeight is height / eye.z. With height 1920 and eye.z
		// 5400 (density 3), viewHeight is about 0.356 and hc about 0.178. Left and right are scaled by
		// aspectRatio.
		float hc = camera.viewHeight / 2;
		GlMatrix.frustum(GlShaders.projectionMatrix, 0, -hc * aspectRatio, hc * aspectRatio, -hc, hc, camera.near, camera.far);
		GlMatrix.setLookAt(GlShaders.viewMatrix, 0, camera.eye.x, camera.eye.y, camera.eye.z, camera.center.x, camera.center.y, camera.center.z, camera.up.x, camera.up.y, camera.up.z);
		// The mvp matrix is projection times view, so it is recomputed after either one changes.
		GlMatrix.multiply(GlShaders.mvpMatrix, 0, GlShaders.projectionMatrix, 0, GlShaders.viewMatrix, 0);
	}
	
	public void setRenderModeContinuous() {
		host.getSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	public void endFrame() {
		frameActive = false;
	}
	
	/**
	 * Must follow setOrthoProjection, which fills savedProjection and savedCamera. This restores
	 * the mvp reference and copies each 16-float half back.
	 */
	public void restoreProjection() {
		GlShaders.mvpMatrix = savedProjection;
		System.arraycopy(savedCamera, 0, GlShaders.projectionMatrix, 0, 16);
		System.arraycopy(savedCamera, 16, GlShaders.viewMatrix, 0, 16);
	}
	
	public void beginFrame() {
		frameActive = true;
		// Only depth is cleared here; colour is cleared once per frame in onDrawFrame.
		glClear(GL_DEPTH_BUFFER_BIT);
		glEnable(GL_DEPTH_TEST);
	}
	
	public void setRenderModeOnDemand() {
		host.getSurfaceView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	public void clearDepthBuffer() {
		glDisable(GL_DEPTH_TEST);                    // Disable depth testing
		glClear(GL_DEPTH_BUFFER_BIT);                // Clear depth buffer
	}
	
	/**
	 * Continuous mode keeps frames coming. onDrawFrame lowers needsRedraw, and if nothing raises
	 * it during that frame and the host is not animating, it returns to on-demand mode.
	 */
	public void requestRender() {
		needsRedraw = true;
		if(!isContinuousRender()) {
			setRenderModeContinuous();
		}
	}
	
	public void requestFullRedraw() {
		needsRedraw = true;
		needsFullRedraw = true;
		if(!isContinuousRender()) {
			setRenderModeContinuous();
		}
	}
	
	public float getFps() {
		return currentFps;
	}
	
	/**
	 * Reads from the current framebuffer, so this must run on the render thread. On a
	 * little-endian device the RGBA bytes read as 0xAABBGGRR ints. The loop swaps the red and blue
	 * bytes to get ARGB and flips the rows, because GL rows start at the bottom. For example,
	 * 0xFF0000FF becomes 0xFFFF0000.
	 */
	public Bitmap captureBitmap(int x, int y, int width, int height) {
		int w = width, h = height;
		int bitmapBuffer[] = new int[w * h];
		int bitmapSource[] = new int[w * h];
		IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
		intBuffer.position(0);
		
		glReadPixels(x, y, w, h, GL_RGBA, GL_UNSIGNED_BYTE, intBuffer);
		int offset1, offset2;
		for(int i = 0; i < h; i++) {
			offset1 = i * w;
			offset2 = (h - i - 1) * w;
			for(int j = 0; j < w; j++) {
				int texturePixel = bitmapBuffer[offset1 + j];
				int blue = (texturePixel >> 16) & 0xff;
				int red = (texturePixel << 16) & 0x00ff0000;
				int pixel = (texturePixel & 0xff00ff00) | red | blue;
				bitmapSource[offset2 + j] = pixel;
			}
		}
		
		Bitmap bmp = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
		return bmp;
	}
	
	public void setClipPlanes(float far, float near) {
		camera.far = far;
		camera.near  = near;
	}
	
	
	public void copyTexSubImage(int textureId, int x, int y, int left, int top, int width, int height) {
		glBindTexture(GL_TEXTURE_2D, textureId);
		glCopyTexSubImage2D(GL_TEXTURE_2D, 0, x, y, left, top, width, height);
	}
	
	protected void updateItems() {
		for(Actor item : host.getRootGroup().getChildren()) {
			item.update();
		}
	}
	
	public void setViewportSize(int width, int height) {
		// For example, 1080 by 1920 gives aspectRatio 0.5625. A height of 0 gives an infinite or
		// NaN ratio.
		aspectRatio = (float) width / height;
		camera.viewHeight = height / camera.eye.z;
		updateProjection();
	}
	
	/**
	 * Only raises the flags, never lowers them. A full redraw is flagged only when the item is
	 * both dirty and redrawAll.
	 */
	public void invalidateItem(Actor item) {
		needsRedraw = needsRedraw || item.dirty;
		if(item.dirty && item.redrawAll) {
			needsFullRedraw = true;
		}
	}
	
	/**
	 * Saves the live matrices for restoreProjection. It then moves the eye to (width, height) and
	 * shifts the frustum window by width/eye.z/2 horizontally and height/eye.z vertically, writing
	 * the product into identityMatrix.
	 */
	public void setOrthoProjection(float width, float height) {
		savedProjection = GlShaders.mvpMatrix;
		System.arraycopy(GlShaders.projectionMatrix, 0, savedCamera, 0, 16);
		System.arraycopy(GlShaders.viewMatrix, 0, savedCamera, 16, 16);
		GlShaders.mvpMatrix = identityMatrix;
		
		float hc  = camera.viewHeight / 2;
		float nhl = (width / camera.eye.z) / 2;
		float hh = (height / camera.eye.z);
		GlMatrix.frustum(GlShaders.projectionMatrix, 0, (-hc * aspectRatio) - nhl, (hc * aspectRatio) - nhl, -hc - hh, hc - hh, camera.near, camera.far);
		GlMatrix.setLookAt(GlShaders.viewMatrix, 0, width, height, camera.eye.z, width, height, camera.center.z, camera.up.x, camera.up.y, camera.up.z);
		GlMatrix.multiply(GlShaders.mvpMatrix, 0, GlShaders.projectionMatrix, 0, GlShaders.viewMatrix, 0);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		glViewport(0, 0, w, h);
		renderThreadId = Thread.currentThread().getId();
		
		// Without a real size change, only the viewport and thread id are updated.
		if(ScreenConfig.width != w || ScreenConfig.height != h) {
			// Reinitialize screen dimensions
			ScreenConfig.update(w, h);
			if(firstFrame) {
				// First size change only, when the initial surface is set up.
				setClipPlanes(14000, 1f);
				// eye.z must be set before applyViewport, which divides the height by it to get
				// viewHeight.
				camera.eye.z = ScreenConfig.density * 1800f;
				camera.viewHeight = ScreenConfig.height / camera.eye.z;
				
				firstFrame = false;
				applyViewport(w, h);
				
				// onSurfaceReady runs once, after the camera and projection exist; later size
				// changes notify the screen listener instead.
				host.onSurfaceReady();
			}
			else {
				// Later surface size changes.
				applyViewport(w, h);
				host.getScreenListener().onScreenChanged(ScreenConfig.left, ScreenConfig.top, ScreenConfig.right, ScreenConfig.bottom);
			}
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Logger.log("Engine", "onSurfaceCreated");
		
		GlResources.reload();
		
		// Set the depth clear value
		glClearDepthf(1.0f);
		
		// Sets type of depth test (passes if the incoming depth is less than the stored depth)
		glDepthFunc(GL_LESS);
		glDepthRangef(0.0f, 1.0f);
		
		// Enable depth writing
		glDepthMask(true);
		
		glEnable (GL_BLEND);
		// ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colours.
		glBlendFunc (GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
		glFrontFace(GL_CCW);
		glCullFace(GL_BACK);
		renderThreadId = Thread.currentThread().getId();
	}
	
	/**
	 * Sets the FPS counting flag. If counting is true, the FPS window restarts at the current frame.
	 */
	public void setFpsCounting(boolean counting) {
		fpsCounting = counting;
		if(fpsCounting) {
			fpsWindowStart = System.currentTimeMillis();
			frameCount   = 0;
		}
	}
	
	private void updateFps() {
		frameCount++;
		long t = System.currentTimeMillis();
		long elapsed = t - fpsWindowStart;
		if(elapsed >= FPS_WINDOW_MS) {
			// Frames divided by elapsed seconds: for example, 62 frames over 1240 ms gives 50 fps.
			currentFps = (float) frameCount / ((float)elapsed / (float)FPS_WINDOW_MS);
			Logger.log("Renderer", "FPS: " + Math.round(currentFps));
			fpsWindowStart = t;
			frameCount     = 0;
		}
	}
	
	private void applyViewport(int width, int height) {
		aspectRatio = (float) width / height;
		camera.viewHeight = height / camera.eye.z;
		updateProjection();
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		glClear(GL_COLOR_BUFFER_BIT);
		
		// The flags are lowered before tasks and updates run, so a request made during this frame
		// keeps the surface in continuous mode.
		needsRedraw = false;
		needsFullRedraw = false;
		
		ResourceManager.flushPending();
		host.getTaskQueue().runPending();
		updateItems();
		
		if(fpsCounting) {
			updateFps();
		}
		
		// Fall back to on-demand rendering once nothing is left to redraw.
		if(!needsRedraw && !host.isAnimating()) {
			setRenderModeOnDemand();
		}
	}
}
