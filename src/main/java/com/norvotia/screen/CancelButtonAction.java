/*
 * Closes the shop's not-enough-coins prompt by clearing its static flag.
 */
package com.norvotia.screen;

import com.norvotia.game.Action;

final class CancelButtonAction implements Action {

	@Override
	public final void execute() {
		ShopScreen.notEnoughCoins = false;
	}

}
