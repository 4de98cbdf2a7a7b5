/*
 * Starts a purchase of the coin_20000 item, setting Billing's selected item to 4 first.
 */
package com.norvotia.screen;

import com.pay.billing.Billing;
import com.norvotia.game.Action;

final class CoinPack20000Action implements Action {

	@Override
	public final void execute() {
	
		Billing.selectedItem = 4;
		Billing.pay("coin_20000");
	}

}
