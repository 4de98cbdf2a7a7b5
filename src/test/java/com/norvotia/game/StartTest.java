/*
 * Drives the app through Host under Robolectric to check three things: the boot from StartScreen
 * to MenuScreen, the menu's rider picking with SHOP, START and BACK, and the activity's overlay,
 * menu and keep-screen-on flags on each screen. Each test builds a fresh Host and steps frames. It
 * then reads screen names, static fields of GameData, Progress and PriraLia, and the window's
 * flags.
 */
package com.norvotia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.norvotia.game.assets.Progress;
import com.norvotia.host.Host;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void keepFirstRider() {
        // selectedCar is static and outlives each Host in the same JVM, so a test that leaves
        // rider 1 picked would otherwise carry it into the next test.
        GameData.selectedCar = 0;
    }

    private static Host toMenu(Host host) {
        // The loop is bounded, so a boot that never reaches the menu fails at the assertion below
        // instead of running forever.
        for (int i = 0; i < 200 && !host.screenName().equals("MenuScreen"); i++) {
            host.frame();
        }
        assertEquals("MenuScreen", host.screenName());
        return host;
    }

    private static boolean overlayShown(Host host) {
        // Host.get reads the activity's field named overlay by reflection, and the cast expects it
        // to hold a View.
        return ((View) Host.get(host.activity, "overlay")).getVisibility() == View.VISIBLE;
    }

    private static boolean keepScreenOn(Host host) {
        // Only the FLAG_KEEP_SCREEN_ON bit is tested, so other window flags do not change the
        // result.
        return (host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Job 1: the activity runs RacingGame; StartScreen loads while its animations play, then the menu. */
    @Test
    public void startScreenLoadsThenMenu() {
        Host host = new Host();
        assertTrue(host.activity.getApplicationListener() instanceof RacingGame);
        // Thirty frames of 16 ms is about half a second, which is expected to be too short for the
        // title animation to finish.
        host.frames(30);
        assertEquals("StartScreen", host.screenName());
        assertFalse(AssetLoader.titleAnim.isFinished());
        toMenu(host);
        assertTrue(AssetLoader.titleAnim.isFinished());
        assertTrue(AssetLoader.manager.isLoaded("menu1"));
    }

    /** Job 2: locked riders can't be picked until unlocked; SHOP, START; back asks the activity to exit. */
    @Test
    public void menuPicksRidersOpensShopStartsAndExits() {
        Host host = toMenu(new Host());
        // The first tap on the slot at (185, 400) must leave rider 0 selected while that rider is
        // locked; after Progress.unlockNext(0) the same tap selects rider 1.
        host.tap(185, 400).frame();
        assertEquals(0, GameData.selectedCar);
        Progress.unlockNext(0);
        host.tap(185, 400).frame();
        assertEquals(1, GameData.selectedCar);

        host.tap(240, 115).frame();
        assertEquals("ShopScreen", host.screenName());
        // frames(3) lets the shop run a few frames before BACK returns to the menu.
        host.frames(3).back();
        assertEquals("MenuScreen", host.screenName());

        assertFalse(host.activity.isFinishing());
        host.back(1); // a quick tap: down for one frame only
        assertTrue(host.activity.isFinishing());

        // Host keeps stepping frames after the activity starts finishing, so START still switches
        // screens.
        host.tap(240, 205).frame();
        assertEquals("GameScreen", host.screenName());
    }

    /** Job 12: overlay and menu flags per screen, the screen kept on in a round; GameHandler's codes run on the UI thread. */
    @Test
    public void shellFlagsAndHandlerCodes() {
        Host host = new Host().frame();
        assertFalse(overlayShown(host));
        assertFalse(PriraLia.menuVisible);
        toMenu(host).frame();
        assertTrue(overlayShown(host));
        assertTrue(PriraLia.menuVisible);
        assertFalse(keepScreenOn(host));
        // The two frames after the tap let the UI thread's queued messages apply the round's flags
        // before they are read.
        host.tap(240, 205).frames(2);
        assertEquals("GameScreen", host.screenName());
        assertTrue(overlayShown(host));
        assertFalse(PriraLia.menuVisible);
        assertTrue(keepScreenOn(host));

        assertFalse(PriraLia.adsShown);
        Progress.adFree = true;
        // Code 0 leaves the banner hidden while Progress.adFree is set and shows it once it is
        // cleared. host.frame() idles the main looper so the message is handled before the check.
        PriraLia.instance.handler.sendEmptyMessage(0);
        host.frame();
        assertFalse(PriraLia.adsShown);
        Progress.adFree = false;
        PriraLia.instance.handler.sendEmptyMessage(0);
        host.frame();
        assertTrue(PriraLia.adsShown);

        // The counters are static and may hold counts from earlier tests, so each one is compared
        // with the value captured here plus one.
        int interstitials = PriraLia.interstitials, popups = PriraLia.rewardedPopups;
        PriraLia.instance.handler.sendEmptyMessage(2);
        PriraLia.instance.handler.sendEmptyMessage(5);
        host.frame();
        assertEquals(interstitials + 1, PriraLia.interstitials);
        assertEquals(popups + 1, PriraLia.rewardedPopups);

        // The round is ridden to STATE_FLYING before BACK, so the pause menu with MENU at (260,
        // 330) is showing when the tap lands.
        for (int i = 0; i < 300 && !"STATE_FLYING".equals(host.phase()); i++) {
            host.frame();
        }
        host.back().tap(260, 330).frame(); // the pause menu: MENU
        assertEquals("MenuScreen", host.screenName());
        assertFalse(keepScreenOn(host));
    }
}
