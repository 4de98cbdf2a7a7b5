package com.norvotia.screen;

import com.norvotia.game.Action;

final class StoreButtonAction implements Action {

	@Override
	public final void execute() {
		// switches between the upgrades and the coin packs
		ShopScreen.inStore = !ShopScreen.inStore;
	}

}
