/*
 * Turns the polled back key into one-update flags through four states: 0 idle, 1 first update seen
 * down, 2 still held, 3 released. update must run once per frame, since each flag lasts a single
 * call.
 */
package com.norvotia.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.norvotia.game.audio.SoundManager;

public final class BackKeyState {

    private static int state = 0;
    public static boolean backDown = false;
    public static boolean backReleased = false;

    public static void update() {
        boolean keyDown = Gdx.input.isKeyPressed(Input.Keys.BACK);

        switch (state) {
            case 0:
                if (keyDown) {
                    state = 1;
                }
                break;
            case 1:
                if (keyDown) {
                    state = 2;
                } else {
                    state = 3;
                }
                break;
            case 2:
                if (!keyDown) {
                    state = 3;
                }
                break;
            // In state 3 the key is not read; the next call returns to idle and plays the back
            // sound, so the sound comes one update after backReleased was set.
            case 3:

                state = 0;

                SoundManager.play(
                        SoundManager.backSound);

                break;
        }

        backDown = (state == 1);
        backReleased = (state == 3);

    }
}
