/*
 * Opens the continue prompt; canContinue is true only while at least one relive is left.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.assets.Progress;

final class SaveMeAction implements Action {
	private final GameScreen screen;

	SaveMeAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		screen.continueVisible = true;
		screen.canContinue = Progress.relives > 0;
	}

}
