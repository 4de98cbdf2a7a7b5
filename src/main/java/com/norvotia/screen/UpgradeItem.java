package com.norvotia.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norvotia.game.ClickableButton;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.screen.BaseScreen;
import com.priralia.game.assets.AssetLoader;

/**
 * A row of the shop's list at y (moved by ShopScreen.scrollOffset): icon, name, price,
 * description, level marks and the buy button. Group 0 is the relive, group 1 the upgrades,
 * whose row moves on to the next level's offer after a purchase.
 */
final class UpgradeItem extends ClickableButton {
	private static final float BUTTON_X = 340, BUTTON_Y = 10;
	private final float y;
	private final int group;
	private UpgradeDef def;

	UpgradeItem(float y, int group, UpgradeDef def) {
		super();
		this.y = y;
		this.group = group;
		this.def = def;
		bounds.set(boundsOf(BUTTON_X, y + BUTTON_Y, ShopScreen.buttonTextures[0]));
	}

	public final void draw(SpriteBatch batch) {
		float top = y + ShopScreen.scrollOffset;
		batch.draw(ShopScreen.cabinetTextures[0], 0, top);
		batch.draw(ShopScreen.upgradeRegions[group][def.type][0], 20, top + 10);
		batch.draw(ShopScreen.upgradeRegions[group][def.type][1], 130, top + 80);
		AssetLoader.drawWrappedText(batch, def.description, 130, top + 70, BaseScreen.font, 0.8f, 0.8f, 27);
		batch.draw(ShopScreen.coinsIcon, 130, top + 10);
		BaseScreen.font.draw(batch, def.price, 130 + ShopScreen.coinsIcon.getRegionWidth(), top + 30);
		if (group == 1 && Progress.upgradeLevels[def.type] > 0) {
			batch.draw(ShopScreen.levelTextures[Progress.upgradeLevels[def.type] - 1], 20, top);
		}
		// pressed look: 10 px larger on every side, as ImageButton draws it
		if (isActive()) {
			batch.draw(ShopScreen.buttonTextures[0], bounds.x - 10, bounds.y - 10, bounds.width + 20, bounds.height + 20);
		} else {
			batch.draw(ShopScreen.buttonTextures[0], bounds.x, bounds.y);
		}
	}

	public final void update() {
		bounds.y = y + BUTTON_Y + ShopScreen.scrollOffset;
		updateState();
	}

	@Override
	public final void onEnter() {
		SoundManager.play(SoundManager.click);
	}

	@Override
	public final void onActivate() {
		def.action.buy();
		// the odds and timers that the buy action set after its own saves
		Progress.save();
		if (group == 1) {
			// the next level's offer, "FULL" once the level reaches 3
			def = ShopScreen.upgradeDefs[def.type][Progress.upgradeLevels[def.type]];
		}
	}
}
