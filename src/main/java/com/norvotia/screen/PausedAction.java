/*
 * Quits a round from the pause menu. It marks the round ended, stops all sound, resets the
 * transition timer, switches to STATE_MENU and shows ads.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.PriraLia;
import com.norvotia.game.audio.SoundManager;

final class PausedAction implements Action {
	private final GameScreen screen;

	PausedAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		// same as the back key while riding
		screen.roundEnded = true;
		SoundManager.stopAll();
		screen.transitionTimer = 0;
		screen.phase = GameScreen.STATE_MENU;
		PriraLia.showAds();
	}

}
