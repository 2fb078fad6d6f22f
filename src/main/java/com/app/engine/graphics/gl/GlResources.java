package com.app.engine.graphics.gl;

import com.app.engine.gl.state.GlShaders;

/**
 * Rebuilds what a new GL context has lost.
 */
public class GlResources {
    public static void reload() {
        GlShaders.reloadPrograms();
    }
}
