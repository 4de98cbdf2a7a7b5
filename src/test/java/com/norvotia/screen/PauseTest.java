package com.norvotia.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvotia.game.PriraLia;
import com.norvotia.game.Traffic;
import com.norvotia.game.assets.Progress;
import com.norvotia.host.Host;
import com.priralia.game.assets.AssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    // button centres (game coordinates)
    private static final float[] PAUSE = {35, 777}, RESUME = {340, 560}, MENU = {260, 330}, RESTART = {125, 450},
            SAVE_ME = {201, 345}, NO_THANKS = {240, 172}, LES_GO = {335, 260}, IM_BACK = {340, 260},
            SHOP = {330, 700}, RATE = {345, 255}, LATER = {235, 170}, OVER_MENU = {240, 175},
            OVER_RESTART = {340, 265};

    private Host host;
    private GameScreen game;

    private void until(String phase, int maxFrames) {
        for (int n = 0; n < maxFrames && !phase.equals(host.phase()); n++) {
            host.frame();
        }
        assertEquals(phase, host.phase());
    }

    private void tap(float[] button) {
        host.tap(button[0], button[1]).frame();
    }

    /** Boots, starts a round from the menu and rides until the ready animation is over. */
    private void ride() {
        host = new Host();
        for (int i = 0; i < 300 && !host.screenName().equals("MenuScreen"); i++) {
            host.frame();
        }
        host.tap(240, 205).frame();
        game = (GameScreen) host.screen();
        until("STATE_FLYING", 250);
        Traffic.clear();
    }

    /** Tilts the runner off the road; the round ends after the slide, and the panel slides in. */
    private void crash() {
        host.tilt(-30);
        until("STATE_HIT_FLYING", 60);
        host.tilt(0);
        until("GAME_OVER", 200);
        host.frames(32);
    }

    /** Job 6: pause button, back key and background open the pause menu; RESUME, RESTART, MENU. */
    @Test
    public void pauseMenu() {
        ride();
        host.frames(5);
        tap(PAUSE);
        assertEquals("STATE_MENU", host.phase());
        float score = GameScreen.score;
        assertTrue(score > 0);
        host.frames(35);
        assertEquals(score, GameScreen.score, 0);
        tap(RESUME);
        assertEquals("STATE_MENU", host.phase());
        until("STATE_FLYING", 40);

        host.back();
        assertEquals("STATE_MENU", host.phase());
        assertTrue(PriraLia.adsShown);
        tap(RESTART);
        assertEquals("READY_TO_FLY", host.phase());
        assertFalse(PriraLia.adsShown); // a fresh round hides the banner
        assertEquals(0, GameScreen.score, 0);

        host.background();
        host.foreground();
        assertEquals("STATE_MENU", host.phase());
        tap(MENU);
        assertEquals("MenuScreen", host.screenName());
        assertFalse(AssetLoader.manager.isLoaded("play1"));
    }

    /** Job 7: SAVE ME without relives (LES GO opens the store, NO THANKS), the shop, I'M BACK with one. */
    @Test
    public void continueDialogAndStore() {
        ride();
        crash();
        tap(SAVE_ME);
        assertTrue(game.continueVisible);
        assertFalse(game.canContinue);
        tap(NO_THANKS);
        assertFalse(game.continueVisible);

        tap(SAVE_ME);
        tap(LES_GO);
        assertTrue(game.storeOpen);
        assertTrue(ShopScreen.inStore);
        host.back();
        assertFalse(game.storeOpen);
        assertEquals("GAME_OVER", host.phase());

        tap(SHOP);
        assertTrue(game.storeOpen);
        assertFalse(ShopScreen.inStore);
        host.back();
        assertFalse(game.storeOpen);

        Progress.relives = 1;
        game.runner.score = 300; // the round's coins, still being ticked over
        int stored = Progress.coins;
        tap(SAVE_ME);
        assertTrue(game.canContinue);
        tap(IM_BACK);
        assertEquals("STATE_HIT_GROUND", host.phase());
        assertEquals(0, Progress.relives);
        assertEquals(stored + 300, Progress.coins); // ticked over or stored by the revive, each once
        assertEquals(0, game.runner.score);
        until("STATE_FLYING", 300);

        crash();
        game.runner.score = 300;
        int coins = Progress.coins;
        tap(OVER_MENU);
        assertEquals("MenuScreen", host.screenName());
        assertEquals(coins + 300, Progress.coins);
        assertFalse(AssetLoader.manager.isLoaded("play1"));
    }

    /** Job 7: RESTART from the panel; the rate prompt after more than four crashes (RATE, LATER); back. */
    @Test
    public void ratePromptAndBackToMenu() {
        ride();
        for (int crash = 1; crash <= 4; crash++) {
            crash();
            assertFalse(game.rateVisible);
            tap(OVER_RESTART);
            assertEquals("READY_TO_FLY", host.phase());
            assertEquals(0, GameScreen.score, 0);
            until("STATE_FLYING", 120);
        }
        crash();
        assertTrue(game.rateVisible);
        int popups = PriraLia.rewardedPopups;
        tap(RATE);
        assertFalse(game.rateVisible);
        assertEquals(popups + 1, PriraLia.rewardedPopups);
        tap(OVER_RESTART);
        until("STATE_FLYING", 120);
        crash();
        assertTrue(game.rateVisible);
        tap(LATER);
        assertFalse(game.rateVisible);

        game.runner.score = 500;
        int coins = Progress.coins;
        host.back();
        assertEquals("MenuScreen", host.screenName());
        assertEquals(coins + 500, Progress.coins);
        assertFalse(AssetLoader.manager.isLoaded("play1"));
    }
}
