/*
 * Starts a purchase of the coin_10000 item, setting Billing's selected item to 3 first.
 */
package com.norvotia.screen;

import com.pay.billing.Billing;
import com.norvotia.game.Action;

final class CoinPack10000Action implements Action {

	@Override
	public final void execute() {
	
		Billing.selectedItem = 3;
		Billing.pay("coin_10000");
	}

}
