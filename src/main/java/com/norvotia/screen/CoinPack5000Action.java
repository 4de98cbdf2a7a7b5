/*
 * Starts payment for product coin_5000 as item 2, which ShopScreen.onPurchased credits as 5000
 * coins.
 */
package com.norvotia.screen;

import com.pay.billing.Billing;
import com.norvotia.game.Action;

final class CoinPack5000Action implements Action {

	@Override
	public final void execute() {
	
		Billing.selectedItem = 2;
		Billing.pay("coin_5000");
	}

}
