/*
 * Runs a timed corner-scale effect: once requested is set, update turns GameData corner scaling on
 * for duration seconds and then off again, and reset forces it off at once.
 */
package com.norvotia.game;

import com.priralia.game.assets.GameData;

public final class EffectTimer {
    public static int phase = 0;
    public static float duration = 3;
    public static boolean requested = false;
    /**
     * Reloaded from the static duration each time phase 1 starts, so a changed duration applies to
     * the next activation.
     */
    private float remaining = duration;

    public static void reset() {
        GameData.setCornerScale(false);
        phase = 0;
        requested = false;
    }

    public final void update(float delta) {
        switch (phase) {
            case 0:
                if (requested) {
                    GameData.setCornerScale(true);
                    remaining = duration;
                    phase = 1;
                }
                break;
            case 1:
                remaining -= delta;
                // The effect ends, and requested clears, only on the first update after remaining
                // drops below zero.
                if (remaining < 0) {
                    GameData.setCornerScale(false);
                    phase = 0;
                    requested = false;
                }
                break;
        }
    }
}
