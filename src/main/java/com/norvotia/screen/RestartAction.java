/*
 * Resets the GameScreen for a new round. It clears game state and traffic, rewinds the ready
 * sprite, restores the intro flags, sets phase READY_TO_FLY, hides ads and starts the round's
 * track. ButtonRestartAction reuses it after banking the score.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.PriraLia;
import com.norvotia.game.Traffic;
import com.norvotia.game.audio.SoundManager;

final class RestartAction implements Action {
	private final GameScreen screen;

	RestartAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		// a fresh round in the same screen, as when loading ends
		screen.resetGame();
		Traffic.reset();
		screen.readySprite.restart();
		screen.inIntro = true;
		screen.roundEnded = false;
		screen.transitionTimer = 0;
		screen.phase = GameScreen.READY_TO_FLY;
		PriraLia.hideAds();
		SoundManager.play(SoundManager.TRACK_SHOP);
	}

}
