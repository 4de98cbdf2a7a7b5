package com.norvotia.screen;

/**
 * What a shop item's buy button does.
 */
interface UpgradeAction {
	void buy();
}
