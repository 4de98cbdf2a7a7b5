package com.norvotia.screen;

import com.norvotia.game.BoostProp;
import com.norvotia.game.assets.GameData;
import com.norvotia.game.audio.SoundManager;

final class BonusBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (GameData.coins >= 300) {
			GameData.upgradeBonuses();
			GameData.addCoins(-300);
			GameData.recordTransaction(300);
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
