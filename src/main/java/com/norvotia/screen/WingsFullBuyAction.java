/*
 * Buys the last wings level for 50000 coins, records the maxed-upgrade achievement, and sets wing
 * drops to 0.6 odds with 15-second flights. With too few coins it raises the shop's
 * not-enough-coins prompt and plays the fail sound.
 */
package com.norvotia.screen;

import com.norvotia.game.FlightTimer;
import com.norvotia.game.WingProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class WingsFullBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 50000) {
			Progress.upgradeWings();
			AchievementManager.onUpgradeMaxed();
			Progress.addCoins(-50000);
			Progress.recordTransaction(50000);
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
