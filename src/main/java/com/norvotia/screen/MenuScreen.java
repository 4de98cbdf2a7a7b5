/*
 * Shows the rider cards, START and SHOP over the shared background, and routes their taps. A card
 * selects its rider only when that rider is unlocked, START opens a GameScreen, and SHOP loads the
 * shop's assets and opens it on the upgrades list. Each update checks the back key first, then
 * START, then SHOP, and polls the cards only when neither button's updateState returns true.
 * Building the screen turns sound back on and starts the menu music.
 */
package com.norvotia.screen;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.norvotia.game.BackKeyState;
import com.norvotia.game.ImageButton;
import com.norvotia.game.PriraLia;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.core.BaseGame;
import com.norvotia.game.screen.BaseScreen;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;

/**
 * The menu: pick one of the four riders (locked ones stay locked), start a round or open the
 * shop. Back asks the activity to exit.
 */
public final class MenuScreen extends BaseScreen {
	private final ImageButton[] riderButtons = new ImageButton[4];
	private final ImageButton startButton, shopButton;
	private final TextureRegion lockRegion;
	private final TextureRegion[] bangRegions = new TextureRegion[2];

	public MenuScreen(final BaseGame game) {
		super(game);
		TextureAtlas atlas = AssetLoader.getAtlas("menu1");
		for (int i = 0; i < riderButtons.length; i++) {
			// The loop variable can't be captured by a lambda, so each card's action keeps its own
			// copy of the index.
			final int rider = i;
			// Cards start at x 20, 115 px apart, at y 330; for example card 2 starts at 20 + 2 *
			// 115 = 250. Their atlas names run role1 to role4.
			riderButtons[i] = new ImageButton(20 + i * 115, 330, atlas, "role" + (i + 1));
			riderButtons[i].action = () -> {
				// A tap on a locked card leaves the current selection as it was.
				if (Progress.unlocked[rider]) {
					GameData.selectedCar = rider;
				}
			};
		}
		startButton = new ImageButton(160, 170, atlas, "START");
		startButton.action = () -> game.setScreen(new GameScreen(game));
		shopButton = new ImageButton(160, 80, atlas, "SHOP");
		shopButton.action = () -> {
			ShopScreen.loadAssets();
			// inStore false opens the shop on the upgrades list rather than the coin packs.
			ShopScreen.inStore = false;
			game.setScreen(new ShopScreen(game));
		};
		lockRegion = AssetLoader.getRegion(atlas, "lock");
		bangRegions[0] = AssetLoader.getRegion(atlas, "BANG_BASKET");
		bangRegions[1] = AssetLoader.getRegion(atlas, "BANG_WHITE");
		// a round with rider 1 or 3 turned music off
		SoundManager.setEnabled(true);
		SoundManager.play(music = SoundManager.menuMusic);
	}

	@Override
	public final void update(float delta) {
		// Back takes priority: that frame sends empty message 4 to PriraLia's handler and polls no
		// button.
		if (BackKeyState.backReleased) {
			PriraLia.instance.handler.sendEmptyMessage(4);
		} else if (!startButton.updateState() && !shopButton.updateState()) {
			for (ImageButton button : riderButtons) {
				button.updateState();
			}
		}
	}

	@Override
	public final void render(float delta) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.draw(AssetLoader.backgroundRegion, 0, 0);
		AssetLoader.drawTree(batch);
		AssetLoader.drawHang(batch);
		AssetLoader.titleAnim.draw(batch, delta);
		AssetLoader.drawMoneyBar(batch, bangRegions);
		for (int i = 0; i < riderButtons.length; i++) {
			// the selected rider's card is drawn larger
			if (i == GameData.selectedCar) {
				// The selected rider's card is drawn at 1.15 times its size.
				riderButtons[i].drawScaled(batch, 1.15f);
			} else {
				riderButtons[i].draw(batch);
			}
			if (!Progress.unlocked[i]) {
				// The lock icon is placed 30 px right and 50 px up from the card's bounds corner.
				batch.draw(lockRegion, riderButtons[i].bounds.x + 30, riderButtons[i].bounds.y + 50);
			}
		}
		startButton.draw(batch);
		shopButton.draw(batch);
		batch.end();
	}
}
