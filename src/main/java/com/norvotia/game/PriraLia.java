package com.norvotia.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The activity: runs RacingGame full screen with the ad overlay on top. The game posts
 * GameHandler's codes through handler, which runs them on the UI thread. No ad SDK is
 * linked: the ad calls only keep the banner's state.
 */
public final class PriraLia extends AndroidApplication {
    public static PriraLia instance;
    public static boolean adsShown = false;
    public static boolean menuVisible = false;
    public static int interstitials = 0;
    public static int rewardedPopups = 0;
    public Handler handler;
    private View overlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        handler = new GameHandler(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL20 = false;
        config.useAccelerometer = true;
        config.useCompass = false;
        FrameLayout layout = new FrameLayout(this);
        layout.addView(initializeForView(new RacingGame(), config));
        overlay = new View(this);
        // RacingGame shows it once the game is past StartScreen
        overlay.setVisibility(View.GONE);
        layout.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 75));
        setContentView(layout);
    }

    public void setOverlayVisible(final boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (overlay.getVisibility() != visibility) {
            runOnUiThread(() -> overlay.setVisibility(visibility));
        }
    }

    public static void showAds() {
        instance.handler.sendEmptyMessage(0);
    }

    public static void hideAds() {
        adsShown = false;
    }

    public static void showInterstitial() {
        interstitials++;
    }

    public static void showRewardedPopup() {
        rewardedPopups++;
    }

    public static void restart() {
        instance.startActivity(instance.getIntent());
        instance.finish();
    }

    public static void setMenuVisible(boolean visible) {
        menuVisible = visible;
    }
}
