package com.norvotia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.norvotia.game.engine.entity.Collision;
import com.norvotia.game.engine.entity.CollisionResult;
import com.norvotia.game.engine.entity.GameObject;
import com.norvotia.game.engine.entity.Shape;
import com.norvotia.game.screen.BaseScreen;
import com.norvotia.host.Host;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the rounds rest on: the riders' states and boost bonus, the swept collision test, the landing. */
@RunWith(Enclosed.class)
public class RulesTest {

    /** Plain rules, no app. */
    public static class Plain {
        private static GameObject box(float x, float y) {
            Vector2[] c = { new Vector2(-1, -1), new Vector2(1, -1), new Vector2(1, 1), new Vector2(-1, 1) };
            return new GameObject(new Vector2(x, y), new Vector2(), new Shape(c), GameObject.TYPE_PROP) { };
        }

        @Test
        public void sweptCollision() {
            GameObject a = box(0, 0);
            GameObject b = box(0, -10);
            // apart: a motion that passes beside b or stops short of it never touches
            CollisionResult r = Collision.test(a, b, new Vector2(10, -20));
            assertFalse(r.contact || r.overlap);
            r = Collision.test(a, b, new Vector2(0, -7));
            assertFalse(r.contact || r.overlap);
            // head on: the gap of 8 is closed 0.4 into a motion of 20
            r = Collision.test(a, b, new Vector2(0, -20));
            assertTrue(r.contact);
            assertFalse(r.overlap);
            assertEquals(0.4f, r.time, 1e-6f);
            // already overlapping: time 0
            b.setPosition(0.5f, -1.5f);
            r = Collision.test(a, b, new Vector2(0, -20));
            assertTrue(r.overlap);
            assertEquals(0, r.time, 0);
        }

        @Test
        public void moveVerticalClampsAndLands() {
            Runner r = new Runner(new Vector2());
            // faster than the ground speed: moves at that speed, then clamps to it and lands
            r.velocity.y = Runner.groundY - 5;
            assertTrue(r.moveVertical(0.1f));
            assertEquals(-2.5f, r.position.y, 1e-5f);
            assertEquals(Runner.groundY, r.velocity.y, 0);
            // slower (the bounce after a hit): speeds up by groundY / 1.5 per second, not landed
            r.velocity.y = 0;
            assertFalse(r.moveVertical(0.15f));
            assertEquals(-2.5f, r.position.y, 1e-5f);
            assertEquals(Runner.groundY * 0.1f, r.velocity.y, 1e-5f);
        }
    }

    /** The player states read the input and the round through BaseScreen and GameScreen: the app is needed. */
    @RunWith(RobolectricTestRunner.class)
    public static class States {
        private final Runner r;

        public States() {
            new Host();
            r = new Runner(new Vector2());
        }

        private void run(PlayerState s, boolean boost, float seconds) {
            BaseScreen.boosting = boost;
            for (float t = 0; t < seconds - 1e-4f; t += 0.25f) {
                s.update(r, 0.25f);
            }
        }

        @Test
        public void boostAndEase() {
            for (PlayerState s : new PlayerState[] { new SpinState(r), new GlideState(r), new TumbleState(r) }) {
                r.velocity.y = Runner.groundY;
                run(s, true, 1);
                assertEquals(Runner.groundY - 2.5f, r.velocity.y, 1e-4f);
                r.velocity.y = Runner.deathY - 0.1f;
                run(s, true, 0.25f);
                assertEquals(Runner.deathY, r.velocity.y, 0);
                // eases back from below (+10/s) and from above (-2.5/s), never past groundY
                run(s, false, 0.25f);
                assertEquals(Runner.deathY + 2.5f, r.velocity.y, 1e-4f);
                run(s, false, 1);
                assertEquals(Runner.groundY, r.velocity.y, 0);
                r.velocity.y = Runner.groundY + 1;
                run(s, false, 0.25f);
                assertEquals(Runner.groundY + 0.375f, r.velocity.y, 1e-4f);
                run(s, false, 0.25f);
                assertEquals(Runner.groundY, r.velocity.y, 0);
            }
            // DiveState the reverse: boosting rises to groundY, releasing sinks to deathY
            DiveState dive = new DiveState(r);
            r.velocity.y = Runner.deathY;
            run(dive, true, 0.25f);
            assertEquals(Runner.deathY + 2.5f, r.velocity.y, 1e-4f);
            run(dive, true, 1.25f);
            assertEquals(Runner.groundY, r.velocity.y, 0);
            run(dive, false, 0.25f);
            assertEquals(Runner.groundY - 0.625f, r.velocity.y, 1e-4f);
            run(dive, false, 5);
            assertEquals(Runner.deathY, r.velocity.y, 0);
            // tilt steers: lean = -steering
            BaseScreen.steering = 1;
            run(dive, false, 0.25f);
            assertEquals(-Runner.speedScale[0], r.velocity.x, 1e-5f);
            BaseScreen.steering = 0;
        }

        @Test
        public void tumblePitch() {
            // builds 80 degrees a second; a step past 20 is clamped on the next
            TumbleState s = new TumbleState(r);
            BaseScreen.boosting = true;
            float[] up = { 8, 16, 24, 20, 20 };
            for (float pitch : up) {
                s.update(r, 0.1f);
                assertEquals(pitch, r.angles.x, 1e-4f);
            }
            // returns 120 a second, to 0
            BaseScreen.boosting = false;
            float[] down = { 8, -4, 0 };
            for (float pitch : down) {
                s.update(r, 0.1f);
                assertEquals(pitch, r.angles.x, 1e-4f);
            }
        }

        @Test
        public void boostBonusPerWholeSecond() {
            // glide pays 1 coin and dive 2 for each whole second of one unbroken boost
            run(new GlideState(r), true, 2.5f);
            assertEquals(2, r.score);
            // a broken boost pays nothing for its part second, and the next one counts from 0
            run(new GlideState(r), false, 0.25f);
            run(new GlideState(r), true, 0.75f);
            assertEquals(2, r.score);
            run(new DiveState(r), false, 0.25f);
            run(new DiveState(r), true, 1);
            assertEquals(4, r.score);
            run(new SpinState(r), false, 0.25f);
            run(new SpinState(r), true, 1);
            assertEquals(5, r.score);
            run(new TumbleState(r), true, 3);
            assertEquals(5, r.score);
        }
    }
}
