/*
 * Keeps the player's progress in static fields that mirror a preferences store named "progress".
 * load() copies each stored value into these fields and into the static odds and timers of the
 * prop and timer classes; save() writes all of them back and flushes. Each mutator changes one
 * field and then calls save(), which rewrites every key, not only the changed one. load() must
 * therefore run before any mutator, or that save() would write the in-memory defaults over the
 * stored progress.
 */
package com.norvotia.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.norvotia.game.BoostProp;
import com.norvotia.game.EffectTimer;
import com.norvotia.game.FlightTimer;
import com.norvotia.game.LightProp;
import com.norvotia.game.WingProp;

/**
 * The player's progress, kept in the app's preferences: coins, best results, the shop's upgrade
 * levels with the odds and timers that they set, relives, unlocked riders, the tutorial flag and
 * the shop's scroll offset. load() runs once at start; every change below saves at once.
 */
public final class Progress {
    public static int coins = 0;
    public static int relives = 0;
    // coins paid in the shop and for coin packs, over all time
    public static int transactions = 0;
    public static int ratePrompts = 0;
    public static int[] upgradeLevels = new int[3];
    // milestones[0] holds the best score and the best distance of a round
    public static int[][] milestones = new int[1][2];
    // distance ridden over all rounds that reached the menu through the game-over panel
    public static float totalDistance = 0;
    public static float offset = 0;
    public static boolean[] unlocked = { true, false, false, false };
    public static boolean tutorialEnabled = true;
    public static boolean adFree = false;
    public static boolean paused = false;

    /**
     * Looks the store up by name on every call, so load() and save() always work on the same
     * store.
     */
    private static Preferences prefs() {
        return Gdx.app.getPreferences("progress");
    }

    public static void load() {
        Preferences p = prefs();
        coins = p.getInteger("coins", 0);
        relives = p.getInteger("relives", 0);
        transactions = p.getInteger("transactions", 0);
        ratePrompts = p.getInteger("ratePrompts", 0);
        for (int i = 0; i < upgradeLevels.length; i++) {
            upgradeLevels[i] = p.getInteger("upgrade" + i, 0);
        }
        // The default is the class's current value, so an install with no stored key keeps the
        // odds or time the class starts with.
        LightProp.spawnChance = p.getFloat("magnetOdds", LightProp.spawnChance);
        EffectTimer.duration = p.getFloat("magnetTime", EffectTimer.duration);
        WingProp.spawnChance = p.getFloat("wingOdds", WingProp.spawnChance);
        FlightTimer.duration = p.getFloat("wingTime", FlightTimer.duration);
        BoostProp.spawnChance = p.getFloat("bonusOdds", BoostProp.spawnChance);
        BoostProp.scoreBonus = p.getFloat("bonusScore", BoostProp.scoreBonus);
        milestones[0][0] = p.getInteger("bestScore", 0);
        milestones[0][1] = p.getInteger("bestDistance", 0);
        totalDistance = p.getFloat("distance", 0);
        offset = p.getFloat("offset", 0);
        for (int i = 0; i < unlocked.length; i++) {
            // Only index 0 defaults to true, so a fresh install has just the first rider unlocked,
            // as the field's initializer has.
            unlocked[i] = p.getBoolean("unlocked" + i, i == 0);
        }
        tutorialEnabled = p.getBoolean("tutorial", true);
        adFree = p.getBoolean("adFree", false);
    }

    public static void save() {
        Preferences p = prefs();
        p.putInteger("coins", coins);
        p.putInteger("relives", relives);
        p.putInteger("transactions", transactions);
        p.putInteger("ratePrompts", ratePrompts);
        for (int i = 0; i < upgradeLevels.length; i++) {
            p.putInteger("upgrade" + i, upgradeLevels[i]);
        }
        p.putFloat("magnetOdds", LightProp.spawnChance);
        p.putFloat("magnetTime", EffectTimer.duration);
        p.putFloat("wingOdds", WingProp.spawnChance);
        p.putFloat("wingTime", FlightTimer.duration);
        p.putFloat("bonusOdds", BoostProp.spawnChance);
        p.putFloat("bonusScore", BoostProp.scoreBonus);
        p.putInteger("bestScore", milestones[0][0]);
        p.putInteger("bestDistance", milestones[0][1]);
        p.putFloat("distance", totalDistance);
        p.putFloat("offset", offset);
        for (int i = 0; i < unlocked.length; i++) {
            p.putBoolean("unlocked" + i, unlocked[i]);
        }
        p.putBoolean("tutorial", tutorialEnabled);
        p.putBoolean("adFree", adFree);
        // Without flush() the put values are not written to storage.
        p.flush();
    }

    public static void addCoins(int amount) {
        coins += amount;
        save();
    }

    /**
     * Adds coins exactly as addCoins does; the amount is not counted in transactions here.
     */
    public static void addPurchasedCoins(int amount) {
        addCoins(amount);
    }

    public static void recordTransaction(int amount) {
        transactions += amount;
        save();
    }

    public static void upgradeMagnets() {
        upgrade(0);
    }

    public static void upgradeWings() {
        upgrade(1);
    }

    public static void upgradeBonuses() {
        upgrade(2);
    }

    /**
     * The level grows with no upper bound here; AchievementManager's "all full" banner checks for
     * exactly 3 on each of the three levels.
     */
    private static void upgrade(int type) {
        upgradeLevels[type]++;
        save();
    }

    public static void addDistance(float distance) {
        totalDistance += distance;
        save();
    }

    /**
     * Records the round's score and distance; true when the score beats the best one.
     */
    public static boolean recordRound(int score, int distance, int car) {
        // Distance and score are compared separately. With a best of (500, 1200), a round of score
        // 400 and distance 1300 stores distance 1300 and returns false. Neither change is saved
        // here; it reaches storage with the next save().
        if (distance > milestones[0][1]) {
            milestones[0][1] = distance;
        }
        if (score > milestones[0][0]) {
            milestones[0][0] = score;
            return true;
        }
        return false;
    }

    public static void unlockNext(int car) {
        // For the last rider, car 3, the check 4 < 4 fails and nothing is unlocked, but save()
        // still runs.
        if (car + 1 < unlocked.length) {
            unlocked[car + 1] = true;
        }
        save();
    }

    public static void onRatePromptShown() {
        ratePrompts++;
        save();
    }

    /**
     * StartScreen copies this offset into ShopScreen.scrollOffset after load().
     */
    public static void saveOffset(float scrollOffset) {
        offset = scrollOffset;
        save();
    }

    public static void finishTutorial() {
        tutorialEnabled = false;
        save();
    }
}
