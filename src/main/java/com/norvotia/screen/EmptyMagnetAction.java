/*
 * No-op purchase bound to the maxed FULL magnet level.
 */
package com.norvotia.screen;

final class EmptyMagnetAction implements UpgradeAction {

	@Override
	public final void buy() {
	}

}
