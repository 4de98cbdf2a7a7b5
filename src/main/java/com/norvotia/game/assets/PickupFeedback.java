package com.norvotia.game.assets;

import com.badlogic.gdx.Gdx;

/**
 * A short vibration when a prop is picked up.
 */
public final class PickupFeedback {

    public static void trigger() {
        Gdx.input.vibrate(40);
    }
}
