/*
 * Ends a finished round from its button: the round's score is banked as coins and zeroed, then the
 * shared RestartAction starts a fresh round in the same GameScreen.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.assets.Progress;

final class ButtonRestartAction implements Action {
	private final GameScreen screen;
	private final RestartAction restart;

	ButtonRestartAction(GameScreen screen) {
		this.screen = screen;
		restart = new RestartAction(screen);
	}

	@Override
	public final void execute() {
		// bank the round's coins, then a fresh round
		Progress.addCoins(screen.runner.score);
		screen.runner.score = 0;
		restart.execute();
	}

}
