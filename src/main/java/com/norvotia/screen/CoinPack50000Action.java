/*
 * Starts a purchase of the coin_50000 item, setting Billing's selected item to 5 first.
 */
package com.norvotia.screen;

import com.pay.billing.Billing;
import com.norvotia.game.Action;

final class CoinPack50000Action implements Action {

	@Override
	public final void execute() {
	
		Billing.selectedItem = 5;
		Billing.pay("coin_50000");
	}

}
