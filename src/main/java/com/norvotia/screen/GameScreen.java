/*
 * Runs one round of the game as a phase machine: update(delta) advances whichever phase is current
 * and render(delta) draws it, and the two share the fields below. The screen starts in LOADING.
 * The first update after the asset manager reports done builds every button, region and sprite,
 * then switches to READY_TO_FLY. When the ready sprite finishes, play moves to STATE_FLYING. A
 * collision or leaving bounds starts STATE_HIT_FLYING, whose bounce ends in GAME_OVER. The back
 * key or pause button opens STATE_MENU, which later restores lastPhase. Coins earned in a round
 * build up in runner.score, and the game-over panel ticks them into Progress.coins one per tick.
 */
package com.norvotia.screen;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.norvotia.app.R;
import com.norvotia.game.AnimatedSprite;
import com.norvotia.game.BackKeyState;
import com.norvotia.game.BoostProp;
import com.norvotia.game.Collisions;
import com.norvotia.game.Flight;
import com.norvotia.game.ImageButton;
import com.norvotia.game.ImageLoader;
import com.norvotia.game.LightProp;
import com.norvotia.game.Obstacle;
import com.norvotia.game.ParticlePool;
import com.norvotia.game.PopupSprite;
import com.norvotia.game.Pickups;
import com.norvotia.game.RepeatingPopupSprite;
import com.norvotia.game.Road;
import com.norvotia.game.Runner;
import com.norvotia.game.PriraLia;
import com.norvotia.game.TutorialHelp;
import com.norvotia.game.Traffic;
import com.norvotia.game.Vehicle;
import com.norvotia.game.WingProp;
import com.norvotia.game.Weather;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.core.BaseGame;
import com.norvotia.game.engine.entity.Collision;
import com.norvotia.game.engine.entity.CollisionResult;
import com.norvotia.game.screen.BaseScreen;

public final class GameScreen extends BaseScreen {

	/**
	 * Built up during flight as clockSpeed * t * runner.multiplier. It is public and static, so it
	 * outlives this instance. The constructor and resetGame set it back to 0.
	 */
	public static float score;

	/**
	 * Running total of the coins added to runner.score this round. It is zeroed when loading
	 * completes and again when the crash bounce ends.
	 */
	public static int pendingCoins = 0;

	private TextureRegion speedingUpRegion, gameOverWord3Region, youHaveRegion, helmetRegion, leftRegion,
			youHaveZeroRegion, thisItemRegion, clockRegion, clockRedRegion, clockLightRegion, newRecordRegion,
			rate5StarRegion, rateAndRegion, rateGoogleRegion, rateStarRegion, rateThanksRegion, rateWouldRegion,
			gameOverBgRegion, gameOverWord4Region, gameOverWord1Region, gameOverWord2Region, gangRegion,
			coins1000Region, coinsRegion, scoresRegion, bonusTextRegion;

	/**
	 * The array sizes are fixed, so the values used to index them must stay in range. roleRegions
	 * is indexed by GameData.selectedCar, so that value must be 0..3. multiplierRegions is indexed
	 * by multiplier - 1, so the multiplier must be 1..5. The digit arrays are indexed by a single
	 * decimal digit.
	 */
	private TextureRegion bangRegions[] = new TextureRegion[2], roleRegions[] = new TextureRegion[4],
			indexRegions[] = new TextureRegion[10], multiplierRegions[] = new TextureRegion[5],
			digitRegions[] = new TextureRegion[10], smallDigitRegions[] = new TextureRegion[10],
			bonusTextRegions[] = new TextureRegion[6];

	/**
	 * Each button is created and given its action only in the loading step, so none of them may be
	 * touched while the phase is still LOADING.
	 */
	private ImageButton imBackButton, lesGoButton, noThanksButton, pausedButton, laterButton, rateButton,
			restartButton, buttonRestartButton, resumeButton, menuButton, buttonMenuButton, saveMeButton, shopButton;

	private final float digitSize = 20;

	/**
	 * Bottom-left corner of the speed clock. The ten orbit dots below are stored already offset by
	 * it, and speed numbers are centred at origin + (65, 65), which is (400, 665). drawHud lights
	 * dots 0..5 with the light image and dots 6..9 with the red one.
	 */
	private final Vector2 origin = new Vector2(335, 600);
	// pre compute the orbit positions
	private final Vector2 dotOffsets[] = new Vector2[] { new Vector2(48, -12).add(origin),
			new Vector2(17, -5).add(origin), new Vector2(-5, 15).add(origin), new Vector2(-12, 45).add(origin),
			new Vector2(-5, 76).add(origin), new Vector2(15, 99).add(origin), new Vector2(45, 108).add(origin),
			new Vector2(75, 100).add(origin), new Vector2(99, 80).add(origin), new Vector2(108, 50).add(origin) };

	/**
	 * When this is true, the game-over screen shows the continue dialog instead of the results
	 * panel. rateVisible is checked first and takes priority over it.
	 */
	boolean continueVisible = false;
	// selects which continue dialog is shown
	boolean canContinue = true;
	// pause before the round begins
	float countdown = 3;
	/**
	 * Set to -runner.position.y, so the value grows as the runner moves toward negative y.
	 */
	float distance = 0;
	/**
	 * Derived as Math.round(altitude / 30), so each 30 units of altitude is one stage. Because
	 * Math.round rounds halves upward, altitude -45 gives round(-1.5) = -1.
	 */
	private int stageIndex = 0;
	boolean rateVisible = false;
	// crashes counted to decide when to ask for a rating
	private int crashCount = 0;
	boolean storeOpen = false;
	/**
	 * A latch: once runner.moveVertical reports true it stays true until reviveRunner clears it.
	 */
	boolean landed = false;
	/**
	 * Seconds into the current frame at which impact happens, or -1 when there is no hit.
	 */
	float hitTime = 0;
	boolean hitThisFrame = false;
	/**
	 * The number shown on the clock: three times the runner's backward speed, stretched above a
	 * soft ceiling by updateClockSpeed.
	 */
	private float clockSpeed = 60;
	/**
	 * True only on the frame where road.advance reports a change. Both advanceRound and
	 * speedingUpPopup read it.
	 */
	boolean stageChanged = false;
	/**
	 * Clamped to 3 so it always indexes Road.stageData within 0..3.
	 */
	int stageLevel = 0;
	private final float speedLimit = 10;
	Obstacle hitObstacle = null;
	/**
	 * Scratch vectors reused by computeCollisionTime, so the per-frame collision sweep allocates
	 * nothing.
	 */
	Vector2 toTarget = new Vector2(), probe = new Vector2();
	/**
	 * Index into multiplierRegions, computed as (int) runner.multiplier - 1.
	 */
	int multiplierIndex = 0;
	/**
	 * Extra scale for the multiplier image, which is drawn at (1 + 2 * pulsePhase) times its size.
	 * The cap of 0.2 therefore gives at most 1.4 times the size.
	 */
	float pulsePhase = 0;
	boolean pulseActive = false;
	/**
	 * Length in seconds of every fade and slide-in. transitionTimer counts up to it, and input is
	 * ignored until it is reached.
	 */
	private final float transitionLength = 0.5f;
	float transitionTimer = 0;
	/**
	 * True while the pause menu is fading in or shown. After back is released it becomes false,
	 * transitionTimer counts down, and then the saved phase is restored.
	 */
	boolean inIntro = true;
	/**
	 * Delay before the next coin tick. It is reset to 0.02 during the game-over fade and set to
	 * 0.015 between ticks.
	 */
	private float tickTimer = 0.02f;
	/**
	 * Added to runner.score for the HUD coin display and for computeRoundCoins.
	 */
	int bonusCoins = 0;
	/**
	 * Camera follow coordinate. In flight it equals runner.position.y; in midair it eases toward
	 * it; after a crash it is driven by the bounce physics.
	 */
	float altitude = 0;
	/**
	 * Set by applyBounce and integrated by updateCrash; airTime caps the bounce at 3 seconds.
	 */
	private float verticalVelocity = 0, gravity = 0, airTime = 0;
	private PerspectiveCamera camera;
	Runner runner;
	Vehicle vehicle;
	// states
	static final int READY_TO_FLY = 0, STATE_FLYING = 1, STATE_MENU = 2, GAME_OVER = 3, STATE_HIT_FLYING = 4,
			LOADING = 5, STATE_HIT_GROUND = 6;
	/**
	 * lastPhase is where the pause menu returns to. update writes it each frame for most phases,
	 * and pause() writes it when the app is paused.
	 */
	int phase, lastPhase;
	/**
	 * Starts at 1 and grows on each stage change. It raises the clock's soft ceiling, the boost
	 * chance and the pickup spawn level.
	 */
	private int roundLevel;

