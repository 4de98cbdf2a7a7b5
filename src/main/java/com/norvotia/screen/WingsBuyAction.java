package com.norvotia.screen;

import com.norvotia.game.FlightTimer;
import com.norvotia.game.WingProp;
import com.norvotia.game.assets.GameData;
import com.norvotia.game.audio.SoundManager;

final class WingsBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (GameData.coins >= 1000) {
			GameData.upgradeWings();
			GameData.addCoins(-1000);
			GameData.recordTransaction(1000);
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
