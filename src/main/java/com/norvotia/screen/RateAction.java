/*
 * Closes the rate prompt and sends empty message 5 through PriraLia's handler.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.PriraLia;

final class RateAction implements Action {
	private final GameScreen screen;

	RateAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		screen.rateVisible = false;
		// GameHandler code 5
		PriraLia.instance.handler.sendEmptyMessage(5);
	}

}