	/**
	 * Recomputed on every frame that draws the riding or crash HUD.
	 */
	int roundCoins;
	/**
	 * Integer part of runner.tilt, which selects the dot that drawHud draws partly faded.
	 */
	int tiltStep;

	// game assets
	TextureAtlas atlas;

	/**
	 * Result of the most recent time-of-impact
	 * collision test, reused to avoid allocations.
	 */
	CollisionResult collisionResult;
	/**
	 * fadeProgress runs linearly from 0 to 1 over transitionLength, and easing is its cube.
	 * Halfway through a fade, fadeProgress is 0.5 and easing is 0.125.
	 */
	float easing, fadeProgress;
	/**
	 * This and the three popups below stay null until the loading step builds them. The LOADING
	 * branch of render does not touch them.
	 */
	AnimatedSprite readySprite;
	private AnimatedSprite coinSprite;
	PopupSprite newRecordPopup;
	RepeatingPopupSprite speedingUpPopup;

	// props
	LightProp lightProp = new LightProp();
	/**
	 * The three props are loaded in the loading step, updated with the truncated time step during
	 * flight, and disposed in hide.
	 */
	WingProp wingProp = new WingProp();
	BoostProp boostProp = new BoostProp();
	private Road road = new Road();

	// initial setup
	public GameScreen(final BaseGame game) {
		// The remaining fields are reset here, and asset loading is only queued; the loading
		// itself finishes later through update's LOADING branch.
		super(game);
		roundEnded = false;
		// Ads stay hidden during play; pause, crashes and back presses call showAds.
		PriraLia.hideAds();
		// keep the screen on while the round is steered by tilting alone
		PriraLia.instance.handler.sendEmptyMessage(6);

		// A 67 degree field of view on a 480 by 800 viewport, the same size as the 2D layout the
		// batch draws use.
		camera = new PerspectiveCamera(67, 480, 800);

		// Scene geometry more than 50 units from the camera is clipped.
		camera.far = 50;
		// create runner
		runner = new Runner(new Vector2(0, 0));

		// create car
		vehicle = new Vehicle(new Vector2(0, 0), new Vector2(0, 0));
		// A zero time step places the vehicle relative to the runner without advancing its
		// animation.
		vehicle.animate(runner, 0);

		// create traffic
		Traffic.load();

		// now load weather
		Weather.load();

		// start our game constants
		phase = LOADING;
		// Phase starts at LOADING, so update polls the asset manager until everything queued below
		// has loaded.
		lastPhase = LOADING;
		roundLevel = 1;
		score = 0;
		countdown = 3;
		stageIndex = 0;

		road.load();

		// load game assets
		AssetLoader.queueGameAssets();
		TutorialHelp.loadAssets();
		// These queue requests must be made before the first LOADING update, because the LOADING
		// branch waits only for what the manager already holds.
		AssetLoader.queueCarData();

		// stop the menu music; the round's track starts once loading ends
		SoundManager.play(music);
		// Sound is enabled for every selected car except indexes 1 and 3.
		SoundManager.setEnabled(GameData.selectedCar != 1 && GameData.selectedCar != 3);

		// Clears effects left over from an earlier screen so they are not drawn in this round.
		Hud.effects.clear();
	}

	/**
	 * Detect precise impact moment with continuous
	 * collision detection via segment tests
	 *
	 */
	private float computeCollisionTime(final float delta) {
		// first detect hit with broad phase collision box test
		hitObstacle = Collisions.findObstacle(runner, delta);
		// The broad phase returns at most one obstacle. When it returns null, the method skips to
		// the -1 result.
		if (hitObstacle != null) {
			// step through segments to detect precise hit moment
			toTarget.set(hitObstacle.velocity.x - runner.velocity.x, hitObstacle.velocity.y - runner.velocity.y);
			// Relative velocity times delta gives the obstacle's displacement relative to the
			// runner over this frame.
			toTarget.mul(delta);
			probe.set(toTarget);
			// The frame is split into ten sub-steps, and the first sub-step that reports contact
			// or overlap wins. For example, with delta 0.02, a hit at i = 3 with time 0.5 returns
			// 3 * 0.002 + 0.5 * 0.002 = 0.007.
			final float steps = 10;
			for (int i = 1; i <= steps; ++i) {
				probe.set(toTarget).mul(i / steps);
				collisionResult = Collision.test(hitObstacle, runner, probe);
				if (collisionResult.contact || collisionResult.overlap) { return i * delta / steps + collisionResult.time * delta / steps; }
			}
		}
		// -1 is the no-hit sentinel; callers compare hitTime against exactly -1.
		return -1;
	}

	/**
	 * Sum of four Hud conversions: coins (runner.score plus bonusCoins), score, this round's
	 * distance, and lifetime distance including this round.
	 */
	private int computeRoundCoins() {
		return Hud.coinValue(runner.score + bonusCoins) + Hud.scoreValue(score) + Hud.distanceValue(distance)
				+ Hud.totalDistanceValue(Progress.totalDistance + distance);
	}

	/**
	 * Left-aligned digit row that starts at x. Each character is parsed as a digit, so the string
	 * must hold only 0-9; a minus sign would throw NumberFormatException. For example, "305" at x
	 * = 200 with width 20 draws at 200, 220 and 240.
	 */
	private void drawNumber(float x, final float y, final String value, final float digitWidth, final float digitHeight) {
		for (int i = 0; i < value.length(); i++) {
			batch.draw(digitRegions[Integer.parseInt(value.substring(i, i + 1))], x, y, digitWidth, digitHeight);
			x += digitWidth;
		}
	}

	/**
	 * The camera rises with Flight.altitude and moves along z with altitude, looking ahead and
	 * down.
	 */
	private void renderScene(final GL10 gl) {
		final float offset = Flight.altitude;
		camera.position.set(0, 8 + offset, 3 + altitude);
		camera.lookAt(0.2f, offset * 0.5f, altitude - 3.5f);
		camera.update();
		// Loads the camera's projection and view into the fixed-function GL10 matrices before any
		// model draws.
		camera.apply(gl);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Opaque geometry is drawn first, with depth writes on, so later transparent layers are
		// hidden behind it where they should be.
		runner.drawBody(gl);
		vehicle.render(gl);
		Pickups.render(gl);
		Traffic.render(gl);
		// render props and road
		lightProp.renderMagnet(gl);
		wingProp.render(gl);
		boostProp.render(gl);
		road.render(gl, stageIndex);

		// transparent parts are drawn without writing depth
		gl.glDepthMask(false);
		// With depth writes off, transparent layers do not hide one another but are still
		// depth-tested against the opaque scene.
		runner.render(gl);
		lightProp.renderLight(gl);
		wingProp.renderIcon(gl);
		boostProp.renderIcon(gl);
		Pickups.renderFront(gl);
		road.renderFront(gl, stageIndex);
		Weather.render(gl);
		// Restores the GL state so the SpriteBatch HUD drawn afterward runs without depth testing
		// or culling.
		gl.glDepthMask(true);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}

