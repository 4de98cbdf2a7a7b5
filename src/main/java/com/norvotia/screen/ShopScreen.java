/*
 * Runs the in-game shop, whose two pages share static state: an upgrade list of relive and
 * power-up rows, and a coin store of six paid packs. loadAssets must run once before drawing,
 * since it fills every texture and button static and lays out the list. Each update first steps a
 * short start-up state machine and then routes input through updateStore, while render draws
 * renderStore only once the state reaches 2. Buy actions set notEnoughCoins to swap the list for a
 * prompt, and billing calls onPurchased to credit bought coins.
 */
package com.norvotia.screen;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pay.billing.Billing;
import com.pay.billing.PurchaseListener;
import com.norvotia.game.BackKeyState;
import com.norvotia.game.ImageButton;
import com.norvotia.game.core.BaseGame;
import com.priralia.game.assets.AssetLoader;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.screen.BaseScreen;

public final class ShopScreen extends BaseScreen implements PurchaseListener{
	
	/**
	 * Two decorative regions drawn at the left of the coin header; loadAssets fills them.
	 */
	public static TextureRegion[] bangRegions = new TextureRegion[2];
	
	/**
	 * Top, middle and bottom background halves; each is drawn at x 0 and again mirrored at x 240
	 * to span the width.
	 */
	public static TextureRegion[] backgroundTextures = new TextureRegion[3];
	public static TextureRegion[] buttonTextures = new TextureRegion[2];
	public static TextureRegion[] cabinetTextures = new TextureRegion[2];
	public static TextureRegion[] stripTextures = new TextureRegion[3];
	public static TextureRegion[] levelTextures = new TextureRegion[3];
	/**
	 * Coin header pieces: index 0 is the backdrop, and 1 to 3 are the left cap, the stretchable
	 * middle and the right cap of the coin bar.
	 */
	public static TextureRegion[] bangUiTextures = new TextureRegion[4];
	
	public static TextureRegion price199Icon, price499Icon, price999Icon, price1999Icon, price4999Icon, price9999Icon;
	public static TextureRegion storeTitle, storeButtonLight, storeTitleLight, itemsTitle, upgradesTitle;
	public static TextureRegion hangBackground; 
	/**
	 * Picks which page renderStore and updateStore use: true for the coin packs, false for the
	 * upgrade list. The back key clears it.
	 */
	public static boolean inStore = false;
	/**
	 * Atlas names for upgrade icons, indexed [row][item][0 or 1]; loadAssets reads exactly two
	 * names per item, so each innermost pair must stay two long.
	 */
	private static final String[][][] upgradeIconNames = {
		//helmet
		{{"Relive", "HELMT"},},
		{{"Lodestone", "magnets"}, {"CLOUD", "WINGS"}, {"Snow", "BONUSES"}}
	};
	
	/**
	 * One row per power-up (magnets, wings, bonuses) with four levels each, indexed by
	 * Progress.upgradeLevels. The second argument repeats the row index, and the last level is a
	 * no-op FULL entry.
	 */
	static final UpgradeDef[][] upgradeDefs = {
		//magnets
		{new UpgradeDef("500", 0, "Enable Magnets to collect  coins automatically in 10s.", new MagnetBuyAction()),
			new UpgradeDef("5,000", 0, "Upgrade Magnets to increase occurrence odds.", new MagnetOddsBuyAction()),
			new UpgradeDef("20,000", 0, "Collect coins automatically in 15s.", new MagnetUpgradeBuyAction()),
			new UpgradeDef("FULL", 0, "FULL", new EmptyMagnetAction())
		},
		//wings
		{new UpgradeDef("1000", 1, "Enable Wings to fly up and not collide for 10s.", new WingsBuyAction()),
			new UpgradeDef("10,000", 1, "Upgrade Wings to increase  occurrence odds.", new WingsUpgradeBuyAction()),
			new UpgradeDef("50,000", 1, "Upgrade to fly up and not  collide for 15s.", new WingsFullBuyAction()),
			new UpgradeDef("FULL", 1, "FULL.", new EmptyWingsAction())
		},
		//bonuses
		{new UpgradeDef("300", 2, "Enable Bonuses to add 1000 points per time.", new BonusBuyAction()),
			new UpgradeDef("3000", 2, "Upgrade Bonuses to increase occurrence odds.", new BonusUpgradeBuyAction()),
			new UpgradeDef("15,000", 2, "Enable Bonuses to add 5000 points per time.", new BonusFullBuyAction()),
			new UpgradeDef("FULL", 2, "FULL.", new EmptyBonusAction())
		},
	};
	
