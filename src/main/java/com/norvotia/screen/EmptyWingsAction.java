/*
 * No-op purchase bound to the maxed FULL wings level.
 */
package com.norvotia.screen;

final class EmptyWingsAction implements UpgradeAction {

	@Override
	public final void buy() {
	}
}
