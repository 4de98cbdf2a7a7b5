/*
 * Buys the first wings level for 1000 coins. It advances the wings upgrade, deducts and logs the
 * cost, and fires the first-upgrade and progress achievement checks, then sets wing drops to 0.3
 * odds with 10-second flights.
 */
package com.norvotia.screen;

import com.norvotia.game.FlightTimer;
import com.norvotia.game.WingProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class WingsBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 1000) {
			Progress.upgradeWings();
			Progress.addCoins(-1000);
			Progress.recordTransaction(1000);
			AchievementManager.checkProgress();
			AchievementManager.onFirstUpgrade();
			WingProp.spawnChance = 0.3f;
			FlightTimer.duration = 10;
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
