package com.norvotia.screen;

import com.norvotia.game.Action;

final class ShopAction implements Action {
	private final GameScreen screen;

	ShopAction(GameScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		// the upgrades list (LES GO may have left the store on the coin packs)
		ShopScreen.loadAssets();
		ShopScreen.inStore = false;
		screen.storeOpen = true;
	}

}
