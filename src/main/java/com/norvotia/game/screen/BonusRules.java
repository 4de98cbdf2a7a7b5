package com.norvotia.game.screen;

import com.norvotia.game.assets.Progress;

/**
 * Coins the round pays for pick-ups and for unbroken boost time. Level/type 0, 1, 2 are magnets,
 * wings and bonuses, the index into Progress.upgradeLevels.
 */
public final class BonusRules {

    // whole seconds of the current unbroken boost already paid
    private static int paidSeconds = 0;

    /**
     * Paid for any prop picked up.
     */
    public static int pickupBonus() {
        return 10;
    }

    /**
     * 10 more per upgrade bought for that prop.
     */
    public static int levelBonus(int type) {
        return 10 * Progress.upgradeLevels[type];
    }

    public static int spinBonus(float elapsed) {
        return timeBonus(elapsed, 1);
    }

    public static int glideBonus(float elapsed) {
        return timeBonus(elapsed, 1);
    }

    public static int diveBonus(float elapsed) {
        return timeBonus(elapsed, 2);
    }

    /**
     * Called every boosting frame with the boost's elapsed time: pays coinsPerSecond once for each
     * whole second as it is reached, 0 on the other frames. A new boost starts again from 0.
     */
    private static int timeBonus(float elapsed, int coinsPerSecond) {
        int seconds = (int) elapsed;
        if (seconds < paidSeconds) {
            paidSeconds = seconds;
        }
        int paid = (seconds - paidSeconds) * coinsPerSecond;
        paidSeconds = seconds;
        return paid;
    }
}