	/**
	 * Rows actually shown: row 0 holds the relive item and row 1 the current level of each
	 * power-up. It is built once at class initialization, so it must stay declared after
	 * upgradeDefs, and it reflects upgradeLevels as they were at that moment.
	 */
	private static final UpgradeDef[][] continueDefs = {
		//continue
		{new UpgradeDef("1000", 0, "Save you and continue runn-ing.", new ReliveBuyAction()),},
		{upgradeDefs[0][Progress.upgradeLevels[0]],	upgradeDefs[1][Progress.upgradeLevels[1]], upgradeDefs[2][Progress.upgradeLevels[2]]},
	};
	

	public static TextureRegion[][][] upgradeRegions = new TextureRegion[upgradeIconNames.length][][];
	/**
	 * Sized from continueDefs so each shown row gets its own button array; loadAssets fills the
	 * arrays.
	 */
	public static UpgradeItem[][] upgradeButtons = new UpgradeItem[continueDefs.length][];
	
	/**
	 * titleY anchors the list layout; loadAssets derives upgradesY, listHeight and scrollMax from
	 * it.
	 */
	private static float titleY = 610, upgradesY = 0, scrollMax = 0, scrollVelocity = 0, listHeight = 0;
	/**
	 * Vertical shift added to the list titles; pause stores it through Progress.saveOffset.
	 */
	public static float scrollOffset = 0;
	public static float scrollX = 0;
	
	/**
	 * Guards loadAssets so regions and buttons are built only once.
	 */
	public static boolean loaded = false;
	/**
	 * While true, both drawing and input switch to the not-enough-coins prompt.
	 */
	public static boolean notEnoughCoins = false;
	
	private static ImageButton cancelButton, getCoinButton;
	private static PromptBox promptBox = new PromptBox();
	public static ImageButton k1Button, k2Button, k3Button, k4Button, k5Button, k6Button, storeButton;
	public static TextureRegion coinsIcon, numberIcon;
	private static float dragOffset = 0;
	private static int maxLevel = 2;
	private static float scrollSpeed = 30;
	/**
	 * Current scale of the pulsing light behind the store title or store button; pulseScale
	 * changes it each call.
	 */
	private static float pulseValue = 1;
	private static boolean pulseUp = true;
	/**
	 * Feeds the scrollStep formula in loadAssets.
	 */
	private static float maxOffset = 650;
	private static float scrollStep = 20;



	/**
	 * Prepares a fresh visit: it starts the shop music and keeps it in music, clears any old
	 * prompt, and resets the achievement banner. It also registers this screen so billing results
	 * reach onPurchased.
	 */
	public ShopScreen(BaseGame host)
	{
		super(host);

		fading = false;
		
		SoundManager.play(music = SoundManager.shopMusic);
		
		notEnoughCoins = false;
		AchievementManager.banner.reset();
		
		Billing.setListener(this);
	}
	
	/**
	 * Credits p bought coins, logs p as a transaction and re-checks achievements; onPurchased
	 * calls it once for the matched pack.
	 */
	private static void applyPurchase(int p)
	{
		Progress.addPurchasedCoins(p);
		Progress.recordTransaction(p);
		AchievementManager.checkProgress();
		
	}
	
	/**
	 * Draws the coin bar, whose middle stretches to fit the digits: its width is the larger of 100
	 * and the digit count times AssetLoader.digitWidth plus 25. With 5 digits of width 20, 125
	 * beats 100, so the right cap sits at begin + 125 and the coin icon 20 px inside it.
	 */
	private static void drawCoinHeader(SpriteBatch sb, TextureRegion[] bangRegions)
	{
		float digitFill = 100;
		float offset = 25;
		String coins = "" + Progress.coins;
		sb.draw(bangUiTextures[1], 100, 655);
		if (coins.length() * AssetLoader.digitWidth + offset < 100) digitFill = 100;
		else digitFill = coins.length() * AssetLoader.digitWidth + offset;
		float begin = 100 + bangUiTextures[1].getRegionWidth();
		sb.draw(bangUiTextures[2], begin, 655, digitFill, bangUiTextures[2].getRegionHeight());
		AssetLoader.drawNumber(sb, begin, 665, coins);
		
		sb.draw(bangUiTextures[3], begin + digitFill, 655);
		sb.draw(AssetLoader.moneyRegions[4], begin + digitFill - 20, 665);
		sb.draw(bangUiTextures[0], 5, 660);
		sb.draw(bangRegions[0], 15, 673);
		sb.draw(bangRegions[1], 125, 692);
	}
	
