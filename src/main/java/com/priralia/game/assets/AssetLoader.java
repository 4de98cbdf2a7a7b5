/*
 * Gathers the game's asset access behind static members around one libGDX AssetManager. The queue
 * methods only schedule files on that manager, and getTexture, getAtlas and getDataAsset read them
 * back, which works only once the manager has finished loading them. loadMenu, loadStore and the
 * create methods build atlases and textures directly instead, outside the manager. The draw
 * helpers rely on regions set by loadMenu, chiefly from the common atlas, so loadMenu must run
 * before any of them.
 */
package com.priralia.game.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.norvotia.app.R;
import com.norvotia.game.AnimatedSprite;
import com.norvotia.game.ImageLoader;
import com.norvotia.game.PriraLia;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.data.asset.DataAsset;
import com.norvotia.game.data.asset.DataAssetLoader;

public final class AssetLoader {
	/**
	 * Horizontal step between digits in drawNumber and in the money bar width sum.
	 */
	public static float digitWidth;
	public static TextureRegion treeRegion;
	public static TextureRegion hangRegion;
	public static TextureRegion button1Region;
	public static TextureRegion button2Region;
	public static TextureRegion coverRegion;
	public static TextureRegion[] moneyRegions;
	public static AnimatedSprite titleAnim;
	public static AnimatedSprite loadingAnim;
	public static AssetManager manager;
	public static TextureRegion backgroundRegion;
	public static TextureAtlas commonAtlas;
	public static TextureAtlas storeAtlas;

	static {
		AssetLoader.moneyRegions = new TextureRegion[5];
		AssetLoader.digitWidth = 18.0f;
		AssetLoader.manager = new AssetManager();
		// Registers the loader for DataAsset so load and get calls with DataAsset.class can be
		// served by the manager.
		AssetLoader.manager.setLoader(DataAsset.class, new DataAssetLoader(new InternalFileHandleResolver()));
	}

	public static TextureRegion getRegion(final TextureAtlas textureAtlas,
			final String s) {
		// Wraps the atlas region in a new TextureRegion on every call, so each caller gets its own
		// object.
		return new TextureRegion(textureAtlas.findRegion(s));
	}

	private static TextureAtlas createAtlas(final String s) {
		return new TextureAtlas(s);
	}

	public static DataAsset getDataAsset(final String s) {
		return AssetLoader.manager.get(s, DataAsset.class);
	}

	/**
	 * commonAtlas is created first because every region but the background and both animations
	 * below read from it. The draw helpers in this class need this to have run.
	 */
	public static void loadMenu() {
		AssetLoader.commonAtlas = createAtlas("common");
		// The background atlas is not stored; only the region cut from it is kept.
		AssetLoader.backgroundRegion = getRegion(createAtlas("background1"),
				"Main Interface_BG");
		AssetLoader.treeRegion = getRegion(AssetLoader.commonAtlas, "tree");
		AssetLoader.hangRegion = getRegion(AssetLoader.commonAtlas, "Hang");
		AssetLoader.moneyRegions[0] = getRegion(AssetLoader.commonAtlas,
				"UI_SELECT_MoneyMain");
		AssetLoader.moneyRegions[1] = getRegion(AssetLoader.commonAtlas,
				"UI_SELECT_Moneyleft");
		AssetLoader.moneyRegions[2] = getRegion(AssetLoader.commonAtlas,
				"UI_SELECT_Moneymiddle");
		AssetLoader.moneyRegions[3] = getRegion(AssetLoader.commonAtlas,
				"UI_SELECT_Moneyright");
		AssetLoader.moneyRegions[4] = getRegion(AssetLoader.commonAtlas,
				"money");
		AssetLoader.coverRegion = getRegion(AssetLoader.commonAtlas,
				"Main Interface_cover");
		AssetLoader.button1Region = getRegion(AssetLoader.commonAtlas,
				"BUTTON_1");
		AssetLoader.button2Region = getRegion(AssetLoader.commonAtlas,
				"BUTTON_2");
		ImageLoader.load(R.drawable.actions_role, ((PriraLia) Gdx.app)
				.getApplicationContext());
		ImageLoader.load(R.drawable.light, ((PriraLia) Gdx.app)
				.getApplicationContext());
		ImageLoader.load(R.drawable.title, ((PriraLia) Gdx.app)
				.getApplicationContext());
		AssetLoader.titleAnim = new AnimatedSprite(ImageLoader.get(R.drawable.title),
				AssetLoader.commonAtlas, new Vector2(-247.0f, 515.0f), false, true);
		AssetLoader.titleAnim.start();
		ImageLoader.load(R.drawable.loading, ((PriraLia) Gdx.app)
				.getApplicationContext());
		AssetLoader.loadingAnim = new AnimatedSprite(
				ImageLoader.get(R.drawable.loading), AssetLoader.commonAtlas,
				new Vector2(0.0f, 515.0f), true);
		AssetLoader.loadingAnim.start();
		ImageLoader.load(R.drawable.fly, ((PriraLia) Gdx.app)
				.getApplicationContext());
		ImageLoader.load(R.drawable.ready, ((PriraLia) Gdx.app)
				.getApplicationContext());
		ImageLoader.load(R.drawable.coin, ((PriraLia) Gdx.app)
				.getApplicationContext());
	}

