/*
 * No-op purchase bound to the maxed FULL bonus level.
 */
package com.norvotia.screen;

final class EmptyBonusAction implements UpgradeAction {

	@Override
	public final void buy() {
	}

}
