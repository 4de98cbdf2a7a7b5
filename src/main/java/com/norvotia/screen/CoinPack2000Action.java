/*
 * Starts payment for product coin_2000 as item 1, which ShopScreen.onPurchased credits as 2000
 * coins.
 */
package com.norvotia.screen;

import com.pay.billing.Billing;
import com.norvotia.game.Action;

final class CoinPack2000Action implements Action {

	@Override
	public final void execute() {
	
		Billing.selectedItem = 1;
		Billing.init();
		Billing.pay("coin_2000");
	}

}
