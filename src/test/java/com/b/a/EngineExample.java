/*
 * Runs the engine without a device display. Each test builds an Engine whose onSurfaceReady fills
 * the root group. The test then calls onSurfaceCreated, onSurfaceChanged and onDrawFrame itself,
 * in that order, so the scene exists before the first frame draws. The first test prints each grid
 * node's pixel box through toScreen, which uses the camera matrix that frame left in GlShaders.
 * The second prints the text quad's size, then sends a down and an up at one pixel to the surface
 * and draws a frame after each so the engine handles the touch.
 */
package com.b.a;

import android.app.Activity;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.app.engine.gl.state.GlShaders;
import com.b.a.d.actor.Actor;
import com.b.a.d.actor.ButtonNode;
import com.b.a.d.actor.GridNode;
import com.b.a.d.actor.Group;
import com.b.a.d.actor.TextNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The engine example: an Engine on an Activity builds a row of grid nodes when its surface is
 * ready, draws a frame and prints where each node lands on the 1080x1920 screen; then a text and
 * a button, which a finger presses. GL drawing is
 * the device's part: the example calls the renderer's surface callbacks itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineExample {
    @Test
    public void gridNodesOnScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine engine = new Engine(activity) {
            @Override
            public void onSurfaceReady() {
                Group nodes = new Group(this);
                nodes.setTouchable(true);
                for (int i = 0; i < 3; i++) {
                    GridNode node = new GridNode(this, 200, 120, 2, 2, false);
                    node.computeBounds();
                    // Each node steps 300 right and 200 down: (-300, 200), then (0, 0), then (300,
                    // -200).
                    node.getTranslation().set(-300 + 300 * i, 200 - 200 * i, 0);
                    nodes.addChild(node);
                }
                getRootGroup().addChild(nodes);
            }
        };
        activity.setContentView(engine.getSurfaceView());
        engine.getRenderer().onSurfaceCreated(null, null);
        // toScreen assumes this 1080 by 1920 size, so the two must change together.
        engine.getRenderer().onSurfaceChanged(null, 1080, 1920);
        engine.getRenderer().onDrawFrame(null);

        // The group is the root's first child because onSurfaceReady added it and nothing else.
        Group nodes = (Group) engine.getRootGroup().getChild(0);
        for (int i = 0; i < nodes.getChildCount(); i++) {
            Actor node = nodes.getChild(i);
            // On screen y points down, so the top edge (getMaxY) gives the smaller pixel y. That
            // is why lo pairs the left x with the top and hi pairs the right x with the bottom.
            float[] lo = toScreen(node, node.getX(), node.getMaxY());
            float[] hi = toScreen(node, node.getMaxX(), node.getY());
            System.out.printf("node %d: x %.0f..%.0f, y %.0f..%.0f (pixels, y down)%n", i, lo[0],
                    hi[0], lo[1], hi[1]);
        }
    }

    @Test
    public void buttonAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine engine = new Engine(activity) {
            @Override
            public void onSurfaceReady() {
                TextNode title = new TextNode(this);
                title.setFontSize(40);
                title.setText("Engine example");
                title.getTranslation().set(0, 300, 0);
                getRootGroup().addChild(title);
                ButtonNode ok = new ButtonNode(this, 300, 120, 0xFF3366CC, 0xFF224488) {
                    @Override
                    public void onPressed() {
                        System.out.println("button pressed");
                    }

                    @Override
                    public void onReleased() {
                        System.out.println("button released");
                    }
                };
                ok.setText("OK");
                getRootGroup().addChild(ok);
            }
        };
        activity.setContentView(engine.getSurfaceView());
        engine.getRenderer().onSurfaceCreated(null, null);
        engine.getRenderer().onSurfaceChanged(null, 1080, 1920);
        engine.getRenderer().onDrawFrame(null);
        // The text's first child is the quad its text is drawn into, so its size is the rendered
        // text's size.
        GridNode quad = (GridNode) ((TextNode) engine.getRootGroup().getChild(0)).getChild(0);
        System.out.printf("text \"Engine example\" drawn as a %.0fx%.0f texture%n",
                quad.getWidth(), quad.getHeight());
        // The device's part: a finger on the button's pixel, delivered to the surface.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Pixel (520, 950) is 20 left of and 10 above the screen centre (540, 960), where the
            // button sits untranslated.
            MotionEvent e = MotionEvent.obtain(0, 0, action, 520, 950, 0);
            engine.getSurfaceView().dispatchTouchEvent(e);
            e.recycle();
            // The engine handles a touch on the next frame, so a frame is drawn after each event.
            engine.getRenderer().onDrawFrame(null);
        }
    }

    /** A local point through the camera to a pixel of the 1080x1920 screen. */
    private static float[] toScreen(Actor node, float x, float y) {
        // w is 1, so the point is treated as a position; z is taken as 0.
        float[] world = {x + node.getTranslation().x, y + node.getTranslation().y, 0, 1};
        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, GlShaders.mvpMatrix, 0, world, 0);
        // Dividing by w gives normalized coordinates from -1 to 1, which are then mapped to pixels
        // with y flipped. For example, NDC (0.5, -0.5) gives pixel (810, 1440).
        return new float[] {(clip[0] / clip[3] + 1) / 2 * 1080, (1 - clip[1] / clip[3]) / 2 * 1920};
    }
}
