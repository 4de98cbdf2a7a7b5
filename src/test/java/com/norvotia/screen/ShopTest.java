/*
 * Exercises the shop reached from the menu's SHOP button: each upgrade level, the relive item, the
 * not-enough-coins prompt and the coin packs sold through Billing. Each test boots a fresh Host,
 * resets ShopScreen's static flags, opens the shop and drops the sounds recorded so far. This lets
 * each buy's sounds be compared on their own. Prices are read through each row's def. Effects are
 * read from the statics of LightProp, WingProp, BoostProp, EffectTimer and FlightTimer, which Host
 * sets back to their class defaults on construction.
 */
package com.norvotia.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.norvotia.game.BoostProp;
import com.norvotia.game.EffectTimer;
import com.norvotia.game.FlightTimer;
import com.norvotia.game.LightProp;
import com.norvotia.game.WingProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.host.Host;
import com.pay.billing.Billing;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the shop, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private Host host;

    @Before
    public void openShop() {
        // Ninety frames are expected to reach the menu; if they do not, the ShopScreen assertion
        // fails.
        host = new Host().frames(90);
        // The shop's rows and page are statics that outlive an app in one JVM: fresh, as in a new process.
        ShopScreen.loaded = false;
        ShopScreen.inStore = false;
        host.tap(240, 115).frames(3); // SHOP
        assertEquals("ShopScreen", host.screenName());
        // Drains the boot's and the opening's sounds, so buy() returns only the sounds of its own
        // tap.
        host.takeSounds();
    }

    private UpgradeItem row(int type) {
        // Row set 1 holds the three upgrades by type; the relive item sits at
        // upgradeButtons[0][0].
        return ShopScreen.upgradeButtons[1][type];
    }

    private static String offer(UpgradeItem row) {
        return ((UpgradeDef) Host.get(row, "def")).price;
    }

    /** Taps the row's buy button; it fires on the frame after the touch is lifted. */
    private List<String> buy(UpgradeItem row) {
        // tap() runs two frames, one with the touch down and one with it lifted, and the extra
        // frame lets the buy fire.
        host.tap(row.bounds.x + row.bounds.width / 2, row.bounds.y + row.bounds.height / 2).frame();
        return host.takeSounds();
    }

    @Test
    public void shopSellsUpgradesAndReliveOpensThePacksAndReturnsToTheMenu() {
        assertFalse(ShopScreen.inStore);
        assertEquals("1000", offer(ShopScreen.upgradeButtons[0][0]));
        assertEquals(List.of("500", "1000", "300"), List.of(offer(row(0)), offer(row(1)), offer(row(2))));

        Progress.coins = 1600;
        // Level 1 of type 0 costs 500: 1600 - 500 = 1100, and transactions sums the coins spent.
        assertTrue(buy(row(0)).contains("buy.wav play"));
        assertEquals(1100, Progress.coins);
        assertArrayEquals(new int[] {1, 0, 0}, Progress.upgradeLevels);
        assertEquals(500, Progress.transactions);
        assertEquals(0.3f, LightProp.spawnChance, 0);
        assertEquals(10, EffectTimer.duration, 0);
        assertEquals("5,000", offer(row(0)));

        // The relive costs 1000, leaving 1100 - 1000 = 100.
        assertTrue(buy(ShopScreen.upgradeButtons[0][0]).contains("buy.wav play")); // Relive
        assertEquals(1, Progress.relives);
        assertEquals(100, Progress.coins);

        host.tap(340, 705).frame(); // STORE
        assertTrue(ShopScreen.inStore);
        // Selecting a pack only records the item and its SKU; coins stay at 100 because no
        // purchase is completed.
        host.tap(135, 545).frames(2); // K1
        assertEquals(1, Billing.selectedItem);
        assertEquals("coin_2000", Billing.lastSku);
        assertEquals(100, Progress.coins);

        // background() is expected to save the scroll offset into Progress and the progress
        // preferences.
        ShopScreen.scrollOffset = 40; // no scroll gesture reaches it: placed
        host.background();
        assertEquals(40, Progress.offset, 0);
        assertEquals(40, Gdx.app.getPreferences("progress").getFloat("offset", 0), 0);
        host.foreground();

        // The first BACK leaves the store for the item rows; the second leaves the shop.
        host.back();
        assertFalse(ShopScreen.inStore);
        assertEquals("ShopScreen", host.screenName());
        host.back();
        assertEquals("MenuScreen", host.screenName());
    }

    @Test
    public void withoutEnoughCoinsNothingIsTakenAndThePromptOffersCoins() {
        Progress.coins = 299;
        // 299 is one short of type 2's 300 price, so the buy plays fail.wav, takes nothing and
        // raises the prompt.
        assertTrue(buy(row(2)).contains("fail.wav play"));
        assertEquals(299, Progress.coins);
        assertEquals(0, Progress.upgradeLevels[2]);
        assertEquals(0, Progress.transactions);
        assertTrue(ShopScreen.notEnoughCoins);
        assertEquals("300", offer(row(2)));

        // CANCEL closes the prompt without opening the store; GET COIN at (330, 350) closes it and
        // opens the store.
        host.tap(140, 240).frame(); // CANCEL
        assertFalse(ShopScreen.notEnoughCoins);
        assertFalse(ShopScreen.inStore);

        Progress.coins = 300;
        assertTrue(buy(row(2)).contains("buy.wav play"));
        assertEquals(0, Progress.coins);
        assertEquals(1, Progress.upgradeLevels[2]);
        assertEquals(1000, BoostProp.scoreBonus, 0);

        // With 0 coins left, the next level's 3000 cannot be paid, so the prompt comes back.
        buy(row(2)); // 3000 needed
        assertTrue(ShopScreen.notEnoughCoins);
        host.tap(330, 350).frame(); // GET COIN
        assertFalse(ShopScreen.notEnoughCoins);
        assertTrue(ShopScreen.inStore);
    }

    @Test
    public void eachUpgradeGoesLevelByLevelToFull() {
        // prices[type][level - 1] is what each level takes, and offers[type][level - 1] is the
        // price shown after it, FULL after level 3.
        int[][] prices = {{500, 5000, 20000}, {1000, 10000, 50000}, {300, 3000, 15000}};
        String[][] offers = {{"5,000", "20,000", "FULL"}, {"10,000", "50,000", "FULL"}, {"3000", "15,000", "FULL"}};
        // spawn chance and timer (magnets, wings) or score bonus (bonuses) after each level
        float[][][] effects = {{{0.3f, 10}, {0.6f, 10}, {0.6f, 15}}, {{0.3f, 10}, {0.6f, 10}, {0.6f, 15}},
                {{0.3f, 1000}, {0.6f, 1000}, {0.6f, 5000}}};
        // 200000 covers all nine purchases: 25500 + 61000 + 18300 = 104800.
        Progress.coins = 200000;
        int spent = 0;
        for (int type = 0; type < 3; type++) {
            for (int level = 1; level <= 3; level++) {
                assertTrue(buy(row(type)).contains("buy.wav play"));
                spent += prices[type][level - 1];
                assertEquals(200000 - spent, Progress.coins);
                assertEquals(spent, Progress.transactions);
                assertEquals(level, Progress.upgradeLevels[type]);
                // Reads the two statics that this type's upgrade changes, in the order of the
                // effects table.
                float[] effect = type == 0 ? new float[] {LightProp.spawnChance, EffectTimer.duration}
                        : type == 1 ? new float[] {WingProp.spawnChance, FlightTimer.duration}
                        : new float[] {BoostProp.spawnChance, BoostProp.scoreBonus};
                assertArrayEquals(effects[type][level - 1], effect, 0);
                assertEquals(offers[type][level - 1], offer(row(type)));
            }
            // At FULL the tap plays only click.wav and changes neither coins nor level.
            assertEquals(List.of("click.wav play"), buy(row(type))); // FULL takes nothing
            assertEquals(200000 - spent, Progress.coins);
            assertEquals(3, Progress.upgradeLevels[type]);
        }
    }

    @Test
    public void coinPacksPayOnlyWhenTheStoreCompletesThePurchase() {
        // The pack at packs[i] sells coins[i], selected as item i + 1 with the SKU coin_ followed
        // by the amount.
        int[] coins = {2000, 5000, 10000, 20000, 50000, 100000};
        float[][] packs = {{135, 545}, {345, 545}, {135, 375}, {345, 375}, {135, 205}, {345, 205}};
        host.tap(340, 705).frame(); // STORE
        int total = 0;
        for (int i = 0; i < packs.length; i++) {
            host.tap(packs[i][0], packs[i][1]).frames(10);
            assertEquals(i + 1, Billing.selectedItem);
            assertEquals("coin_" + coins[i], Billing.lastSku);
            // Before completePurchase the total is unchanged, because selecting a pack credits
            // nothing.
            assertEquals(total, Progress.coins); // unpaid

            // completePurchase calls the listener given to setListener, and two frames later the
            // credit shows in coins, transactions and preferences.
            Billing.completePurchase();
            host.frames(2); // the shop keeps running
            // Running totals: 2000, 7000, 17000, 37000, 87000, 187000.
            total += coins[i];
            assertEquals(total, Progress.coins);
            assertEquals(total, Progress.transactions);
            assertEquals(total, Gdx.app.getPreferences("progress").getInteger("coins", 0));
        }
        // After the last purchase, two more frames draw the item rows with every level.
        host.back(); // to the items, which draw every row's level
        assertFalse(ShopScreen.inStore);
        host.frames(2);
    }
}
