/*
 * Declines the continue offer by hiding its prompt; no relive is spent.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;

final class NoThanksAction implements Action {
	private final GameScreen screen;

	NoThanksAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		screen.continueVisible = false;
	}

}
