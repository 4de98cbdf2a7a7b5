/*
 * Buys the last bonus level for 15000 coins and raises bonus drops to 0.6 odds worth 5000 points.
 * With too few coins it flags the shop's not-enough-coins prompt and plays the fail sound.
 */
package com.norvotia.screen;

import com.norvotia.game.BoostProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class BonusFullBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 15000) {
			Progress.upgradeBonuses();
			AchievementManager.onUpgradeMaxed();
			Progress.addCoins(-15000);
			Progress.recordTransaction(15000);
			AchievementManager.checkProgress();
			BoostProp.spawnChance = 0.6f;
			BoostProp.scoreBonus = 5000;
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
