package com.norvotia.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.screen.BaseScreen;

/**
 * The shop's achievements: a short banner for a few seconds after an item is enabled, an upgrade
 * reaches its last level, or every upgrade is full.
 */
final class AchievementManager {
	static final Banner banner = new Banner();
	// the "all full" banner is shown once per run of the app
	private static boolean allFullShown = false;

	static final class Banner {
		private static final float SHOWN = 3;
		private String text;
		private float timer = 0;

		final void show(String text) {
			this.text = text;
			timer = SHOWN;
		}

		final void reset() {
			timer = 0;
		}
	}

	static void checkProgress() {
		if (!allFullShown && Progress.upgradeLevels[0] == 3 && Progress.upgradeLevels[1] == 3
				&& Progress.upgradeLevels[2] == 3) {
			allFullShown = true;
			banner.show("Achievement: all upgrades full!");
		}
	}

	static void onFirstUpgrade() {
		banner.show("Achievement: first upgrade!");
	}

	static void onUpgradeMaxed() {
		banner.show("Achievement: upgrade maxed!");
	}

	static void render(SpriteBatch batch, float delta) {
		if (banner.timer > 0) {
			banner.timer -= delta;
			BaseScreen.font.draw(batch, banner.text, 90, 630);
		}
	}
}
