/*
 * Buys a magnet upgrade for 500 coins. It raises the magnet level, charges and records the price,
 * updates achievements, and sets light props to spawn at 0.3 for 10-second effects.
 */
package com.norvotia.screen;

import com.norvotia.game.EffectTimer;
import com.norvotia.game.LightProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class MagnetBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 500) {
			Progress.upgradeMagnets();
			Progress.addCoins(-500);
			Progress.recordTransaction(500);
			AchievementManager.checkProgress();
			AchievementManager.onFirstUpgrade();
			// These values are saved by the shop row's Progress.save after buy returns.
			LightProp.spawnChance = 0.3f;
			EffectTimer.duration = 10;
			SoundManager.play(SoundManager.buySound);
		} else {
			// With fewer than 500 coins nothing is bought; only the prompt flag is set.
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
