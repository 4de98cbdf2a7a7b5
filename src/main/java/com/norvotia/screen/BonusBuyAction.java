/*
 * Buys the first bonus level for 300 coins. It advances the bonus upgrade, deducts and logs the
 * cost, and checks achievements, then sets bonus drops to 0.3 odds worth 1000 points each.
 */
package com.norvotia.screen;

import com.norvotia.game.BoostProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class BonusBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 300) {
			Progress.upgradeBonuses();
			Progress.addCoins(-300);
			Progress.recordTransaction(300);
			AchievementManager.checkProgress();
			AchievementManager.onFirstUpgrade();
			BoostProp.spawnChance = 0.3f;
			BoostProp.scoreBonus = 1000;
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