	/**
	 * Centres the string on centerX. Digits are 20 wide but advance only 18, so neighbours overlap
	 * by 2. For example, "120" at centerX 400 starts at 373 and draws at 373, 391 and 409.
	 */
	private void drawSmallNumber(final SpriteBatch batch, final float centerX, final float y, final String string) {
		final float charWidth = 18;
		float x = centerX - string.length() * charWidth / 2;
		for (int i = 0; i < string.length(); i++) {
			batch.draw(smallDigitRegions[Integer.parseInt(string.substring(i, i + 1))], x, y, digitSize, digitSize);
			x += charWidth;
		}
	}

	private void advanceRound() {
		// Does nothing unless the stage change flag was set this frame by road.advance.
		if (stageChanged) {
			stageLevel = roundLevel;
			if (stageLevel > 3) {
				stageLevel = 3;
			}
			// Traffic is staged two stages ahead of the index, and each prop spawns at its own
			// offset.
			Traffic.setStage(stageIndex - 2, Road.stageData[stageLevel]);
			lightProp.trySpawn(stageIndex - 1);
			wingProp.spawn(stageIndex - 1.5f);
			boostProp.spawn(stageIndex - 15f);
			roundLevel++;
			// The increase shrinks as the level grows, using roundLevel after the increment. Going
			// from level 1 to 2 adds 0.2. The check happens before adding, so 0.55 at level 5
			// becomes 0.63.
			if (Pickups.boostChance < 0.6f) {
				Pickups.boostChance = Pickups.boostChance + (0.4f) / roundLevel;
			}
			// scale up the constraints
			Runner.tightenLimits();
		}
	}

	/**
	 * Draws the frozen scene and HUD during the crash bounce and adds this frame's computed coins,
	 * which include the cars-passed value.
	 */
	private void renderCrashPhase(final float delta) {
		renderScene(gl);
		batch.begin();
		drawHud();
		// Runs on every rendered frame. Whatever is positive is added to runner.score, and
		// pendingCoins keeps the round's running total.
		roundCoins = Hud.carsPassedValue(runner.carsPassed) + computeRoundCoins();

		// add the round's coins to the runner
		if (roundCoins > 0) {
			runner.score += roundCoins;
			pendingCoins += roundCoins;
		}
		// Shows the rounded magnitude, so a negative clockSpeed still prints only digits, as
		// drawSmallNumber requires.
		drawSmallNumber(batch, 65 + origin.x, 65 + origin.y, "" + Math.abs(Math.round(clockSpeed)));

		Hud.drawEffects(batch, delta);
		batch.end();
	}

	/**
	 * Right-aligned: the last digit ends at x. For example, "1234" at x = 440 with width 20 starts
	 * at 360.
	 */
	private void drawScoreNumber(float x, final float y, final String value, final float digitWidth, final float digitHeight) {
		x -= value.length() * digitWidth;
		for (int i = 0; i < value.length(); i++) {
			batch.draw(digitRegions[Integer.parseInt(value.substring(i, i + 1))], x, y, digitWidth, digitHeight);
			x += digitWidth;
		}
	}

	/**
	 * Stage detection driven by altitude, used during midair and crash updates. It feeds
	 * road.advance with the current roundLevel, then spawns the stage content.
	 */
	private void updateRound() {
		if (stageIndex != Math.round(altitude / 30)) {
			stageIndex = Math.round(altitude / 30);
			stageChanged = road.advance(roundLevel);
			advanceRound();
			// move to a new weather system
			Weather.setStage(stageIndex - 1);
		} else {
			// same stage running
			stageChanged = false;
		}
	}

