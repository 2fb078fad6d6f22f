package com.b.a;

import android.content.Context;

import com.b.a.view.GameSurfaceView;
import com.b.a.view.PickableGroup;
import com.b.a.view.SceneRenderer;
import com.b.a.view.ScreenConfig;
import com.b.a.view.TouchController;

/**
 * The scene engine on one GL surface: its renderer, the root group of the scene, touch input, and
 * the queue of work for the GL thread. The app builds its scene in onSurfaceReady(), which runs on
 * the GL thread once the surface has its size.
 */
public class Engine {
    private final Context context;
    private final TaskQueue taskQueue;
    private final GameSurfaceView surfaceView;
    private final SceneRenderer renderer;
    private final PickableGroup rootGroup;
    private final TouchController pages;
    private final RenderTargets targets = new RenderTargets();
    private final RenderContext renderContext = new RenderContext();
    private final TextureManager textureManager = new TextureManager();
    private ScreenListener screenListener = (left, top, right, bottom) -> { };
    private boolean animating;

    public Engine(Context context) {
        this.context = context;
        ScreenConfig.init(context);
        taskQueue = new TaskQueue(this);
        surfaceView = new GameSurfaceView(context, this, false);
        renderer = new SceneRenderer(this);
        surfaceView.setRenderer(renderer);
        rootGroup = new PickableGroup(this);
        pages = new TouchController(this);
    }

    /**
     * Called on the GL thread when the surface first has its size and the camera is set.
     */
    public void onSurfaceReady() {
    }

    public Context getContext() {
        return context;
    }

    public GameSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public SceneRenderer getRenderer() {
        return renderer;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public PickableGroup getRootGroup() {
        return rootGroup;
    }

    public TouchController getPages() {
        return pages;
    }

    public RenderTargets getTargets() {
        return targets;
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ScreenListener getScreenListener() {
        return screenListener;
    }

    public void setScreenListener(ScreenListener listener) {
        screenListener = listener;
    }

    /**
     * While animating, the renderer keeps drawing frames.
     */
    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
