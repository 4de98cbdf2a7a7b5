package com.norvotia.screen;

import com.norvotia.game.Action;

final class ResumeAction implements Action {
	private final GameScreen screen;

	ResumeAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		// the pause menu fades out, then updatePaused returns to lastPhase
		screen.inIntro = false;
	}

}
