package com.norvotia.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Background of the shop's "not enough coins" prompt: the strips' top and bottom with the middle
 * stretched between them, from y 150 up to the hang bar at 620. Built before the store's regions
 * are loaded, so it reads them only when drawn.
 */
final class PromptBox {
	private static final float BOTTOM = 150, TOP = 620;

	public final void draw(SpriteBatch batch) {
		float upY = TOP - ShopScreen.stripTextures[0].getRegionHeight();
		float midY = BOTTOM + ShopScreen.stripTextures[2].getRegionHeight();
		batch.draw(ShopScreen.stripTextures[0], 0, upY, 480, ShopScreen.stripTextures[0].getRegionHeight());
		batch.draw(ShopScreen.stripTextures[1], 0, midY, 480, upY - midY);
		batch.draw(ShopScreen.stripTextures[2], 0, BOTTOM, 480, ShopScreen.stripTextures[2].getRegionHeight());
	}
}
