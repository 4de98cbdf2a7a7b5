/*
 * Closes the not-enough-coins prompt and switches the shop to its coin packs.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;

final class GetCoinButtonAction implements Action {

	@Override
	public final void execute() {
		ShopScreen.notEnoughCoins = false;
		ShopScreen.inStore = true;
	}

}
