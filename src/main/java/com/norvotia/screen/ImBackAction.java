/*
 * Spends one relive to go on with the round: it saves the lower count, hides the continue prompt,
 * revives the runner and resumes at STATE_HIT_GROUND.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;
import com.norvotia.game.assets.Progress;

final class ImBackAction implements Action {
	private final GameScreen screen;

	ImBackAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		Progress.relives--;
		Progress.save();
		screen.continueVisible = false;
		screen.reviveRunner();
		screen.phase = GameScreen.STATE_HIT_GROUND;
	}

}