	private void renderGameOverPhase(final float delta) {

		// The store takes over the whole screen; the scene and panels are not drawn while it is
		// open.
		if (storeOpen) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			batch.begin();
			ShopScreen.renderStore();
			batch.end();
		} else {
			renderScene(gl);
			batch.enableBlending();
			batch.begin();
			// Full dialogs appear only after the fade-in; until then only the background and
			// sliding bars are drawn.
			if (transitionTimer >= transitionLength) {
				// Order of precedence: rate prompt, then the continue dialog, then the results
				// panel.
				if (rateVisible) {
					// duplicate white bar on the left:
					batch.draw(AssetLoader.coverRegion, 55, 325, AssetLoader.coverRegion.getRegionWidth() / 2f, // origin
							AssetLoader.coverRegion.getRegionWidth() / 2f, // origin
							AssetLoader.coverRegion.getRegionWidth(), // width
							AssetLoader.coverRegion.getRegionWidth(), // height
							1.1f, // scale
							1.3f, // scale
							-90); // rotation
					batch.draw(rateThanksRegion, 0, 640);
					batch.draw(rateWouldRegion, 60, 600);
					batch.draw(rateStarRegion, 80, 520);
					batch.draw(rate5StarRegion, 175, 470);
					batch.draw(rateGoogleRegion, 120, 405);
					batch.draw(rateAndRegion, 70, 370);
					batch.draw(AssetLoader.button2Region, 0, 95);
					batch.draw(AssetLoader.button1Region, 0, 205);
					rateButton.draw(batch);
					laterButton.draw(batch);
				} else if (continueVisible) {
					batch.draw(gameOverBgRegion, -40, -15, 560, 900);
					// duplicate white bar on the left:
					batch.draw(AssetLoader.coverRegion, 55, 325, AssetLoader.coverRegion.getRegionWidth() / 2f, // origin
							AssetLoader.coverRegion.getRegionWidth() / 2f, // origin
							AssetLoader.coverRegion.getRegionWidth(), // width
							AssetLoader.coverRegion.getRegionWidth(), // height
							1.1f, // scale
							1.3f, // scale
							-90); // rotation
					batch.draw(helmetRegion, 185, 445);
					batch.draw(thisItemRegion, 60, 375);
					batch.draw(AssetLoader.button2Region, 0, 95);
					noThanksButton.draw(batch);
					batch.draw(AssetLoader.button1Region, 0, 205);

					if (canContinue) {
						batch.draw(youHaveRegion, 70, 570);
						drawNumber(200, 580, "" + Progress.coins, 20, 25);
						// The "left" label follows the digits. For 1500 coins it goes at 4 * 20 +
						// 200 = 280.
						batch.draw(leftRegion, ("" + Progress.coins).length() * 20 + 200, 570);
						imBackButton.draw(batch);
					} else {
						batch.draw(coins1000Region, 170, 410);
						batch.draw(youHaveZeroRegion, 70, 570);
						lesGoButton.draw(batch);
					}
				} else {
					// top left
					batch.draw(gameOverBgRegion, 10, gameOverBgRegion.getRegionHeight() + 112);

					// bottom left
					batch.drawFlipY(gameOverBgRegion, 10, 112);

					// top right
					batch.drawFlipX(gameOverBgRegion, +gameOverBgRegion.getRegionWidth() + 10,
							gameOverBgRegion.getRegionHeight() + 112);

					// bottom right
					batch.drawFlipXY(gameOverBgRegion, +gameOverBgRegion.getRegionWidth() + 10, 112);

					// selected car
					batch.draw(roleRegions[GameData.selectedCar], 150, 240);
					// Row labels matching the score, best and distance numbers drawn at y 529, 471
					// and 413.
					batch.draw(gameOverWord1Region, 82, 580);
					batch.draw(gameOverWord2Region, 88, 519);
					batch.draw(gameOverWord3Region, 88, 461);
					batch.draw(gameOverWord4Region, 88, 403);

					// Moves one coin from runner.score to Progress.coins every 0.015 seconds, so
					// 30 coins take about 0.45 seconds.
					if (!(runner.score == 0)) {
						// tick the round's coins over into the stored total
						drawScoreNumber(420, 660, "" + runner.score, 25, 30);
						coinSprite.draw(batch, delta);
						tickTimer -= delta;
						if (tickTimer < 0) {
							tickTimer = 0.015f;

							runner.score -= 1;
							Progress.coins += 1;
							if (runner.score == 0) {
								Progress.addCoins(0);
							}
						}
					}

					batch.draw(AssetLoader.button2Region, 0, 95);
					batch.draw(AssetLoader.button1Region, 0, 205);

					// Shows this round's score, the first milestone value and this round's
					// distance.
					AssetLoader.drawNumberLarge(batch, 300, 529, "" + (int) score);
					AssetLoader.drawNumberLarge(batch, 300, 471, "" + Progress.milestones[0][0]);
					AssetLoader.drawNumberLarge(batch, 300, 413, "" + (int) distance);
					AssetLoader.drawMoneyBar(batch, bangRegions);
					buttonMenuButton.draw(batch);
					buttonRestartButton.draw(batch);
					saveMeButton.draw(batch);
					shopButton.draw(batch);
				}
			} else {
				// The background alpha follows fadeProgress linearly, while the button bars grow
				// with the cubic easing.
				fadeProgress = transitionTimer / transitionLength;
				// cubic easing
				easing = fadeProgress * fadeProgress * fadeProgress;
				batch.setColor(1, 1, 1, 1);
				batch.setColor(1, 1, 1, fadeProgress);
				// top left
				batch.draw(gameOverBgRegion, 10, gameOverBgRegion.getRegionHeight() + 112);

				// bottom left
				batch.drawFlipY(gameOverBgRegion, 10, 112);
				// top right
				batch.drawFlipX(gameOverBgRegion, +gameOverBgRegion.getRegionWidth() + 10,
						gameOverBgRegion.getRegionHeight() + 112);
				// bottom right
				batch.drawFlipXY(gameOverBgRegion, +gameOverBgRegion.getRegionWidth() + 10, 112);

				batch.setColor(1, 1, 1, 1);
				// The lower bar grows rightward from x = 0, while the upper bar's left edge moves
				// in from x = 480. Both reach full width 480 when easing is 1.
				batch.draw(AssetLoader.button2Region, 0, 95, 480 * easing, AssetLoader.button2Region.getRegionHeight());
				batch.draw(AssetLoader.button1Region, 480 * (1 - easing), 205, 480 * easing,
						AssetLoader.button1Region.getRegionHeight());
				transitionTimer += delta;
				// Holding tickTimer at 0.02 during the fade makes coin ticking start 0.02 seconds
				// after the panel appears.
				tickTimer = 0.02f;
			}
			// The Hud panels and effects are drawn on every non-store game-over frame, whichever
			// dialog is showing.
			Hud.drawCoinsPanel();
			Hud.drawScorePanel();
			Hud.drawDistancePanel();
			Hud.drawTotalDistancePanel();
			Hud.drawCarsPassedPanel();
			Hud.drawEffects(batch, delta);
			batch.end();
		}
	}

	/**
	 * Must be called between batch.begin and batch.end; it also reads deltaTime for the multiplier
	 * pulse.
	 */
	private void drawHud() {
		// draw all hud elements in place
		batch.draw(coinsRegion, 0, 700);
		batch.draw(scoresRegion, 290, 650);

		batch.draw(clockRegion, origin.x, origin.y);

		tiltStep = (int) (runner.tilt);
		// Example: tilt 7.4 gives tiltStep 7. Dots 0-5 are drawn light, dots 6 and 7 red (d <
		// 7.4), and dot 7 gets an extra red overlay at alpha 0.4. Tilt 3.5 lights dots 0-3 and
		// overlays dot 3 in red at alpha 0.5. From 10 up, the else branch draws all ten dots
		// without reading dotOffsets[10].
		if (tiltStep < 10) {
			final float step = (runner.tilt) - tiltStep;
			if (tiltStep > 5) {
				int d = 0;
				for (; d < 6; d++) {
					batch.draw(clockLightRegion, dotOffsets[d].x, dotOffsets[d].y);
				}
				for (; d < runner.tilt; d++) {
					batch.draw(clockRedRegion, dotOffsets[d].x, dotOffsets[d].y);
				}
			} else {
				for (int d = 0; d < runner.tilt; d++) {
					batch.draw(clockLightRegion, dotOffsets[d].x, dotOffsets[d].y);
				}
			}
			batch.setColor(1, 1, 1, step);
			batch.draw(clockRedRegion, dotOffsets[tiltStep].x, dotOffsets[tiltStep].y);
			batch.setColor(1, 1, 1, 1);
		} else {
			int d = 0;
			for (; d < 6; d++) {
				batch.draw(clockLightRegion, dotOffsets[d].x, dotOffsets[d].y);
			}
			for (; d < 10; d++) {
				batch.draw(clockRedRegion, dotOffsets[d].x, dotOffsets[d].y);
			}
		}

		// pause button
		pausedButton.draw(batch);

		// draw score
		drawScoreNumber(440, 765, "" + (int) score, 20, 25);

		// draw coins
		drawNumber(30, 720, "" + (runner.score + bonusCoins), 15, 20);

		multiplierIndex = (int) runner.multiplier - 1;

		// At x5 the pulse grows by 0.5 per second until it reaches 0.2 and then holds.
		// Below x5 the fractional part of the multiplier gives a short swell: up to 0.2 it grows,
		// up to 0.4 it shrinks back, and beyond that it is 0.
		if (multiplierIndex == 4) {
			// pulseActive makes the first x5 frame restart the pulse from 0.
			if (pulseActive) {
				if (pulsePhase < 0.2f) {
					pulsePhase += 0.5f * deltaTime;
				}
			} else {
				pulsePhase = 0;
				pulseActive = true;
			}
		} else {
			// Fractional part of the multiplier. For example, 2.3 gives index 1 and fraction 0.3,
			// which becomes 0.4 - 0.3 = 0.1, so the image is drawn at 1.2 times its size.
			pulsePhase = (runner.multiplier - multiplierIndex - 1);
			pulseActive = false;
			if (pulsePhase > 0.2f) {
				if (pulsePhase < 0.4f) {
					pulsePhase = 0.4f - pulsePhase;
				} else {
					pulsePhase = 0;
				}
			}
		}
		// draw the current multiplier
		batch.draw(multiplierRegions[multiplierIndex],
				438 - multiplierRegions[multiplierIndex].getRegionWidth() * (1 + 2 * pulsePhase) / 2,
				620 - multiplierRegions[multiplierIndex].getRegionHeight() * (1 + 2 * pulsePhase) / 2,
				multiplierRegions[multiplierIndex].getRegionWidth() * (1 + 2 * pulsePhase),
				multiplierRegions[multiplierIndex].getRegionHeight() * (1 + 2 * pulsePhase));
	}

	/**
	 * Shared by STATE_FLYING and STATE_HIT_GROUND.
	 */
	private void renderRidingPhase(final float delta) {
		renderScene(gl);
		batch.begin();

		ParticlePool.render(batch);
		drawHud();

		// draw tutorial on top of the world
		TutorialHelp.render(batch, delta);

		speedingUpPopup.draw(batch);
		newRecordPopup.draw(batch);

		// draw plane
		Flight.draw(batch, delta);

		// Computed before the effects are drawn, but added to runner.score only after them.
		roundCoins = computeRoundCoins();

		Hud.drawEffects(batch, delta);

		if (roundCoins > 0) {
			runner.score += roundCoins;
			pendingCoins += roundCoins;
		}
		// Drawn in every riding frame as well as in READY_TO_FLY.
		readySprite.drawFaded(batch, delta, 0.5f);
		drawSmallNumber(batch, 65 + origin.x, 65 + origin.y, "" + Math.abs(Math.round(clockSpeed)));

		batch.end();
	}

	/**
	 * Draws the pause menu over the frozen scene. The transitionTimer driven by updatePaused
	 * controls both the fade in and the fade out.
	 */
	private void renderPauseMenu() {
		renderScene(gl);
		batch.enableBlending();
		batch.begin();
		drawHud();
		// animate in
		if (transitionTimer >= transitionLength) {
			batch.draw(gameOverBgRegion, -40, -15, 560, 830);
			batch.drawFlipX(AssetLoader.button2Region, 0, 245);
			batch.drawFlipX(AssetLoader.button1Region, 0, 400);
			batch.draw(AssetLoader.button1Region, 0, 510);
			resumeButton.draw(batch);
			menuButton.draw(batch);
			restartButton.draw(batch);
			batch.draw(gangRegion, 0, 755);
			batch.drawFlipY(gangRegion, 0, 0);

		} else {
			// The background fades with easing instead of linear alpha; the bars slide in, and the
			// top and bottom bands grow from the screen edges.
			fadeProgress = transitionTimer / transitionLength;
			// cubic easing
			easing = fadeProgress * fadeProgress * fadeProgress;
			batch.setColor(1, 1, 1, easing);
			batch.draw(gameOverBgRegion, -40, -15, 560, 830);
			batch.setColor(1, 1, 1, 1);
			batch.drawFlipX(AssetLoader.button2Region, 0, 245, 480 * easing,
					AssetLoader.button2Region.getRegionHeight());
			batch.drawFlipX(AssetLoader.button1Region, (1 - easing) * 480, 400, easing * 480,
					AssetLoader.button1Region.getRegionHeight());
			batch.draw(AssetLoader.button1Region, 0, 510, 480 * easing,
					AssetLoader.button1Region.getRegionHeight());
			batch.draw(gangRegion, 0, 800 - gangRegion.getRegionHeight() * easing, 480,
					gangRegion.getRegionHeight() * easing);
			batch.drawFlipY(gangRegion, 0, 0, 480, gangRegion.getRegionHeight() * easing);
		}

		// draw the clock value
		AssetLoader.drawNumberCentered(batch, 65 + origin.x, 65 + origin.y, "" + Math.abs(Math.round(clockSpeed)));
		batch.end();
	}

	// Bounce after a crash until the round ends.
	private void updateCrash(float delta) {
		// Apply vertical physics: gravity affects velocity, velocity affects position.
		verticalVelocity += gravity * delta;
		// Velocity is updated before position (semi-implicit Euler). With runner.velocity.y = -30,
		// applyBounce leaves verticalVelocity -10 and gravity 2. After 3 seconds the velocity is
		// -4, so the airTime limit ends the bounce.
		altitude += verticalVelocity * delta;

		airTime += delta;
		GameData.setOffsets(altitude);

		// The round ends once the bounce turns upwards or lasts too long
		if (verticalVelocity > 0 || airTime > 3f) {
			roundEnded = true;

			// recordRound's result decides whether the new-record popup shows on the game-over
			// screen.
			newRecordPopup.update(delta, Progress.recordRound((int) score, (int) distance, GameData.selectedCar));

			// Progress is saved before the next car is unlocked.
			Progress.save();
			Progress.unlockNext(GameData.selectedCar);

			// Resetting the timer makes the game-over screen start with its fade-in.
			transitionTimer = 0;
			SoundManager.play(SoundManager.TRACK_RUN);
			com.d.a.a.f();

			// The round's coins are not in the stored total yet: they stay in runner.score until the
			// game-over panel ticks them over, so the total grows by exactly what the round earned.
			pendingCoins = 0;

			bonusCoins += runner.score;

			// Decide whether to show the "Rate the Game" prompt
			if (!Progress.adFree) {
				// crashCount only goes up on crashes in updateFlight, so the prompt needs more
				// than four of them.
				rateVisible = (crashCount > 4);

				// The prompt is counted only when it is actually shown, and never for ad-free
				// players.
				if (rateVisible) {
					Progress.onRatePromptShown();
				}
			}

			phase = GAME_OVER;
		} else {
			// While bouncing, the world keeps moving: stage checks, traffic, pickups and the clock
			// all keep updating.
			updateRound();
			runner.fall(delta);
			vehicle.update(delta);
			updateClockSpeed();
			Traffic.update(delta, runner);
			Pickups.update(delta);
			Pickups.updateFront(delta);
		}
	}

	// continues the round after a crash
	void reviveRunner() {
		// The runner comes back 1.8 car lengths ahead of the current altitude.
		runner.reset(altitude - 1.8f * Runner.length);
		// the coins not ticked over yet are stored now; runner.score counts the rest of the round
		Progress.addCoins(runner.score);
		// Zeroed right after being banked, so a later addCoins or tick-over does not count the
		// same coins twice.
		runner.score = 0;
		// The vehicle is re-posed only after runner.reset, so it snaps to the revived position.
		vehicle.animate(runner, 0);
		vehicle.reset();
		wingProp.active = false;
		boostProp.active = false;
		lightProp.active = false;
		Weather.clear();
		ParticlePool.recycleAll();
		speedingUpPopup.reset();
		newRecordPopup.reset();
		Pickups.reset();
		// Clearing the latch lets the next moveVertical decide landing afresh.
		landed = false;
		roundEnded = false;
	}

	/**
	 * Full round reset, called from hide. Unlike reviveRunner, it also clears the road, traffic,
	 * score, distance and bonusCoins.
	 */
	final void resetGame() {
		altitude = 0;
		roundLevel = 1;
		score = 0;
		distance = 0;
		stageIndex = 0;
		runner.resetState();
		vehicle.animate(runner, 0);
		vehicle.reset();
		// Camera offsets are taken from the freshly reset runner instead of from altitude.
		GameData.setOffsets(runner.position.y);
		road.reset();
		Pickups.clear();
		Traffic.clear();
		wingProp.active = false;
		boostProp.active = false;
		lightProp.active = false;
		Weather.clear();
		ParticlePool.recycleAll();
		speedingUpPopup.reset();
		newRecordPopup.reset();
		bonusCoins = 0;
	}

	/**
	 * Two halves: while inIntro, the menu fades in and its buttons get input; after back is
	 * released, the timer counts down and the saved phase returns.
	 */
	private void updatePaused(final float delta) {
		if (inIntro) {
			// A back release leaves the intro half even if the fade-in has not finished.
			if (BackKeyState.backReleased) {
				inIntro = false;
			} else if (!resumeButton.updateState() && !menuButton.updateState() && !restartButton.updateState()
					&& transitionTimer < transitionLength) {
				// fade the pause menu in
				com.d.a.a.f();
				transitionTimer += delta;
			}
		} else {
			// The fade-out takes as long as the fade-in took, because it counts the same timer
			// back to 0.
			if (transitionTimer > 0) {
				transitionTimer -= delta;
			} else {
				inIntro = true;
				roundEnded = false;
				transitionTimer = 0;
				// The STATE_MENU phase hands control back to the phase stored in lastPhase.
				phase = lastPhase;
				// Ads are hidden again only when the restored phase is an active riding phase.
				if (phase == READY_TO_FLY || phase == STATE_FLYING || phase == STATE_HIT_GROUND) {
					PriraLia.hideAds();
				}
			}
		}
	}

	/**
	 * Example: with runner velocity (4, -30), verticalVelocity becomes -6 and gravity 2. The
	 * vehicle gets verticalSpeed 6 and velocity (4, about -6.62). The runner gets (-2, -3), and
	 * verticalVelocity ends at -10.
	 */
	private void applyBounce() {
		// Bounce strength scales with the runner's speed. Gravity is set to a third of
		// the launch speed with the opposite sign, and the extra -4 kicks it further before
		// gravity turns it.
		verticalVelocity = runner.velocity.y / 5;
		gravity = -verticalVelocity / 3f;
		vehicle.verticalSpeed = -runner.velocity.y / 5;
		vehicle.setVelocity(runner.velocity.x, verticalVelocity / 1.3f - 2);
		runner.velocity.set(-runner.velocity.x / 2f, verticalVelocity / 2);
		verticalVelocity -= 4;
		airTime = 0;
	}

	/**
	 * Handles input on the game over screens; the buttons' actions
	 * do the work, the empty branches only stop further checks.
	 */
	private void checkGameOverInput() {
		// While the store is open, only the store and the back key are handled.
		if (storeOpen) {
			ShopScreen.updateStore();

			// Closing the store returns to the results panel.
			if (BackKeyState.backReleased) {
				storeOpen = false;
				roundEnded = true;
			}
		} else {
			// Nothing is clickable until the fade-in has finished.
			if (transitionTimer >= transitionLength) {
				if (rateVisible) {
					if (rateButton.updateState()) {
					} else if (laterButton.updateState()) {
					}
				} else if (continueVisible) {
					if (noThanksButton.updateState()) {
					} else if (BackKeyState.backReleased) {
						// Back closes the continue dialog and shows the results panel again.
						continueVisible = false;
					} else if (canContinue) {
						if (imBackButton.updateState()) {
						}
					} else {
						if (lesGoButton.updateState()) {
						}
					}
				} else if (BackKeyState.backReleased) {
					// store the round's results and return to the menu
					Progress.addDistance(distance);
					// Banks the unticked coins and zeroes them, so returning to the menu loses
					// none and counts none twice.
					Progress.addCoins(runner.score);
					runner.score = 0;
					SoundManager.stop(SoundManager.TRACK_SHOP);
					game.setScreen(new MenuScreen(game));
				} else if (buttonMenuButton.updateState()) {
				} else if (buttonRestartButton.updateState()) {
				} else if (saveMeButton.updateState()) {
				} else if (shopButton.updateState()) {
				}
			}
		}
	}

	private void updateClockSpeed() {
		// speed shown on the clock, derived from the runner's speed along the road
		clockSpeed = 3 * (-runner.velocity.y);

		// above the soft ceiling of the current round level the value grows faster
		if (clockSpeed > (roundLevel * 10) + 50) {
			// Above a ceiling of roundLevel * 10 + 50, the excess is multiplied by (10 *
			// roundLevel + 30) / 30. At level 2 the ceiling is 70, so a raw 100 becomes 70 + 30 *
			// 50 / 30 = 120.
			clockSpeed = (roundLevel * 10) + 50 + (clockSpeed - roundLevel * 10 - 50f)
					* (10f * roundLevel + 30f) / 30f;
		}
	}

	/**
	 * Update for STATE_HIT_GROUND: like flight, but the runner moves vertically and the camera
	 * eases toward it instead of locking on.
	 */
	private void updateMidair(final float delta) {
		hitTime = computeCollisionTime(delta);
		hitThisFrame = hitTime != -1;

		// advance only up to the moment of impact
		final float t;
		// Every world update this frame uses t, so nothing moves past the moment of impact.
		if (hitThisFrame) {
			t = hitTime;
		} else {
			t = delta;
		}

		Pickups.update(t);
		Traffic.update(t, runner);
		Pickups.updateFront(t);
		lightProp.update(t, runner);
		wingProp.update(t, runner);
		boostProp.update(t, runner);

		if (landed) {
			runner.moveVertical(t);
		} else {
			// Asked only until the first landing is reported; after that the result is ignored.
			landed = runner.moveVertical(t);
		}

		vehicle.animate(runner, t);

		// enable or disable weather effects
		Weather.setActive(Flight.altitude > 0);

		// Offsets follow the easing altitude here, while flight uses the runner's position.
		GameData.setOffsets(altitude);
		distance = -runner.position.y;
		updateClockSpeed();
		score += clockSpeed * t * runner.multiplier;
		speedingUpPopup.update(t, stageChanged);

		hitThisFrame |= runner.isOutOfBounds();
		if (hitThisFrame) {
			applyBounce();
		}

		if (hitThisFrame) {
			SoundManager.stopAll();
			SoundManager.play(SoundManager.TRACK_CRASH);
			transitionTimer = 0;
			phase = STATE_HIT_FLYING;
			PriraLia.showAds();
		} else {
			// Once altitude overtakes the runner, it snaps to the runner. If the runner has
			// landed, play returns to normal flight. Otherwise altitude trails at 0.3 of the
			// runner's velocity.
			if (altitude > runner.position.y) {
				altitude = runner.position.y;
				if (landed) {
					transitionTimer = 0;
					phase = STATE_FLYING;
				}
			} else {
				altitude += 0.3f * (runner.velocity.y * delta);
			}
			if (BackKeyState.backReleased) {
				roundEnded = true;
				SoundManager.stopAll();
				transitionTimer = 0;
				phase = STATE_MENU;
				PriraLia.showAds();
			} else if (!pausedButton.updateState()) {
				// The new-record popup triggers only when a previous best exists and this score
				// beats it.
				newRecordPopup.update(delta, Progress.milestones[0][0] > 0 && score > Progress.milestones[0][0]);
				updateRound();
			}
		}
	}

	/**
	 * Normal riding. A back release or pause press skips this frame's simulation; otherwise the
	 * world advances up to any impact and then either crashes or runs the stage, pickup and
	 * particle updates.
	 */
	private void updateFlight(final float delta) {
		// The camera follows the runner's position along the road while flying.
		altitude = runner.position.y;
		if (BackKeyState.backReleased) {
			roundEnded = true;
			SoundManager.stopAll();
			transitionTimer = 0;
			PriraLia.showAds();
			phase = STATE_MENU;
		} else if (!pausedButton.updateState()) {
			// Collision timing is computed before anything moves, so t can stop this frame at the
			// impact.
			hitTime = computeCollisionTime(delta);
			hitThisFrame = hitTime != -1;
			// advance only up to the moment of impact
			final float t;
			if (hitThisFrame) {
				t = hitTime;
			} else {
				t = delta;
			}
			Pickups.update(t);
			Traffic.update(t, runner);
			Pickups.updateFront(t);
			lightProp.update(t, runner);
			wingProp.update(t, runner);
			boostProp.update(t, runner);
			// runner.update here replaces the moveVertical call of the midair path.
			runner.update(t);
			vehicle.animate(runner, t);
			Weather.setActive(Flight.altitude > 0);
			GameData.setOffsets(runner.position.y);
			distance = -runner.position.y;
			updateClockSpeed();
			score += clockSpeed * t * runner.multiplier;
			speedingUpPopup.update(t, stageChanged);
			hitThisFrame |= runner.isOutOfBounds();
			if (hitThisFrame) {
				applyBounce();
			}

			// A crash is counted toward the rate prompt only on this path.
			if (hitThisFrame) {
				SoundManager.stopAll();
				SoundManager.play(SoundManager.TRACK_CRASH);
				transitionTimer = 0;
				crashCount++;
				PriraLia.showAds();
				phase = STATE_HIT_FLYING;
			} else {
				// The popup and particles advance by the full delta, since no impact happened this
				// frame.
				newRecordPopup.update(delta, Progress.milestones[0][0] > 0 && score > Progress.milestones[0][0]);
				if (stageIndex != Math.round(altitude / 30)) {
					stageIndex = Math.round(altitude / 30);
					// This path passes roundLevel - 1 to road.advance.
					stageChanged = road.advance(roundLevel - 1);
					advanceRound();
					Weather.setStage(stageIndex - 1);
				} else {
					stageChanged = false;
				}
				// Pickups spawn only once the road enables them and the game is not paused.
				if (Road.pickupsEnabled && !Progress.paused) {
					// Spawning uses the full frame delta and the current round level.
					Pickups.spawn(runner, delta, roundLevel);
				}
				ParticlePool.update(delta);
				SoundManager.update();
			}
		}
	}

	/**
	 * Resets the round and releases the runner, vehicle and props, so showing this screen again
	 * needs fresh loading. nextPhase is a BaseScreen field set to READY_TO_FLY.
	 */
	@Override
	public final void hide() {
		resetGame();
		PriraLia.showAds();
		PriraLia.instance.handler.sendEmptyMessage(7);
		runner.dispose();
		vehicle.dispose();
		Weather.start();
		ParticlePool.findTails();

		wingProp.dispose();
		boostProp.dispose();
		lightProp.dispose();
		// The name matches the atlas fetched from AssetLoader in the loading step.
		AssetLoader.unloadAsset("play1");
		transitionTimer = 0;
		inIntro = true;
		nextPhase = READY_TO_FLY;
		Hud.effects.clear();
	}

	@Override
	public final void pause() {
		// Riding and ready phases switch to the pause menu with lastPhase saved. GAME_OVER banks
		// the unticked coins. STATE_HIT_FLYING keeps running its phase. STATE_HIT_GROUND resumes
		// as STATE_FLYING.
		switch (phase) {
			case READY_TO_FLY:
				lastPhase = READY_TO_FLY;
				PriraLia.showAds();
				phase = STATE_MENU;
				break;
			case STATE_FLYING:
				lastPhase = STATE_FLYING;
				PriraLia.showAds();
				phase = STATE_MENU;
				break;
			case GAME_OVER:
				// Coins still showing on the panel are banked so an app pause cannot lose them.
				Progress.addCoins(runner.score);
				runner.score = 0;
				lastPhase = GAME_OVER;
				break;
			case STATE_HIT_FLYING:
				lastPhase = STATE_HIT_FLYING;
				break;
			case STATE_HIT_GROUND:
				lastPhase = STATE_FLYING;
				PriraLia.showAds();
				phase = STATE_MENU;
				break;
			default:
				break;
		}
		// Every track this screen starts is stopped, whatever the phase.
		SoundManager.stopAll();
		SoundManager.stop(SoundManager.TRACK_CRASH);
		SoundManager.stop(SoundManager.TRACK_RUN);
		SoundManager.stop(SoundManager.TRACK_SHOP);
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void render(float delta) {
		// clear screen with black
		gl.glClearColor(0, 0, 0, 0);
		// Depth is cleared too, because renderScene depth-tests against it.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		// invoke drawing logic for current phase
		switch (phase) {
			case READY_TO_FLY:
				renderScene(gl);
				batch.begin();
				drawHud();
				// The ready phase draws the HUD and speed over the scene with no popups or
				// tutorial.
				drawSmallNumber(batch, origin.x + 65, origin.y + 65, "" + Math.abs(Math.round(clockSpeed)));

				readySprite.drawFaded(batch, delta, .5f);
				batch.end();
				break;
			case STATE_FLYING:
				renderRidingPhase(delta);
				break;
			case STATE_MENU:
				renderPauseMenu();
				break;
			case GAME_OVER:
				renderGameOverPhase(delta);
				break;
			case STATE_HIT_FLYING:
				renderCrashPhase(delta);
				break;
			// Only AssetLoader's own background and animation are used here, since the atlas
			// regions do not exist yet.
			case LOADING:
				batch.begin();
				// Draw the loading screen
				batch.draw(AssetLoader.backgroundRegion, 0, 0);
				AssetLoader.loadingAnim.draw(batch, delta);
				batch.end();
				break;
			case STATE_HIT_GROUND:
				renderRidingPhase(delta);
				break;
			default:
				break;
		}
	}

	@Override
	public final void update(float delta) {
		// react to current phase and invoke
		// appropriate update method logic
		switch (phase) {
			case READY_TO_FLY:
				// Written every frame so a pause or menu trip returns here.
				lastPhase = READY_TO_FLY;

				// start ready phase:
				altitude = runner.position.y;
				// countdown is decremented, but the ready sprite finishing is what ends this
				// phase.
				countdown -= delta;
				if (readySprite.isFinished()) {
					// finish ready phase and begin
					transitionTimer = 0;
					phase = STATE_FLYING;
					newRecordPopup.reset();
					TutorialHelp.reset();
					countdown = 0;
					// bonusCoins starts from 0 for each round that begins here.
					bonusCoins = 0;
				} else {
					updateClockSpeed();
					Pickups.update(delta);
					Pickups.updateFront(delta);
				}
				break;
			case STATE_FLYING:
				lastPhase = STATE_FLYING;
				updateFlight(delta);
				break;
			case STATE_MENU:
				updatePaused(delta);

				break;
			case GAME_OVER:
				lastPhase = GAME_OVER;
				checkGameOverInput();
				break;
			case STATE_HIT_FLYING:
				lastPhase = STATE_HIT_FLYING;
				updateCrash(delta);
				break;
			case LOADING:
				// try to load, create character
				lastPhase = LOADING;
				// The whole block below runs once, on the first update where the manager reports
				// that everything queued has loaded. It ends by switching to READY_TO_FLY.
				if (AssetLoader.manager.update()) {
					Road.reloadTextures();
					Pickups.reload();
					runner.load();
					vehicle.load();
					lightProp.load();
					wingProp.load();
					boostProp.load();
					Traffic.reload();

					// now load weather
					Weather.finishLoad();

					// get atlas for the game
					atlas = AssetLoader.getAtlas("play1");

					// pause menu and game over buttons
					resumeButton = new ImageButton(250, 530, atlas, "resume");
					menuButton = new ImageButton(185, 300, atlas, "MENU");
					restartButton = new ImageButton(35, 420, atlas, "RESTART");
					buttonMenuButton = new ImageButton(160, 145, atlas, "BUTTON_MENU");
					buttonRestartButton = new ImageButton(250, 235, atlas, "BUTTON_RESTART");
					pausedButton = new ImageButton(0, 755, atlas, "Paused");

					// score and data regions
					bangRegions[0] = AssetLoader.getRegion(atlas, "GAME OVER_P2");
					bangRegions[1] = AssetLoader.getRegion(atlas, "BANG_WHITE");

					// info and data regions
					gameOverBgRegion = AssetLoader.getRegion(atlas, "GAME OVER_BG_Q");
					gameOverWord1Region = AssetLoader.getRegion(atlas, "GAME OVER_WORD1");
					gameOverWord2Region = AssetLoader.getRegion(atlas, "GAME OVER_WORD2");
					gameOverWord3Region = AssetLoader.getRegion(atlas, "GAME OVER_WORD3");
					gameOverWord4Region = AssetLoader.getRegion(atlas, "GAME OVER_WORD4");
					saveMeButton = new ImageButton(111, 310, atlas, "SAVE ME");
					// Ordered to match GameData.selectedCar, which selects the image on the
					// results panel.
					roleRegions[0] = AssetLoader.getRegion(atlas, "GAME OVER_ROLE1");
					roleRegions[1] = AssetLoader.getRegion(atlas, "GAME OVER_Cat");
					roleRegions[2] = AssetLoader.getRegion(atlas, "GAME OVER_ROLE3");
					roleRegions[3] = AssetLoader.getRegion(atlas, "GAME OVER_ROLE4");
					shopButton = new ImageButton(270, 670, atlas, "GAME OVER_shop");

					// rate it screen
					rateButton = new ImageButton(270, 225, atlas, "RATE");
					laterButton = new ImageButton(160, 140, atlas, "LATER");
					rateAndRegion = AssetLoader.getRegion(atlas, "RATE_and");
					rateGoogleRegion = AssetLoader.getRegion(atlas, "RATE_google");
					rateStarRegion = AssetLoader.getRegion(atlas, "RATE_star");
					rate5StarRegion = AssetLoader.getRegion(atlas, "RATE_5star");
					rateThanksRegion = AssetLoader.getRegion(atlas, "RATE_thanks");
					rateWouldRegion = AssetLoader.getRegion(atlas, "RATE_would");

					// rate screen actions
					rateButton.action = new RateAction(this);
					laterButton.action = new LaterAction(this);

					// get coin and score regions
					coinsRegion = AssetLoader.getRegion(atlas, "Coins");
					scoresRegion = AssetLoader.getRegion(atlas, "Scores");
					clockRegion = AssetLoader.getRegion(atlas, "MPH_clock");
					clockLightRegion = AssetLoader.getRegion(atlas, "MPH_clock_Light");
					clockRedRegion = AssetLoader.getRegion(atlas, "MPH_clock_Red");

					// multiplier regions
					multiplierRegions[0] = AssetLoader.getRegion(atlas, "x1");
					multiplierRegions[1] = AssetLoader.getRegion(atlas, "x2");
					multiplierRegions[2] = AssetLoader.getRegion(atlas, "x3");
					multiplierRegions[3] = AssetLoader.getRegion(atlas, "x4");
					multiplierRegions[4] = AssetLoader.getRegion(atlas, "x5");

					// indexRegions uses the same "0".."9" names as digitRegions below.
					for (int i = 0; i < indexRegions.length; i++) {
						indexRegions[i] = AssetLoader.getRegion(atlas, "" + i);
					}

					// get digit image regions
					for (int i = 0; i < digitRegions.length; i++) {
						// Large digits are named "0"-"9" and small white digits "w0"-"w9".
						digitRegions[i] = AssetLoader.getRegion(atlas, "" + i);
						smallDigitRegions[i] = AssetLoader.getRegion(atlas, "w" + i);
					}

					// get the popup regions
					newRecordRegion = AssetLoader.getRegion(atlas, "New Record");
					newRecordPopup = new PopupSprite(newRecordRegion);

					gangRegion = AssetLoader.getRegion(atlas, "Gang");
					speedingUpRegion = AssetLoader.getRegion(atlas, "Speeding Up");
					speedingUpPopup = new RepeatingPopupSprite(speedingUpRegion);

					bonusTextRegions[0] = AssetLoader.getRegion(atlas, "+10");
					bonusTextRegions[1] = AssetLoader.getRegion(atlas, "+10");
					bonusTextRegions[2] = AssetLoader.getRegion(atlas, "+10");
					bonusTextRegions[3] = AssetLoader.getRegion(atlas, "+10");
					bonusTextRegions[4] = AssetLoader.getRegion(atlas, "+20");
					bonusTextRegions[5] = AssetLoader.getRegion(atlas, "+30");
					bonusTextRegion = AssetLoader.getRegion(atlas, "+25");

					// Hands the bonus text images to the particle pool, which ParticlePool.render
					// draws in riding frames.
					ParticlePool.init(bonusTextRegions, bonusTextRegion);

					// continue dialog
					youHaveZeroRegion = AssetLoader.getRegion(atlas, "YOU HAVE 0");
					youHaveRegion = AssetLoader.getRegion(atlas, "YOU HAVE");
					leftRegion = AssetLoader.getRegion(atlas, "LEFT");
					helmetRegion = AssetLoader.getRegion(atlas, "GAME OVER_Helmet");
					thisItemRegion = AssetLoader.getRegion(atlas, "THIS ITEM");
					coins1000Region = AssetLoader.getRegion(atlas, "1000 coins");
					noThanksButton = new ImageButton(150, 142, atlas, "NO THANKS");
					imBackButton = new ImageButton(250, 230, atlas, "IM BACK");
					lesGoButton = new ImageButton(245, 230, atlas, "Les Go");

					imBackButton.action = new ImBackAction(this);
					lesGoButton.action = new LesGoAction(this);
					noThanksButton.action = new NoThanksAction(this);

					// create fly sprite
					Flight.flySprite = new AnimatedSprite(ImageLoader.get(R.drawable.fly), atlas,
							new Vector2(30, 450), false);

					// create ready sprite
					readySprite = new AnimatedSprite(ImageLoader.get(R.drawable.ready), atlas, new Vector2(140, 400),
							false);

					// create coin sprite
					coinSprite = new AnimatedSprite(ImageLoader.get(R.drawable.coin), atlas, new Vector2(240, 660),
							true);
					// The coin sprite is started once here and then drawn while the results panel
					// ticks coins.
					coinSprite.start();

					// wire up callbacks
					resumeButton.action = new ResumeAction(this);
					menuButton.action = new MenuAction(this);
					restartButton.action = new RestartAction(this);
					buttonMenuButton.action = new ButtonMenuAction(this);
					buttonRestartButton.action = new ButtonRestartAction(this);
					pausedButton.action = new PausedAction(this);
					saveMeButton.action = new SaveMeAction(this);
					shopButton.action = new ShopAction(this);

					// Resets the fade timer before the first ready frame.
					transitionTimer = 0;
					// ready -> fly
					phase = READY_TO_FLY;

					Traffic.reset();

					SoundManager.play(SoundManager.TRACK_SHOP);

					// The camera starts at the runner's position, matching what READY_TO_FLY keeps
					// doing each frame.
					altitude = runner.position.y;
					// READY_TO_FLY ends when this sprite finishes, so it must be restarted here.
					readySprite.restart();
					Flight.flySprite.stop();

					// The running coin total starts fresh for the new round.
					pendingCoins = 0;
					TutorialHelp.createSlides();
				}
				break;
			// lastPhase records STATE_HIT_GROUND; pause() maps it to STATE_FLYING instead.
			case STATE_HIT_GROUND:
				lastPhase = STATE_HIT_GROUND;
				updateMidair(delta);
				break;
			default:
				break;
		}
	}
}
