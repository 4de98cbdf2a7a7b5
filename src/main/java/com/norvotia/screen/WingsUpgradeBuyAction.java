/*
 * Buys the second wings level for 10000 coins, raising wing drop odds from 0.3 to 0.6 while
 * flights stay at 10 seconds. Too few coins set ShopScreen.notEnoughCoins and play the fail sound.
 */
package com.norvotia.screen;

import com.norvotia.game.FlightTimer;
import com.norvotia.game.WingProp;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class WingsUpgradeBuyAction implements UpgradeAction {

	@Override
	public final void buy() {
		if (Progress.coins >= 10000) {
			Progress.upgradeWings();
			Progress.addCoins(-10000);
			Progress.recordTransaction(10000);
			AchievementManager.checkProgress();
			WingProp.spawnChance = 0.6f;
			FlightTimer.duration = 10;
			SoundManager.play(SoundManager.buySound);
		} else {
			ShopScreen.notEnoughCoins = true;
			SoundManager.play(SoundManager.failSound);
		}
	}

}
