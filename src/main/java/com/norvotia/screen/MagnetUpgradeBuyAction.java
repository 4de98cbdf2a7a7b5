package com.norvotia.screen;

import com.norvotia.game.EffectTimer;
import com.norvotia.game.LightProp;
import com.norvotia.game.assets.GameData;
import com.norvotia.game.audio.SoundManager;

final class MagnetUpgradeBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (GameData.coins>=20000) {
			GameData.upgradeMagnets();
			AchievementManager.onUpgradeMaxed();
			GameData.addCoins(-20000);
			GameData.recordTransaction(20000);
			AchievementManager.checkProgress();
			LightProp.spawnChance = 0.6f;
			EffectTimer.duration = 15;
			SoundManager.play(SoundManager.buySound);
		} else {
			SoundManager.play(SoundManager.failSound);
			ShopScreen.notEnoughCoins = true;
		}
	}

}
