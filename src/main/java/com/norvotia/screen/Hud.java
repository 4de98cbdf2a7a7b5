package com.norvotia.screen;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norvotia.game.screen.BaseScreen;

/**
 * Milestone bonuses of a round and their texts. Each kind (coins, score, distance, total distance,
 * cars passed) has a goal that doubles once reached; the value calls run every frame, so a goal pays
 * once, when reached, and 0 on the other frames. Goals reached stay reached while the app runs.
 */
public final class Hud {

	/**
	 * A text rising and fading over two seconds.
	 */
	public static final class Effect {
		final String text;
		float time = 0;

		Effect(String text) {
			this.text = text;
		}
	}

	private static final float LIFE = 2;
	private static final String[] names = { "COINS", "SCORE", "DISTANCE", "TOTAL DISTANCE", "CARS PASSED" };
	private static final float[] goals = { 100, 5000, 500, 2000, 10 };
	private static final int[] rewards = { 10, 10, 10, 20, 10 };
	// goals reached of each kind
	private static final int[] reached = new int[5];
	private static final float[] lastGoal = new float[5];

	public static final ArrayList<Effect> effects = new ArrayList<Effect>();

	public static int coinValue(int coins) {
		return pay(0, coins);
	}

	public static int scoreValue(float score) {
		return pay(1, score);
	}

	public static int distanceValue(float distance) {
		return pay(2, distance);
	}

	public static int totalDistanceValue(float totalDistance) {
		return pay(3, totalDistance);
	}

	public static int carsPassedValue(int carsPassed) {
		return pay(4, carsPassed);
	}

	private static int pay(int kind, float value) {
		if (value < goals[kind]) {
			return 0;
		}
		lastGoal[kind] = goals[kind];
		goals[kind] *= 2;
		int bonus = rewards[kind] * (1 << reached[kind]);
		reached[kind]++;
		effects.add(new Effect(names[kind] + " " + (int) lastGoal[kind] + "  +" + bonus));
		return bonus;
	}

	public static void drawEffects(SpriteBatch batch, float delta) {
		for (int i = effects.size() - 1; i >= 0; i--) {
			Effect effect = effects.get(i);
			effect.time += delta;
			if (effect.time > LIFE) {
				effects.remove(i);
			} else {
				BaseScreen.font.setColor(1, 1, 1, 1 - effect.time / LIFE);
				BaseScreen.font.draw(batch, effect.text, 120, 480 + 40 * effect.time + 30 * i);
			}
		}
		BaseScreen.font.setColor(1, 1, 1, 1);
	}

	// the game-over panel lists the last goal reached of each kind
	public static void drawCoinsPanel() {
		drawPanel(0);
	}

	public static void drawScorePanel() {
		drawPanel(1);
	}

	public static void drawDistancePanel() {
		drawPanel(2);
	}

	public static void drawTotalDistancePanel() {
		drawPanel(3);
	}

	public static void drawCarsPassedPanel() {
		drawPanel(4);
	}

	private static void drawPanel(int kind) {
		if (reached[kind] > 0) {
			BaseScreen.font.draw(BaseScreen.batch, names[kind] + " " + (int) lastGoal[kind], 20, 390 - 22 * kind);
		}
	}
}
