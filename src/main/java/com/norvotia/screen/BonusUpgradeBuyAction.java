/*
 * Buys the second bonus level for 3000 coins, raising bonus drop odds from 0.3 to 0.6 while each
 * drop stays worth 1000 points. Short funds raise the shop prompt instead.
 */
package com.norvotia.screen;

import com.norvotia.game.BoostProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class BonusUpgradeBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 3000) {
			Progress.upgradeBonuses();
			Progress.addCoins(-3000);
			Progress.recordTransaction(3000);
			AchievementManager.checkProgress();
			BoostProp.spawnChance = 0.6f;
			BoostProp.scoreBonus = 1000;
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