	/**
	 * Draws one frame of the current page and needs loadAssets first, since every region and
	 * button it uses comes from there. The shared middle background goes first and the achievement
	 * banner last, so the banner overlays either page.
	 */
	public static void renderStore() {

		batch.draw(backgroundTextures[1], 0, 40);
		batch.drawFlipX(backgroundTextures[1], 240, 40);
		// Coin store page: six pack buttons in a two-by-three grid, each followed by its price
		// image.
		if (inStore) {
			
			batch.draw(backgroundTextures[0], 0, 750);
			batch.drawFlipX(backgroundTextures[0], 240, 750);
			batch.draw(backgroundTextures[2], 0, 0);
			batch.drawFlipX(backgroundTextures[2], 240, 0);
			
			k1Button.draw(batch);
			batch.draw(price199Icon, 120, 440);
			k2Button.draw(batch);
			batch.draw(price499Icon, 330, 440);
			k3Button.draw(batch);
			batch.draw(price999Icon, 120, 270);
			k4Button.draw(batch);
			batch.draw(price1999Icon, 330, 270);
			k5Button.draw(batch);
			batch.draw(price4999Icon, 120, 95);
			k6Button.draw(batch);
			batch.draw(price9999Icon, 330, 95);
			batch.draw(hangBackground, 0, 650);
			drawCoinHeader(batch, bangRegions);
			pulseScale();
			// The light is centred on (365, 710): x and y shift back by half the scaled size, so
			// it grows and shrinks around that point.
			batch.draw(storeTitleLight, 365 - storeTitleLight.getRegionWidth() * pulseValue / 2, 
					710 - storeTitleLight.getRegionHeight() * pulseValue /2,
					storeTitleLight.getRegionWidth() * pulseValue,
					storeTitleLight.getRegionHeight() * pulseValue);
			batch.draw(storeTitle, 270, 675);
		}
		else {
			// Upgrade list page: the titles shift by scrollOffset, then the top and bottom
			// background bands are drawn over the rows so scrolled rows vanish behind them.
			batch.draw(itemsTitle, 279, titleY + scrollOffset);
			batch.draw(upgradesTitle, 68, upgradesY + scrollOffset);
			for (int i = 0; i < upgradeButtons.length; i ++) {
				for (int j = 0; j < upgradeButtons[i].length; j ++) {
					upgradeButtons[i][j].draw(batch);
				}
			}
			batch.draw(backgroundTextures[0], 0, 750);
			batch.drawFlipX(backgroundTextures[0], 240, 750);
			batch.draw(backgroundTextures[2], 0, 0);
			batch.drawFlipX(backgroundTextures[2], 240, 0);
			// The prompt replaces the coin header and store button, and its hang background sits
			// 30 px lower, at 620.
			if (notEnoughCoins) {
				
				promptBox.draw(batch);
				batch.draw(AssetLoader.button1Region, 0, 300);
				batch.drawFlipX(AssetLoader.button1Region, 0, 190);
				getCoinButton.draw(batch);
				cancelButton.draw(batch);
				batch.draw(hangBackground, 0, 620);
				font.draw(batch, "It is not enough!!!", 85, 705);
				font.draw(batch, "Do you want more?", 80, 675);
				
			}
			else {
				batch.draw(hangBackground, 0, 650);
				drawCoinHeader(batch, bangRegions);
				pulseScale();
				// Same pulse as the store title, but centred on (350, 705) behind the store
				// button.
				batch.draw(storeButtonLight, 350 - storeButtonLight.getRegionWidth() * pulseValue / 2, 
					705 - storeButtonLight.getRegionHeight() * pulseValue /2,
					storeButtonLight.getRegionWidth() * pulseValue,
					storeButtonLight.getRegionHeight() * pulseValue);
				storeButton.draw(batch);
			}
		}
		
		AchievementManager.render(batch, deltaTime);

	}
	