	public static void drawHang(final SpriteBatch spriteBatch) {
		spriteBatch.draw(AssetLoader.hangRegion, 0.0f, 702.0f);
	}

	// Draws each character of the string with its "w" prefixed region from the common atlas.
	public static void drawNumber(final SpriteBatch spriteBatch, float n,
			final float n2, final String s) {
		for (int i = 0; i < s.length(); ++i) {
			// Each glyph is drawn 20 wide but the pen moves 18, so neighbours overlap by 2; "42"
			// at n 100 puts "w4" at 100 and "w2" at 118.
			spriteBatch
					.draw(getRegion(AssetLoader.commonAtlas,
							"w" + s.substring(i, i + 1)), n, n2,
							2.0f + AssetLoader.digitWidth, 20.0f);
			n += AssetLoader.digitWidth;
		}
	}

	// Splits the text into lines of lineLength characters, 20 units apart.
	public static void drawWrappedText(final SpriteBatch spriteBatch,
			final String s, final float x, float y, final BitmapFont font,
			final float scaleX, final float scaleY, final int lineLength) {
		font.setScale(scaleX, scaleY);
		int remaining = s.length();
		int start = 0;
		// For a 25 character string and lineLength 10 it draws 0-10 at y, 10-20 at y-20, then the
		// leftover 20-25 at y-40; an exact multiple such as 20 ends with a full last line, not an
		// empty one.
		for (; remaining > lineLength; remaining -= lineLength) {
			font.draw(spriteBatch, s, x, y, start, start + lineLength);
			start += lineLength;
			y -= 20.0f;
		}
		font.draw(spriteBatch, s, x, y, start, start + remaining);
		// Resets the shared font's scale so other text drawn with it is not left scaled.
		font.setScale(1.0f);
	}

	public static void drawMoneyBar(final SpriteBatch spriteBatch,
			final TextureRegion[] regions) {
		float barWidth = 100.0f;
		String coins = "" + Progress.coins;
		spriteBatch.draw(AssetLoader.moneyRegions[1], 100.0f, 655.0f);
		// 25 units of padding plus 18 per digit: 99 coins gives 61, so the bar keeps its 100
		// minimum, while 12345 coins gives 115 and widens it.
		float textWidth = 25.0f + coins.length() * AssetLoader.digitWidth;
		if (!(textWidth < 100.0f)) {
			barWidth = textWidth;
		}
		// The stretched middle starts right after the left cap drawn at x 100, and the right cap
		// and coin icon are placed from its end.
		float middleX = AssetLoader.moneyRegions[1].getRegionWidth() + 100;
		spriteBatch.draw(AssetLoader.moneyRegions[2], middleX, 655.0f,
				barWidth, AssetLoader.moneyRegions[2].getRegionHeight());
		drawNumber(spriteBatch, middleX, 665.0f, coins);
		spriteBatch.draw(AssetLoader.moneyRegions[3], middleX + barWidth,
				655.0f);
		spriteBatch.draw(AssetLoader.moneyRegions[4],
				middleX + barWidth - 20.0f, 665.0f);
		spriteBatch.draw(AssetLoader.moneyRegions[0], 5.0f, 660.0f);
		// The caller's array must hold at least two regions, drawn at fixed spots beside the bar.
		spriteBatch.draw(regions[0], 15.0f, 673.0f);
		spriteBatch.draw(regions[1], 125.0f, 692.0f);
	}

	public static Texture getTexture(final String s) {
		return AssetLoader.manager.get(s, Texture.class);
	}

	public static void queueCarData() {
		// Six names, matching the length of GameData.carNames; the food data is queued with them.
		for (int i = 0; i < 6; i++) {
			queueDataIfNeeded(GameData.carNames[i]);
		}
		queueDataIfNeeded("food");
	}

	public static void drawTree(final SpriteBatch spriteBatch) {
		spriteBatch.draw(AssetLoader.treeRegion, 230.0f, 600.0f);
	}

	public static void drawNumberCentered(final SpriteBatch spriteBatch,
			final float n, final float n2, final String s) {
		// Starts half the string's 18 per glyph width left of n: "123" at n 200 starts at 173.
		float x = n - s.length() * 18.0f / 2.0f;
		for (int i = 0; i < s.length(); ++i) {
			spriteBatch.draw(getRegion(AssetLoader.commonAtlas,
					"w" + s.substring(i, i + 1)), x, n2, 20.0f, 20.0f);
			x += 18.0f;
		}
	}

	public static TextureAtlas getAtlas(final String s) {
		return AssetLoader.manager.get(s, TextureAtlas.class);
	}

	public static void queueMenuAtlas() {
		queueAtlas("menu1");
	}

