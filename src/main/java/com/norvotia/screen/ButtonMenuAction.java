package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;

final class ButtonMenuAction implements Action {
	private final GameScreen screen;

	ButtonMenuAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		// store the round's results and return to the menu, as the back key does
		Progress.addDistance(screen.distance);
		Progress.addCoins(screen.runner.score);
		screen.runner.score = 0;
		SoundManager.stop(SoundManager.TRACK_SHOP);
		screen.game.setScreen(new MenuScreen(screen.game));
	}

}
