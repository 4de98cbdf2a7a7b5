package com.norvotia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.norvotia.game.assets.Progress;
import com.norvotia.host.Host;
import com.norvotia.screen.ShopScreen;
import com.priralia.game.assets.GameData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 9 (tutorial), 10 (progress kept) and 11 (sound), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class KeptTest {
    private Host host;

    private void toMenu() {
        host.frames(90);
        assertEquals("MenuScreen", host.screenName());
    }

    /** Picks rider i on the menu and starts a round. */
    private void startRound(int rider) {
        host.tap(70 + 115 * rider, 400).tap(240, 205);
        assertEquals(rider, GameData.selectedCar);
    }

    /** Runs frames until the phase, keeping the road free of traffic (its spawns are random). */
    private void rideUntil(String phase) {
        for (int i = 0; i < 300 && !phase.equals(host.phase()); i++) {
            ride(1);
        }
        assertEquals(phase, host.phase());
    }

    private void ride(int frames) {
        for (int i = 0; i < frames; i++) {
            host.frame();
            Traffic.clear();
        }
    }

    /** TutorialHelp's states seen over a number of riding frames, each once. */
    private List<Integer> tutorialStates(int frames) {
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < frames; i++) {
            ride(1);
            if (!seen.contains(TutorialHelp.state)) {
                seen.add(TutorialHelp.state);
            }
        }
        return seen;
    }

    @Test
    public void tutorialShowsBothSlidesInTheFirstRoundOnly() {
        host = new Host();
        toMenu();
        assertTrue(Progress.tutorialEnabled);
        startRound(0);
        rideUntil("STATE_FLYING");
        assertEquals(List.of(0, 1, 2, 3, 4), tutorialStates(420));
        assertTrue(TutorialHelp.helpSlide1.isFinished() && TutorialHelp.helpSlide2.isFinished());
        assertFalse(Progress.tutorialEnabled);
        assertFalse(Gdx.app.getPreferences("progress").getBoolean("tutorial", true));

        host.back();
        host.tap(125, 450); // pause menu: RESTART
        rideUntil("STATE_FLYING");
        assertEquals(List.of(4), tutorialStates(200));
    }

    @Test
    public void progressSurvivesARestartOfTheApp() {
        host = new Host();
        toMenu();
        assertEquals(3, EffectTimer.duration, 0); // a new player's magnet
        host.tap(240, 115).frames(3); // SHOP
        // the player's record, placed; buying saves it
        Progress.coins = 2000;
        Progress.milestones[0][0] = 4321;
        Progress.milestones[0][1] = 765;
        Progress.totalDistance = 98;
        Progress.upgradeLevels[1] = 2;
        Progress.unlocked[2] = true;
        Progress.tutorialEnabled = false;
        host.tap(400, 540).frame(); // Relive: 1000
        assertEquals(1, Progress.relives);
        ShopScreen.scrollOffset = 35; // no scroll gesture reaches it: placed
        host.background(); // the shop stores its offset
        host.foreground().frame().tap(400, 415).frame(); // magnets, 35 up: 500, for 10 s
        host.back(); // to the menu, so closing the app saves nothing more
        ShopScreen.scrollOffset = 0; // the host's restart clears only Progress's statics

        host.restart();
        toMenu();
        assertEquals(500, Progress.coins);
        assertEquals(1, Progress.relives);
        assertEquals(1500, Progress.transactions);
        assertArrayEquals(new int[] {4321, 765}, Progress.milestones[0]);
        assertEquals(98, Progress.totalDistance, 0);
        assertArrayEquals(new int[] {1, 2, 0}, Progress.upgradeLevels);
        assertEquals(10, EffectTimer.duration, 0);
        assertTrue(Progress.unlocked[0]); // the first rider is always open
        assertFalse(Progress.unlocked[1]);
        assertTrue(Progress.unlocked[2]);
        assertFalse(Progress.tutorialEnabled);
        assertEquals(35, Progress.offset, 0);
        assertEquals(35, ShopScreen.scrollOffset, 0);
        startRound(2); // the rider unlocked before the restart can be picked
    }

    @Test
    public void soundsFollowThePlay() {
        host = new Host();
        toMenu();
        assertTrue(host.takeSounds().contains("music_menu.wav play"));
        assertEquals(List.of("music_menu.wav"), host.musicPlaying());
        host.background().foreground(); // the menu's music comes back with the app
        assertEquals(List.of("music_menu.wav"), host.musicPlaying());
        startRound(0);
        rideUntil("READY_TO_FLY");
        List<String> sounds = host.takeSounds();
        assertTrue(sounds.contains("click.wav play"));
        assertTrue(sounds.contains("music_menu.wav stop"));
        assertEquals(List.of("music_shop.wav"), host.musicPlaying()); // the round's track
        rideUntil("STATE_FLYING");
        ride(2);
        assertEquals(List.of("engine.wav loop"), host.takeSounds());
        host.hold(240, 400);
        assertEquals(List.of("engine.wav stop", "engine_boost.wav loop"), host.takeSounds());
        host.release();
        assertEquals(List.of("engine_boost.wav stop", "engine.wav loop"), host.takeSounds());

        Object round = host.screen();
        Runner runner = (Runner) Host.get(round, "runner");
        BoostProp boost = (BoostProp) Host.get(round, "boostProp");
        boost.setPosition(runner.position.x, runner.position.y - 1); // a boost on the road ahead
        boost.active = true;
        ride(1);
        assertEquals(List.of("pickup.wav play"), host.takeSounds());
        Traffic.cars[0].start(0, 1, runner.position.x, runner.position.y - 3, -10); // a car ahead
        host.frames(2);
        assertEquals("STATE_HIT_FLYING", host.phase());
        assertTrue(host.takeSounds().contains("music_crash.wav play"));
        assertEquals(List.of("music_crash.wav"), host.musicPlaying());
        host.background();
        assertEquals(List.of("music_crash.wav pause"), host.takeSounds());
        assertEquals(List.of(), host.musicPlaying());
        host.foreground();
        rideUntil("GAME_OVER");
        host.frames(35).back(); // after the panel's slide-in
        assertEquals("MenuScreen", host.screenName());
        assertTrue(host.takeSounds().contains("back.wav play"));
        assertEquals(List.of("music_menu.wav"), host.musicPlaying());

        // rider 2's engine is the other way round
        Progress.unlocked[1] = Progress.unlocked[2] = Progress.unlocked[3] = true;
        startRound(2);
        rideUntil("STATE_FLYING");
        ride(2);
        assertTrue(host.takeSounds().contains("engine_boost.wav loop"));
        host.hold(240, 400);
        assertEquals(List.of("engine_boost.wav stop", "engine.wav loop"), host.takeSounds());
        assertEquals(List.of("music_shop.wav"), host.musicPlaying());
        host.release().back().tap(260, 330).frame(); // pause menu: MENU

        // no music in a round of rider 1 or 3; the menu's music comes back after it
        for (int rider : new int[] {1, 3}) {
            startRound(rider);
            rideUntil("STATE_FLYING");
            ride(5);
            assertEquals(List.of(), host.musicPlaying());
            assertFalse(String.join(",", host.takeSounds()).contains("music_shop.wav play"));
            host.back().tap(260, 330).frame(); // pause menu: MENU
            assertEquals("MenuScreen", host.screenName());
            assertEquals(List.of("music_menu.wav"), host.musicPlaying());
        }
    }
}
