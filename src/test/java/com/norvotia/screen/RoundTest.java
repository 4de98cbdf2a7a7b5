/*
 * Plays whole rounds through Host. startRound goes from the menu to steady riding and records the
 * phases passed. Each test then drives touch, tilt and placed objects, and reads the runner,
 * GameScreen's statics and Progress. Traffic is cleared after each start, so only the props and
 * cars a test places can meet the runner. until bounds every wait and returns its frame count,
 * which pickUpsAndEarnings turns into seconds at 16 ms a frame.
 */
package com.norvotia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.norvotia.game.BoostProp;
import com.norvotia.game.Collisions;
import com.norvotia.game.EffectTimer;
import com.norvotia.game.Flight;
import com.norvotia.game.FlightTimer;
import com.norvotia.game.Obstacle;
import com.norvotia.game.Pickups;
import com.norvotia.game.RaceState;
import com.norvotia.game.Runner;
import com.norvotia.game.Traffic;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.screen.BonusRules;
import com.norvotia.host.Host;
import com.priralia.game.assets.GameData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3-5: a round from the menu's START, its pick-ups and earnings, the crash and game over. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    /** Menu, rider 0, START, then frames until riding at the ground speed; returns the phases passed through. */
    private static List<String> startRound(Host h) {
        until(h, 300, () -> h.screenName().equals("MenuScreen"));
        h.tap(70, 400).frame();
        assertEquals("rider 0 picked", 0, GameData.selectedCar);
        // The tap's own frames run before recording begins, so a phase seen only during them is
        // not in the list.
        h.tap(240, 205);
        List<String> phases = new ArrayList<>();
        until(h, 600, () -> {
            // A phase is added only when it differs from the last entry, so many LOADING frames
            // give one LOADING entry. A null phase (no GameScreen yet) is skipped.
            if (h.phase() != null && (phases.isEmpty() || !phases.get(phases.size() - 1).equals(h.phase()))) {
                phases.add(h.phase());
            }
            if ("READY_TO_FLY".equals(h.phase())) {
                // clockSpeed is checked on every READY_TO_FLY frame, so it must stay at 60 for the
                // whole ready phase.
                assertEquals("the clock starts at 60", 60f, (Float) Host.get(h.screen(), "clockSpeed"), 0.01f);
            }
            return "STATE_FLYING".equals(h.phase());
        });
        // one riding frame sets the view window; the speed settles at the ground speed
        Runner r = ((GameScreen) h.screen()).runner;
        h.frame();
        // The comparison is exact against Runner.groundY, a static that the round itself changes
        // later.
        until(h, 60, () -> r.velocity.y == Runner.groundY);
        return phases;
    }

    /** Runs frames until done holds (at most max); returns the frames run. */
    private static int until(Host h, int max, BooleanSupplier done) {
        int n = 0;
        while (!done.getAsBoolean()) {
            // The condition is checked before each frame, so one already true returns 0. n++ < max
            // allows exactly max frames and fails on the next attempt.
            assertTrue("not reached in " + max + " frames", n++ < max);
            h.frame();
        }
        return n;
    }

    /** The only traffic: one car (type 0, 10 units/s slower than the runner) at x, y. */
    private static Obstacle placeCar(float x, float y) throws Exception {
        Traffic.clear();
        Obstacle car = ((Obstacle[]) Host.get(Traffic.class, "cars"))[0];
        // start is not public, so it is looked up by its five parameter types and made accessible;
        // a changed signature fails here with NoSuchMethodException.
        Method start = Obstacle.class.getDeclaredMethod("start", int.class, int.class, float.class, float.class,
                float.class);
        start.setAccessible(true);
        start.invoke(car, 0, 1, x, y, -10f);
        return car;
    }

    @Test
    public void rideARound() {
        Host h = new Host();
        assertEquals("[LOADING, READY_TO_FLY, STATE_FLYING]", startRound(h).toString());
        GameScreen s = (GameScreen) h.screen();
        Runner r = s.runner;
        Traffic.clear();
        float score = GameScreen.score;

        // Ahead is smaller y, so a boost makes velocity.y smaller than groundY, but it must stay
        // above deathY.
        h.hold(240, 400).frames(60);
        float boosted = r.velocity.y;
        assertTrue(boosted < Runner.groundY - 2 && boosted > (Float) Host.get(Runner.class, "deathY"));
        assertTrue(r.tilt > 1 && r.multiplier > 1 && r.multiplier <= 5);
        h.release().frames(30);
        assertEquals(Runner.groundY, r.velocity.y, 0);
        assertEquals(1, r.multiplier, 0);

        h.tilt(3).frames(10);
        assertTrue(r.velocity.x < 0 && r.position.x < 0);
        h.tilt(0).frame();
        assertEquals(0, r.velocity.x, 0);
        // Counting frames from the hold: 61 + 31 + 10 + 1 = 103 frames of riding must add more
        // than 100 to the score.
        assertTrue(GameScreen.score > score + 100);

        until(h, 300, () -> Runner.groundY < -20);
        h.frame();
        // Once groundY passes -20, one more frame must leave it at exactly -20 - 10/3, about
        // -23.33.
        assertEquals(-20 - 10 / 3f, Runner.groundY, 1e-4f);
        assertEquals(1, Host.get(s.speedingUpPopup, "state"));
    }

    @Test
    public void pickUpsAndEarnings() throws Exception {
        Host h = new Host();
        startRound(h);
        GameScreen s = (GameScreen) h.screen();
        Runner r = s.runner;
        Traffic.clear();

        Pickups.reset();
        int coins = r.score;
        // Placed 5 units ahead in the runner's lane, the prop is expected to be reached within 20
        // frames.
        s.lightProp.setPosition(r.position.x, r.position.y - 5);
        s.lightProp.active = true;
        until(h, 20, () -> !s.lightProp.active);
        assertTrue(EffectTimer.requested);
        assertEquals(30, GameData.smallCorners[2].x, 0);
        // The expected coins come from BonusRules, so this check follows those rules if they
        // change.
        assertEquals(coins + BonusRules.pickupBonus() + BonusRules.levelBonus(0), r.score);

        Pickups.reset();
        float score = GameScreen.score;
        s.boostProp.setPosition(r.position.x, r.position.y - 5);
        s.boostProp.active = true;
        int frames = until(h, 20, () -> !s.boostProp.active);
        // Subtracting the fixed boost bonus leaves the riding score of those frames, which must
        // stay under 2 a frame.
        float gained = GameScreen.score - score - BoostProp.scoreBonus;
        assertTrue(gained > 0 && gained < 2 * frames);

        Pickups.reset();
        s.wingProp.setPosition(r.position.x, r.position.y - 5);
        s.wingProp.active = true;
        until(h, 20, () -> !s.wingProp.active);
        assertTrue(RaceState.flying);

        // a car in the runner's lane: flown over, no crash, paid once passed
        Pickups.reset();
        coins = r.score;
        Obstacle car = placeCar(r.position.x, r.position.y - 5);
        int flown = until(h, 120, () -> {
            // Every frame of the wait asserts that no obstacle is found within a 0.016 s step.
            assertNull(Collisions.findObstacle(r, 0.016f));
            return (Boolean) Host.get(car, "passed");
        });
        assertEquals("STATE_FLYING", h.phase());
        assertEquals(coins + GameData.prices[0], r.score);
        assertTrue(Flight.altitude > 0);

        flown += until(h, 400, () -> !RaceState.flying);
        // The flight's frames times 16 ms must match FlightTimer.duration within 0.05 s, about
        // three frames.
        assertEquals(FlightTimer.duration, flown * 0.016f, 0.05f);
        assertEquals(0, Flight.altitude, 0);
    }

    @Test
    public void crashAndGameOver() throws Exception {
        Host h = new Host();
        startRound(h);
        int stored = Progress.coins;
        GameScreen s = (GameScreen) h.screen();
        Runner r = s.runner;
        // The added 40 coins make sure the round has something to pay out, so earned is at least
        // 40.
        r.score += 40;

        // the car's rear 0.5 ahead of the rider's nose: closing 0.16 a frame, they meet early in the 4th frame
        float nose = 0;
        for (Vector2 c : (Vector2[]) Host.get(r.shape, "corners")) {
            // Ahead is smaller y, so the nose is the largest -c.y among the shape's corners.
            nose = Math.max(nose, -c.y);
        }
        // The gap is 0.5 and closes by 0.16 a frame, so 0.02 is left after three frames and the
        // fourth frame reaches it. The -2 puts the car's rear at car.position.y + 2.
        Obstacle car = placeCar(r.position.x, r.position.y - nose - 0.5f - 2);
        h.frames(3);
        assertEquals("STATE_FLYING", h.phase());
        h.frame();
        assertEquals("STATE_HIT_FLYING", h.phase());
        // the frame ran only up to the time of impact (a whole frame would overlap by 0.14)
        assertEquals(car.position.y + 2, r.position.y - nose, 0.05f);

        until(h, 400, () -> "GAME_OVER".equals(h.phase()));
        int earned = r.score;
        assertTrue(earned >= 40);
        assertEquals((int) GameScreen.score, Progress.milestones[0][0]);
        assertTrue(Progress.unlocked[1]);
        // The payout counts r.score down into Progress.coins, and 100 + earned frames bound that
        // count.
        until(h, 100 + earned, () -> r.score == 0);
        assertEquals(stored + earned, Progress.coins);
        // A default of -1 makes a missing preferences key fail rather than match.
        assertEquals(stored + earned, Gdx.app.getPreferences("progress").getInteger("coins", -1));

        // off the road by tilting
        h.back();
        // BACK on the game-over panel returns to the menu, so startRound can begin a second round
        // in the same Host.
        startRound(h);
        Runner r2 = ((GameScreen) h.screen()).runner;
        Traffic.clear();
        // Tilt 10 drives the runner sideways until it leaves the road.
        h.tilt(10);
        until(h, 120, () -> !"STATE_FLYING".equals(h.phase()));
        assertEquals("STATE_HIT_FLYING", h.phase());
        assertTrue(r2.isOutOfBounds());
        until(h, 400, () -> "GAME_OVER".equals(h.phase()));
    }
}
