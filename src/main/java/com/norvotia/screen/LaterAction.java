/*
 * Dismisses the rate prompt by hiding it; unlike RateAction, it sends no handler message.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;

final class LaterAction implements Action {
	private final GameScreen screen;

	LaterAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		screen.rateVisible = false;
	}

}
