package com.norvotia.screen;

/**
 * One offer of the shop: the price text, the upgrade type (index into Progress.upgradeLevels), the
 * description and what buying it does.
 */
final class UpgradeDef {
	final String price;
	final int type;
	final String description;
	final UpgradeAction action;

	UpgradeDef(String price, int type, String description, UpgradeAction action) {
		this.price = price;
		this.type = type;
		this.description = description;
		this.action = action;
	}
}
