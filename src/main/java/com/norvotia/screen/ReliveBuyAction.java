/*
 * Buys one relive for 1000 coins and saves right away. With fewer coins it sets the shop's
 * not-enough-coins flag and plays the fail sound.
 */
package com.norvotia.screen;

import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class ReliveBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		// At exactly 1000 coins the purchase goes through and leaves 0.
		if (Progress.coins >= 1000) {
			Progress.relives++;
			Progress.addCoins(-1000);
			Progress.recordTransaction(1000);
			Progress.save();
			AchievementManager.checkProgress();
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