	/**
	 * Builds all shop regions, buttons and list rows from the store atlas, then derives the scroll
	 * range. Starting from titleY 610, y begins at 630 and the relive row lands at 500. upgradesY
	 * then becomes 450 and the power-up rows land at 340, 210 and 80, so listHeight is 530,
	 * scrollMax is 50 and scrollStep is about 306.6.
	 */
	public static void loadAssets() {
		if (!loaded) {  
			AssetLoader.loadStore();
			
			price199Icon = AssetLoader.getRegion(AssetLoader.storeAtlas, "199");
			price499Icon = AssetLoader.getRegion(AssetLoader.storeAtlas, "499");
			price999Icon = AssetLoader.getRegion(AssetLoader.storeAtlas, "999");
			price1999Icon = AssetLoader.getRegion(AssetLoader.storeAtlas, "1999");
			price4999Icon = AssetLoader.getRegion(AssetLoader.storeAtlas, "4999");
			price9999Icon = AssetLoader.getRegion(AssetLoader.storeAtlas, "9999");
			storeTitle = AssetLoader.getRegion(AssetLoader.storeAtlas, "STORE 2");
			
			//coin paks and button actions
			k1Button = new ImageButton(65, 470, AssetLoader.storeAtlas, "K1");
			k2Button = new ImageButton(275, 470, AssetLoader.storeAtlas, "K2");
			k3Button = new ImageButton(65, 300, AssetLoader.storeAtlas, "K3");
			k4Button = new ImageButton(275, 300, AssetLoader.storeAtlas, "K4");
			k5Button = new ImageButton(65, 130, AssetLoader.storeAtlas, "K5");
			k6Button = new ImageButton(275, 130, AssetLoader.storeAtlas, "K6");
			storeButton = new ImageButton(240, 675, AssetLoader.storeAtlas, "STORE");
			storeButtonLight = AssetLoader.getRegion(AssetLoader.storeAtlas, "STORE_light");
			storeTitleLight = AssetLoader.getRegion(AssetLoader.storeAtlas, "STORE 2_light");
			// Buttons bind in order to the 2000 to 100000 coin packs; onPurchased maps
			// selectedItem 1 to 6 to these same amounts in this order.
			k1Button.action = new CoinPack2000Action();
			k2Button.action = new CoinPack5000Action();
			k3Button.action = new CoinPack10000Action();
			k4Button.action = new CoinPack20000Action();
			k5Button.action = new CoinPack50000Action();
			k6Button.action = new CoinPack100000Action();
			storeButton.action = new StoreButtonAction();
			
			bangUiTextures[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BANG_BG");
			bangUiTextures[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "UI_SELECT_Moneyleft");
			bangUiTextures[2] = AssetLoader.getRegion(AssetLoader.storeAtlas, "UI_SELECT_Moneymiddle");
			bangUiTextures[3] = AssetLoader.getRegion(AssetLoader.storeAtlas, "UI_SELECT_Moneyright");
			
			bangRegions[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BANG_BASKET");
			bangRegions[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BANG_WHITE");
			
			backgroundTextures[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BG_UP_half");
			backgroundTextures[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BG_MIDDLE_half");
			backgroundTextures[2] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BG_DOWN_half");
			
			hangBackground = AssetLoader.getRegion(AssetLoader.storeAtlas, "BG_Hang");
			
			stripTextures[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "Strips_UP");
			stripTextures[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "Strips_MID");
			stripTextures[2] = AssetLoader.getRegion(AssetLoader.storeAtlas, "Strips_DOWN");
			
			buttonTextures[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BUTTON_BUY_COINS");
			buttonTextures[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "BUTTON_UPGRADES");
			
			cabinetTextures[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "Cabinet");
			cabinetTextures[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "Cabinet_2");
			
			levelTextures[0] = AssetLoader.getRegion(AssetLoader.storeAtlas, "level1");
			levelTextures[1] = AssetLoader.getRegion(AssetLoader.storeAtlas, "level2");
			levelTextures[2] = AssetLoader.getRegion(AssetLoader.storeAtlas, "level3");
			
			getCoinButton = new ImageButton(240, 320, AssetLoader.storeAtlas, "GET COIN");
			cancelButton = new ImageButton(50, 210, AssetLoader.storeAtlas, "CANCEL");
			getCoinButton.action = new GetCoinButtonAction();
			cancelButton.action = new CancelButtonAction();
			itemsTitle = AssetLoader.getRegion(AssetLoader.storeAtlas, "ITEMS");
			// The icon table mirrors the shape of upgradeIconNames: one array per row and two
			// regions per item.
			for (int i = 0; i < upgradeIconNames.length; i ++) {
				upgradeRegions[i] = new TextureRegion[upgradeIconNames[i].length][];
				for (int j = 0; j < upgradeIconNames[i].length; j ++) {
					upgradeRegions[i][j] = new TextureRegion[2];
					for (int t = 0; t < 2; t ++) {
						upgradeRegions[i][j][t] = AssetLoader.getRegion(AssetLoader.storeAtlas, upgradeIconNames[i][j][t]);
					}
				}
			}
			upgradesTitle = AssetLoader.getRegion(AssetLoader.storeAtlas, "UPGRADES");
			//create buttons for items
			
			float itemSepY = 20;
			float y = 20 + titleY;
			for (int i = 0; i < upgradeButtons.length; i ++) {
				// Before the power-up row, the upgrades title is placed 50 below the last y, and
				// the list resumes 20 under it.
				if (i == 1) {
					upgradesY = y - 50;
					y = upgradesY + itemSepY;
				}
				upgradeButtons[i] = new UpgradeItem[continueDefs[i].length];
				for (int j = 0; j < upgradeButtons[i].length; j ++) {
					// Each item sits 130 px below the previous one.
					y -= 130;
					upgradeButtons[i][j] = new UpgradeItem(y, i, continueDefs[i][j]);
				}
			}
			numberIcon = AssetLoader.getRegion(AssetLoader.storeAtlas, "NUMBER");
			coinsIcon = AssetLoader.getRegion(AssetLoader.storeAtlas, "COINS");
			// scrollMax is how far the list height exceeds 480.
			listHeight = titleY - y;
			scrollMax = listHeight - 480;
			scrollVelocity = 0;
			scrollStep = (maxOffset * 250) / listHeight;
			loaded = true;
		}		
	}
	
	/**
	 * Routes input to one layer only: the prompt when notEnoughCoins is set, otherwise the current
	 * page plus the store button.
	 */
	public static void updateStore() {

		if (notEnoughCoins) {
			// Cancel is polled only when Get Coin did not fire this frame.
			if (!getCoinButton.updateState()) cancelButton.updateState();
		} else {
			if (inStore) {
				// the coin pack buttons are checked in order; one that fires this frame skips the rest
				if (!k1Button.updateState() && !k2Button.updateState() && !k3Button.updateState()
						&& !k4Button.updateState() && !k5Button.updateState()) {
					k6Button.updateState();
				}
				// The store button stays live on both pages.
				storeButton.updateState();
			}
			else {
				for (int i = 0; i < upgradeButtons.length; i ++) {
					for (int j = 0; j < upgradeButtons[i].length; j ++) {
						upgradeButtons[i][j].update();
					}
				}
				storeButton.updateState();
			}
		}
	}

	/**
	 * Moves pulseValue by deltaTime each call: it rises until it passes 1.5, then falls to a floor
	 * of 0.4. That is about 2.2 seconds for one full cycle, and the top can overshoot 1.5 by one
	 * step.
	 */
	private static void pulseScale() {
		if(pulseUp){
			pulseValue += deltaTime;
			if(pulseValue > 1.5f){
				pulseUp = false;
			}
		}else{
			pulseValue -= deltaTime;
			if(pulseValue < 0.4f){
				pulseUp = true;
				pulseValue = 0.4f;
			}

		}
	}
	
	@Override
	public final void pause() {
		// Keeps the scroll position and restarts the start-up states, so after resume two updates
		// pass before the shop draws again.
		Progress.saveOffset(scrollOffset);
		state = 0;
	}

	@Override
	public final void render(float delta) {

		// Clears the screen and draws the shared backdrop, adding the shop only in state 2, so
		// states 0 and 1 show the backdrop alone.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(AssetLoader.backgroundRegion, 0, 0);
		
		switch (state) {
		case 2 :
			renderStore();
			break;
		}
		batch.end();
	}

	@Override
	public final void update(float delta) {
		// States 0 and 1 each last one update, so input is handled from the third update on.
		switch (state) {
		case 0:
			state = 1;
			break;
		case 1:
			state = 2;
			break;
		case 2 :
			// Back first leaves the coin store for the upgrade list; only from the list does it
			// switch to MenuScreen.
			if (BackKeyState.backReleased) {
				if (inStore) {
					inStore = false;
				}
				else {
					game.setScreen(new MenuScreen(game));
				}
			}
			updateStore();
			break;
		}

	}
	
	@Override
	public final void dispose() {
		
	}

	@Override
	public final void hide() {
		
	}

	@Override
	public final void onPurchased() {
		// The pack action sets selectedItem before paying. Each value from 1 to 6 credits its pack
		// once, and any other value credits nothing.
		if (Billing.selectedItem == 1)
		{
			applyPurchase(2000);
		}
		if (Billing.selectedItem == 2)
		{
			applyPurchase(5000);
		}
		if (Billing.selectedItem == 3)
		{
			applyPurchase(10000);
		}
		if (Billing.selectedItem == 4)
		{
			applyPurchase(20000);
		}
		if (Billing.selectedItem == 5)
		{
			applyPurchase(50000);
		}
		if (Billing.selectedItem == 6)
		{
			applyPurchase(100000);
		}
		
	}
}
