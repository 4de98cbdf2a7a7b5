/*
 * Buys the 5000-coin magnet upgrade. It raises the magnet level, charges and records the price,
 * checks achievements, and sets light props to spawn at 0.6 for 10-second effects.
 */
package com.norvotia.screen;

import com.norvotia.game.EffectTimer;
import com.norvotia.game.LightProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class MagnetOddsBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 5000) {
			Progress.upgradeMagnets();
			Progress.addCoins(-5000);
			Progress.recordTransaction(5000);
			AchievementManager.checkProgress();
			LightProp.spawnChance = 0.6f;
			EffectTimer.duration = 10;
			SoundManager.play(SoundManager.buySound);
		} else {
			// Below 5000 coins nothing changes except the prompt flag and the fail sound.
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
