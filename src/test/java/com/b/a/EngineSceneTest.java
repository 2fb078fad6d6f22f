/*
 * Drives scenes on a 1000 by 2000 surface whose callbacks the tests call by hand. It checks text
 * nodes, buttons, the page touch controller, dirty-tracking render values, a particle gravity
 * behaviour and some maths curves. Touches go through touch, which dispatches a MotionEvent and
 * then draws a frame so the engine processes it. The calls list records the order in which
 * overridden callbacks fire and is compared as a string. At this size the camera gives one unit
 * per pixel about the centre, so pixel (480, 990) is world (-20, 10).
 */
package com.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.engine.scene.page.Page;
import com.b.a.a.a.Color2;
import com.b.a.d.actor.Actor;
import com.b.a.d.actor.ButtonNode;
import com.b.a.d.actor.GridNode;
import com.b.a.d.actor.TextNode;
import com.b.a.e.math.Oscillator;
import com.b.a.e.physics.GravityBehavior;
import com.b.a.render.FloatProperty;
import com.b.a.render.RgbaColor;
import com.game.engine.particles.core.Particle;
import com.game.engine.particles.core.World;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineSceneTest {
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    private Engine start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine engine = new Engine(activity);
        activity.setContentView(engine.getSurfaceView());
        engine.getRenderer().onSurfaceCreated(null, null);
        // At this size one world unit is one pixel about the centre, as EngineTest checks.
        engine.getRenderer().onSurfaceChanged(null, 1000, 2000);
        return engine;
    }

    /** A touch on the surface at a pixel, handed on the next frame to the GL thread. */
    private static void touch(Engine engine, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the last argument is the meta state.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        engine.getSurfaceView().dispatchTouchEvent(e);
        e.recycle();
        engine.getRenderer().onDrawFrame(null);
    }

    @Test
    public void textNodeDrawsItsTextAndRelaysItOut() {
        Engine engine = start();
        TextNode text = new TextNode(engine);
        text.setMargins(0, 5, 0, 1);
        text.setVerticalAlign(TextNode.ALIGN_TOP);
        text.setText("Hi");
        engine.getRootGroup().addChild(text);
        engine.getRenderer().onDrawFrame(null);

        GridNode quad = (GridNode) text.getChild(0);
        int narrow = (int) quad.getWidth();
        assertTrue(narrow > 0);
        // With ALIGN_TOP, the quad's centre sits half its height plus the margin of 5 below the
        // node's origin. For example, a quad 40 high lands at y -25.
        assertEquals(-quad.getHeight() / 2 - 5, quad.getTranslation().y, 0.01f);
        // A nonzero texture id shows the text was uploaded during the frame.
        assertNotEquals(0, quad.getTextures().get(0).texture.id);

        text.setText("Hello there");
        engine.getRenderer().onDrawFrame(null);
        // The same quad object is widened for the longer text, not replaced.
        assertTrue(quad.getWidth() > narrow);
    }

    @Test
    public void buttonSwapsColourWhilePressed() {
        Engine engine = start();
        ButtonNode button = new ButtonNode(engine, 300, 100, 0xFF3366CC, 0xFF224488) {
            @Override
            public void onPressed() {
                calls.add("pressed");
            }

            @Override
            public void onReleased() {
                calls.add("released");
            }
        };
        engine.getRootGroup().addChild(button);
        engine.getRenderer().onDrawFrame(null);
        // stateColor is private, so it is read by reflection. The button updates this same object
        // in place, so one read serves the whole test.
        Color2 style = ReflectionHelpers.getField(button, "stateColor");

        touch(engine, MotionEvent.ACTION_DOWN, 480, 990);
        assertEquals("[pressed]", calls.toString());
        // While pressed, the button shows the second colour, whose red byte 0x22 is about 0.133.
        assertEquals(0x22 / 255f, style.red, 1e-4f);
        touch(engine, MotionEvent.ACTION_UP, 480, 990);
        assertEquals("[pressed, released]", calls.toString());
        // Release restores the first colour's red byte 0x33, which is 0.2.
        assertEquals(0x33 / 255f, style.red, 1e-4f);
    }

    @Test
    public void cancelledTouchRestoresTheButtonAndEndsTheGesture() {
        Engine engine = start();
        ButtonNode button = new ButtonNode(engine, 300, 100, 0xFF3366CC, 0xFF224488) {
            @Override
            public void onCancelled() {
                calls.add("cancelled");
            }
        };
        engine.getRootGroup().addChild(button);
        engine.getRenderer().onDrawFrame(null);
        Color2 style = ReflectionHelpers.getField(button, "stateColor");

        touch(engine, MotionEvent.ACTION_DOWN, 480, 990);
        touch(engine, MotionEvent.ACTION_CANCEL, 480, 990);
        // Only onCancelled is overridden here, so it is the only call recorded.
        assertEquals("[cancelled]", calls.toString());
        assertEquals(0x33 / 255f, style.red, 1e-4f);
        // Cancel ends the gesture, so the controller no longer reports a touch in progress.
        assertFalse(engine.getPages().isTouching());
    }

    private Page recorder(Actor actor) {
        // Logs each gesture callback by name so their order can be asserted.
        return new Page(actor) {
            @Override
            public void onDown(MotionEvent e) {
                calls.add("down");
            }

            @Override
            public void onMove(MotionEvent last, MotionEvent e) {
                calls.add("move");
            }

            @Override
            public void onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                calls.add("scroll");
            }

            @Override
            public void onUp(MotionEvent e) {
                calls.add("up");
            }

            @Override
            public void onSingleTapUp(MotionEvent e) {
                calls.add("tap");
            }
        };
    }

    @Test
    public void touchControllerRoutesToThePageUnderTheFingerAndQueuesPageChanges() {
        Engine engine = start();
        GridNode target = new GridNode(engine, 400, 400);
        target.computeBounds();
        Page page = recorder(target);
        target.setPage(page);
        engine.getRootGroup().addChild(target);
        engine.getRenderer().onDrawFrame(null);

        // World (-20, 10) is inside the 400 by 400 target at the origin, so the down lands on its
        // page.
        touch(engine, MotionEvent.ACTION_DOWN, 480, 990);
        assertSame(page, engine.getPages().getCurrentPage());
        Page other = new Page(new GridNode(engine, 10, 10));
        // A page change during a gesture is queued: the current page stays until the finger lifts.
        engine.getPages().setPage(other);
        assertSame(page, engine.getPages().getCurrentPage());
        // Moving 80 px right produces both a move and a scroll.
        touch(engine, MotionEvent.ACTION_MOVE, 560, 990);
        touch(engine, MotionEvent.ACTION_UP, 560, 990);
        assertEquals("[down, move, scroll, up]", calls.toString());
        assertSame(other, engine.getPages().getCurrentPage());

        calls.clear();
        // (500, 1010) is world (0, -10), still on the target. A down and an up at one spot give a
        // tap, reported before up.
        touch(engine, MotionEvent.ACTION_DOWN, 500, 1010);
        engine.getPages().setPage(null);
        touch(engine, MotionEvent.ACTION_UP, 500, 1010);
        assertEquals("[down, tap, up]", calls.toString());
        // The null set during the gesture is also applied at the up, leaving neither of the two
        // pages current.
        assertNotSame(page, engine.getPages().getCurrentPage());
        assertNotSame(other, engine.getPages().getCurrentPage());
    }

    @Test
    public void renderValuesTellTheirListener() {
        int[] dirty = new int[1];
        FloatProperty size = new FloatProperty(1f, () -> dirty[0]++);
        // Cleared first, so the next notice counted comes only from setValue.
        size.clearDirty();
        int before = dirty[0];
        size.setValue(2f);
        assertTrue(size.isDirty());
        assertEquals(before + 1, dirty[0]);
        RgbaColor color = new RgbaColor(() -> dirty[0]++);
        before = dirty[0];
        // Setting one colour channel sends exactly one notice.
        color.setBlue((short) 10);
        assertEquals(before + 1, dirty[0]);
    }

    @Test
    public void gravityTurnsParticlesAboutItsAxis() {
        World world = new World(100, 100, 100);
        // The particle starts at x 30, y 20, z 0, so its distance from the y axis is 30.
        Particle p = new Particle(30, 20, 0, 10);
        world.addParticle(p);
        world.addBehavior(new GravityBehavior(1f));
        world.update(0.016f);
        // One step of 0.016 leaves y unchanged and keeps the distance from the y axis while moving
        // z off 0, so the behaviour turns the particle about the y axis.
        assertEquals(20f, p.getY(), 1e-4f);
        assertEquals(30f, (float) Math.hypot(p.getX(), p.getZ()), 1e-3f);
        assertNotEquals(0f, p.getZ(), 1e-3f);
    }

    @Test
    public void oscillatorAndEasingCurves() {
        Oscillator oscillator = new Oscillator();
        oscillator.setAngle((float) (-Math.PI / 2));
        // At -π/2 the sine is -1, its absolute value is 1, and the normalized sine maps -1 to 0.
        assertEquals(-1f, oscillator.getSine(), 1e-6f);
        assertEquals(1f, oscillator.getAbsoluteSine(), 1e-6f);
        assertEquals(0f, oscillator.getNormalizedSine(), 1e-6f);
        // Fixed expected outputs pin the two easing helpers, which live in different packages.
        assertEquals(135.355f, com.b.a.util.Easing.sineClamp(200, 100, 0, 50), 1e-3f);
        assertEquals(0.2263f, com.b.a.view.Easing.easeOverscroll(0.5f), 1e-4f);
    }
}
