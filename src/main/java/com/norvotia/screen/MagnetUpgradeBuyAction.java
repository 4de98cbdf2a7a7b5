/*
 * Buys the third magnet level for 20000 coins and marks the maxed-upgrade achievement. It sets
 * magnet drops to 0.6 odds and EffectTimer.duration to 15, and short funds raise the shop prompt
 * instead.
 */
package com.norvotia.screen;

import com.norvotia.game.EffectTimer;
import com.norvotia.game.LightProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class MagnetUpgradeBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins>=20000) {
			Progress.upgradeMagnets();
			AchievementManager.onUpgradeMaxed();
			Progress.addCoins(-20000);
			Progress.recordTransaction(20000);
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
