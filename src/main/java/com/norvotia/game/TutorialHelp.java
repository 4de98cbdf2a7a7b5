/*
 * Shows a two-slide tutorial while Progress.tutorialEnabled is set: loadAssets queues the help
 * atlas, createSlides builds both slides from it once it has loaded, and render steps a static
 * state machine each frame. reset rewinds everything and needs createSlides to have run first,
 * since it resets both slides.
 */
package com.norvotia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.norvotia.app.R;
import com.priralia.game.assets.AssetLoader;
import com.norvotia.game.assets.Progress;

public final class TutorialHelp {
	public static AnimatedSprite helpSlide2;
	public static AnimatedSprite helpSlide1;
	/**
	 * 0 and 2 are one-second waits, 1 and 3 play a slide, and 4 is the end, where the default
	 * branch draws nothing.
	 */
	static int state = 0;
	static float timer = 0;

	public static void createSlides() {
		if (Progress.tutorialEnabled) {
			ImageLoader.load(R.drawable.help, ((PriraLia) Gdx.app)
					.getApplicationContext());
			helpSlide1 = new AnimatedSprite(ImageLoader.get(R.drawable.help),
					AssetLoader.getAtlas("help"), new Vector2(100, 500), false);
			helpSlide1.start();
			ImageLoader.load(R.drawable.help2, ((PriraLia) Gdx.app)
					.getApplicationContext());
			helpSlide2 = new AnimatedSprite(ImageLoader.get(R.drawable.help2),
					AssetLoader.getAtlas("help"), new Vector2(70, 400), false);
			helpSlide2.start();
		}
	}

	// Waits a second, shows the first slide, waits again, then shows the second.
	public static void render(SpriteBatch spriteBatch, float deltaTime) {
		if (Progress.tutorialEnabled) {
			switch (state) {
			default:
				break;

			case 0:
				// The timer is shared by both waits and zeroed on leaving each.
				timer += deltaTime;
				if (timer > 1) {
					state = 1;
					timer = 0;
				}
				break;

			case 1:
				helpSlide1.draw(spriteBatch, deltaTime);
				if (helpSlide1.isFinished())
					state = 2;
				break;

			case 2:
				timer += deltaTime;
				if (timer > 1) {
					state = 3;
					timer = 0;
				}
				break;

			case 3:
				helpSlide2.draw(spriteBatch, deltaTime);
				if (helpSlide2.isFinished()) {
					// Moving to 4 in the same step keeps finishTutorial from being called again on
					// later frames.
					state = 4;
					Progress.finishTutorial();
				}
				break;
			}
		}
	}

	public static void loadAssets() {
		if (Progress.tutorialEnabled) {
			AssetLoader.queueAtlasIfNeeded("help");
		}
	}

	public static void reset() {
		if (Progress.tutorialEnabled) {
			timer = 0;
			state = 0;
			helpSlide1.reset();
			helpSlide2.reset();
		}
	}
}
