/*
 * Leaves the round for a new MenuScreen built on the same game object.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;

final class MenuAction implements Action {
	private final GameScreen screen;

	MenuAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		screen.game.setScreen(new MenuScreen(screen.game));
	}

}
