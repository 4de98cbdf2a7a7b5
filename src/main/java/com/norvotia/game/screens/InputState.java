package com.norvotia.game.screens;

import com.badlogic.gdx.math.Vector2;

/**
 * This frame's input, filled by BaseGame from Gdx.input: the touch in 480x800 game coordinates
 * (origin bottom-left) and the accelerometer's x as tilt.
 */
public final class InputState {
    public static Vector2 touchPoint = new Vector2();
    public static boolean justTouched = false;
    public static boolean touching = false;
    public static float tilt = 0;
}
