/*
 * Checks the engine core on a 1000 by 2000 surface: the camera and projection matrices in
 * GlShaders, and rendering and hit testing of grouped grid nodes. It also covers box edges and
 * group bounds, the switch to continuous rendering, grid geometry, the task queue,
 * render-to-texture and capture, and how groups dispose, adopt and copy children. start leaves the
 * surface set up and records ready from onSurfaceReady; each test then draws frames itself with
 * onDrawFrame. project reads the shared model-view-projection matrix, so it reflects whatever the
 * last surface change or frame left there.
 */
package com.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.app.engine.gl.state.GlMatrix;
import com.app.engine.gl.state.GlShaders;
import com.b.a.a.a.RenderTarget;
import com.b.a.d.actor.Actor;
import com.b.a.d.actor.GridNode;
import com.b.a.d.actor.Group;

import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final List<String> calls = new ArrayList<String>();

    /** An engine on an activity; the device's part drives the renderer's surface callbacks. */
    private Engine start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine engine = new Engine(activity) {
            @Override
            public void onSurfaceReady() {
                calls.add("ready");
            }
        };
        activity.setContentView(engine.getSurfaceView());
        engine.getRenderer().onSurfaceCreated(null, null);
        // onSurfaceReady runs within these callbacks, so calls already holds ready when start
        // returns.
        engine.getRenderer().onSurfaceChanged(null, 1000, 2000);
        return engine;
    }

    private static float[] project(float x, float y) {
        float[] out = new float[4];
        // The point has z 0 and w 1. Dividing by the result's w gives normalized coordinates.
        Matrix.multiplyMV(out, 0, GlShaders.mvpMatrix, 0, new float[] {x, y, 0, 1}, 0);
        return new float[] {out[0] / out[3], out[1] / out[3]};
    }

    @Test
    public void cameraMapsOneUnitToOnePixelAroundTheCentre() {
        start();
        assertEquals("[ready]", calls.toString());
        // 250 of the 500 units from centre to side edge gives 0.5, and -500 of the 1000 from
        // centre to bottom gives -0.5: one unit per pixel.
        float[] ndc = project(250, -500);
        assertEquals(0.5f, ndc[0], 1e-4f);
        assertEquals(-0.5f, ndc[1], 1e-4f);
    }

    @Test
    public void orthoProjectionIsRestored() {
        Engine engine = start();
        // Cloned, so the later comparison is not of an array with itself.
        float[] projection = GlShaders.projectionMatrix.clone();
        float[] view = GlShaders.viewMatrix.clone();
        engine.getRenderer().setOrthoProjection(200, 100);
        // setOrthoProjection followed by restoreProjection must leave both matrices exactly as
        // they were.
        engine.getRenderer().restoreProjection();
        assertTrue(java.util.Arrays.equals(projection, GlShaders.projectionMatrix));
        assertTrue(java.util.Arrays.equals(view, GlShaders.viewMatrix));
    }

    @Test
    public void groupsOfGridNodesRenderInOrderAndHitWhereTheyDraw() {
        Engine engine = start();
        Group row = new Group(engine);
        row.setTouchable(true);
        final List<String> order = new ArrayList<String>();
        GridNode left = new GridNode(engine, 200, 100) {
            @Override
            public void render() {
                order.add("left");
                super.render();
            }
        };
        left.computeBounds();
        left.getTranslation().set(-300, 0, 0);
        GridNode right = new GridNode(engine, 200, 100) {
            @Override
            public void render() {
                order.add("right");
                super.render();
            }
        };
        right.computeBounds();
        right.getTranslation().set(300, 0, 0);
        row.addChild(left);
        row.addChild(right);
        engine.getRootGroup().addChild(row);

        engine.getRenderer().onDrawFrame(null);

        // Children render in the order they were added.
        assertEquals("[left, right]", order.toString());
        ArrayDeque<?> stack = ReflectionHelpers.getStaticField(GlMatrix.class, "MATRICES");
        // An empty matrix stack after the frame shows that every push during rendering was popped.
        assertTrue(stack.isEmpty());
        // The current colour's brightness is back to 1 once the frame ends.
        assertEquals(1f, GlMatrix.currentColor().brightness, 0f);
        // Screen pixel (180, 990) lies on the left node, 300 px left of the centre (its exact
        // middle is on the quad's diagonal, which the hit test leaves out).
        left.setPage(new com.app.engine.scene.page.Page(left));
        right.setPage(new com.app.engine.scene.page.Page(right));
        float[] hit = {2 * 180 - 1000, 2000 - 2 * 990};
        assertSame(left, engine.getRootGroup().pickItemAt(hit[0], hit[1]));
        assertSame(right, engine.getRootGroup().pickItemAt(650, hit[1]));
        // In world units the left node ends at -200 and the right begins at 200, so the centre
        // falls in the gap and nothing is picked.
        assertEquals(null, engine.getRootGroup().pickItemAt(0, 0));
    }

    @Test
    public void boxEdgesAndGroupBoundsCoverWhatTheyShould() {
        Engine engine = start();
        GridNode node = new GridNode(engine, 200, 100);
        node.computeBounds();
        // setY puts the bottom edge at -20 and setTop then puts the top at 80, so the box spans
        // -20 to 80.
        node.setY(-20);
        node.setTop(80);
        assertEquals(-20f, node.getY(), 0f);
        assertEquals(80f, node.getMaxY(), 0f);

        Group group = new Group(engine, 1, 0);
        // The group's own vertex at x -10 counts toward its bounds alongside the child's.
        group.getPositions().append(-10f, 0f, 0f);
        GridNode child = new GridNode(engine, 200, 100);
        child.getTranslation().set(300, 0, 0);
        group.addChild(child);
        group.computeBounds();
        assertEquals(-10f, group.getX(), 0f);
        // The child is 200 wide and shifted 300, so it spans 200 to 400. The bounds therefore run
        // from the group's -10 to 400, and up to the child's half height of 50.
        assertEquals(400f, group.getMaxX(), 0f);
        assertEquals(50f, group.getMaxY(), 0f);
    }

    @Test
    public void renderingStaysContinuousWhileAnItemIsDirty() {
        Engine engine = start();
        GridNode node = new GridNode(engine, 10, 10) {
            @Override
            public void update() {
                // Marking dirty on every update keeps an invalidated item present at each frame.
                markDirty();
                engine.getRenderer().invalidateItem(this);
                super.update();
            }
        };
        engine.getRootGroup().addChild(node);
        engine.getRenderer().requestRender();
        engine.getRenderer().onDrawFrame(null);
        // A dirty item switches the surface to continuous rendering.
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, engine.getSurfaceView().getRenderMode());
    }

    @Test
    public void gridNodeBuildsCounterClockwiseQuadsAndRebuildsOnResize() {
        Engine engine = start();
        GridNode grid = new GridNode(engine, 200, 100, 2, 1, false);
        // Two by one cells give 3 by 2 = 6 vertices and texture coordinates. Two quads of two
        // triangles give 12 indices.
        assertEquals(6, grid.getPositions().size());
        assertEquals(6, grid.getModel().getTexCoords().size());
        ShortBuffer indices = grid.getGeometry().getIndices();
        assertEquals(12, indices.limit());
        for (int t = 0; t < 12; t += 3) {
            float[] a = xy(grid, indices.get(t));
            float[] b = xy(grid, indices.get(t + 1));
            float[] c = xy(grid, indices.get(t + 2));
            // This is twice the signed area of triangle a, b, c; a positive value means the
            // vertices run counterclockwise with y up.
            float area = (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
            assertTrue("triangle " + t / 3 + " is clockwise", area > 0);
        }
        grid.setWidth(400);
        assertEquals(200f, grid.getPositions().get(0).x, 0f);
        // The grid is rebuilt for the new width: vertex 0 moves to the right edge at 200 and
        // vertex 2 to the left edge at -200.
        assertEquals(-200f, grid.getPositions().get(2).x, 0f);
    }

    private static float[] xy(Actor actor, int index) {
        return new float[] {actor.getPositions().get(index).x, actor.getPositions().get(index).y};
    }

    @Test
    public void postedTasksRunOnTheNextFrame() {
        Engine engine = start();
        engine.getTaskQueue().post(() -> calls.add("task"));
        // Posting alone does not run the task.
        assertFalse(calls.contains("task"));
        engine.getRenderer().onDrawFrame(null);
        // The task runs during the next frame.
        assertTrue(calls.contains("task"));
    }

    @Test
    public void rendersToTextureAndCapturesTheFrame() {
        Engine engine = start();
        GridNode grid = new GridNode(engine, 64, 32);
        grid.computeBounds();
        RenderTarget target = grid.renderToTexture();
        assertNotNull(target);
        assertEquals(64, target.width);
        // The render target takes the node's own size, 64 by 32.
        assertEquals(32, target.height);
        // Capturing a region gives a bitmap of exactly that region's size, 8 by 4.
        Bitmap shot = engine.getRenderer().captureBitmap(0, 0, 8, 4);
        assertEquals(8, shot.getWidth());
        assertEquals(4, shot.getHeight());
    }

    @Test
    public void disposingAGroupDisposesEveryChildAndAddingTwiceFails() {
        Engine engine = start();
        Group group = new Group(engine);
        for (int i = 0; i < 4; i++) {
            group.addChild(new GridNode(engine, 10, 10));
        }
        Actor first = group.getChild(0);
        group.dispose();
        // Dispose empties the group and leaves each former child not ready.
        assertEquals(0, group.getChildCount());
        assertFalse(first.isReady());
        Group other = new Group(engine);
        // After dispose the child has no parent, so another group can adopt it.
        other.addChild(first);
        Error failure = null;
        try {
            // first now belongs to other, so adding it to a third group throws an Error whose
            // message starts with addChild error.
            new Group(engine).addChild(first);
        } catch (Error e) {
            failure = e;
        }
        assertTrue(failure.getMessage().startsWith("addChild error"));

        Group original = new Group(engine);
        GridNode kept = new GridNode(engine, 10, 10);
        kept.getTranslation().set(5, 0, 0);
        original.addChild(kept);
        // The copy gets new children parented to it, carrying the translation over, while kept
        // stays with the original.
        Group copy = original.copy();
        assertSame(original, kept.getParent());
        assertSame(copy, copy.getChild(0).getParent());
        assertEquals(5f, copy.getChild(0).getTranslation().x, 0f);
    }
}
