package com.norvotia.screen;

import com.norvotia.game.Action;

final class LesGoAction implements Action {
	private final GameScreen screen;

	LesGoAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		// no relive left: open the store on the coin packs
		screen.continueVisible = false;
		ShopScreen.loadAssets();
		ShopScreen.inStore = true;
		screen.storeOpen = true;
	}

}
