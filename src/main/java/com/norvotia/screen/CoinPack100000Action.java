/*
 * Starts a purchase of the coin_100000 item, setting Billing's selected item to 6 first.
 */
package com.norvotia.screen;

import com.pay.billing.Billing;
import com.norvotia.game.Action;

final class CoinPack100000Action implements Action {

	@Override
	public final void execute() {
	
		Billing.selectedItem = 6;
		Billing.pay("coin_100000");
	}

}
