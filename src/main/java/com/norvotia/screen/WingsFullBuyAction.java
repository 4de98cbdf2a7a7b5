package com.norvotia.screen;

import com.norvotia.game.FlightTimer;
import com.norvotia.game.WingProp;
import com.norvotia.game.assets.GameData;
import com.norvotia.game.audio.SoundManager;

final class WingsFullBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (GameData.coins >= 50000) {
			GameData.upgradeWings();
			AchievementManager.onUpgradeMaxed();
			GameData.addCoins(-50000);
			GameData.recordTransaction(50000);
			AchievementManager.checkProgress();
			WingProp.spawnChance = 0.6f;	
			FlightTimer.duration = 15;
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