	public static void drawNumberLarge(final SpriteBatch spriteBatch,
			float n, final float n2, final String s) {
		// Larger glyphs, 22 by 25, advancing 20 so they overlap by 2.
		for (int i = 0; i < s.length(); ++i) {
			spriteBatch.draw(getRegion(AssetLoader.commonAtlas,
					"w" + s.substring(i, i + 1)), n, n2, 22.0f, 25.0f);
			n += 20.0f;
		}
	}

	public static Music loadMusic(final String s) {
		// Music and sounds are made straight from internal files, outside the manager, so
		// unloadAsset does not release them.
		return Gdx.audio.newMusic(Gdx.files.internal(s));
	}

	public static void queueShine() {
		queueDataIfNeeded("shine");
	}

	public static Sound loadSound(final String s) {
		return Gdx.audio.newSound(Gdx.files.internal(s));
	}

	public static void queueCoverData() {
		// Six cover data files, one per GameData.coverNames entry.
		for (int i = 0; i < 6; i++) {
			queueDataIfNeeded(GameData.coverNames[i]);
		}
	}

	public static void queueGameAssets() {
		// selectedCar indexes the four-entry moto and rider tables in GameData together, so it
		// must lie in 0 to 3. Unlike queueProps and the help atlas, these texture and data files
		// are queued without an isLoaded check.
		queueMipMapTexture(GameData.motoTextureFiles[GameData.selectedCar]);
		// Each rider set is a shadow row then a row of three frames; every file in both rows is
		// queued.
		for (int i = 0; i < GameData.riderFileSets[GameData.selectedCar].length; i++) {
			for (int j = 0; j < GameData.riderFileSets[GameData.selectedCar][i].length; j++) {
				queueTexture(GameData.riderFileSets[GameData.selectedCar][i][j]);
			}
		}
		for (int i = 0; i < GameData.extraFiles.length; i++) {
			queueTexture(GameData.extraFiles[i]);
		}
		queueData(GameData.motoNames[GameData.selectedCar]);
		queueMipMapTexture(GameData.riderTextureFiles[GameData.selectedCar]);
		queueData(GameData.riderNames[GameData.selectedCar]);
		queueProps();
		queueAtlasIfNeeded("play1");
	}

	public static void queueAtlasIfNeeded(final String s) {
		if (!AssetLoader.manager.isLoaded(s)) {
			queueAtlas(s);
		}
	}

	public static Texture createMipMapTexture(final String s) {
		// The true argument builds mipmaps, which the MipMap minifying filter needs.
		Texture texture = new Texture(Gdx.files.internal(s), true);
		texture.setFilter(Texture.TextureFilter.MipMap,
				Texture.TextureFilter.Linear);
		return texture;
	}

	public static void queueProps() {
		// Light.png is the one prop texture queued with mipmaps.
		if (!AssetLoader.manager.isLoaded("Light.png")) {
			queueMipMapTexture("Light.png");
		}
		queueTextureIfNeeded("prop.jpg");
		for (int i = 0; i < GameData.cloudFiles.length; i++) {
			queueTextureIfNeeded(GameData.cloudFiles[i]);
		}
		queueDataIfNeeded("prop");
	}

	public static Texture createTexture(final String s) {
		// No mipmaps here, so both filters are plain Linear.
		Texture texture = new Texture(Gdx.files.internal(s));
		texture.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		return texture;
	}

	public static void queueSecondaryAtlases() {
		queueAtlas("s1");
		queueAtlas("s2");
	}

	public static void loadStore() {
		AssetLoader.storeAtlas = createAtlas("store");
	}

	public static void unloadAsset(final String s) {
		// isLoaded is false for unknown names and for ones still queued, so only fully loaded
		// assets are unloaded.
		if (AssetLoader.manager.isLoaded(s)) {
			AssetLoader.manager.unload(s);
		}
	}

	private static void queueData(final String s) {
		AssetLoader.manager.load(s, DataAsset.class);
	}

	private static void queueDataIfNeeded(final String s) {
		// isLoaded stays false while an asset is only queued, so the check skips files already
		// loaded, not ones already waiting.
		if (!AssetLoader.manager.isLoaded(s)) {
			queueData(s);
		}
	}

	private static void queueTexture(final String s) {
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		// Linear filters with mipmaps off; queueMipMapTexture is the mipmapped variant.
		parameter.genMipMaps = false;
		AssetLoader.manager.load(s, Texture.class, parameter);
	}

	private static void queueMipMapTexture(final String s) {
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		parameter.minFilter = Texture.TextureFilter.MipMap;
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.genMipMaps = true;
		AssetLoader.manager.load(s, Texture.class, parameter);
	}

	public static void queueTextureIfNeeded(final String s) {
		if (!AssetLoader.manager.isLoaded(s)) {
			queueTexture(s);
		}
	}

	private static void queueAtlas(final String s) {
		AssetLoader.manager.load(s, TextureAtlas.class);
	}

}
