package com.norvotia.screen;

import com.norvotia.game.BoostProp;
import com.norvotia.game.assets.GameData;
import com.norvotia.game.audio.SoundManager;

final class BonusUpgradeBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (GameData.coins >= 3000) {
			GameData.upgradeBonuses();
			GameData.addCoins(-3000);
			GameData.recordTransaction(3000);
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
