package com.b.a.util;

import android.view.MotionEvent;

import com.b.a.Engine;
import com.b.a.d.actor.Actor;
import com.b.a.view.ScreenConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class EventCoords {
    /**
     * A touch in the space hit tests use: twice the offset from the surface's centre, y up.
     */
    public static float[] fromEvent(MotionEvent event) {
        return new float[] {2 * event.getX() - ScreenConfig.width,
                ScreenConfig.height - 2 * event.getY()};
    }

    /**
     * Adds the quad a b c d, given clockwise as seen by the camera, as two triangles wound
     * counter-clockwise, the side back-face culling keeps.
     */
    public static void addQuad(Actor actor, int a, int b, int c, int d) {
        actor.getGeometry().addTriangle(a, d, c);
        actor.getGeometry().addTriangle(a, c, b);
    }

    public static String getStringResource(Engine engine, int resId) {
        return engine.getContext().getString(resId);
    }

    public static FloatBuffer createFloatBuffer(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
