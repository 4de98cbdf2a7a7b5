package com.norvotia.game;

import com.norvotia.game.screen.BaseScreen;

/**
 * Engine shake of the runner's body: a small up and down offset, stronger while boosting.
 */
public final class ShakeEffect {
    // height offset of the runner's body, read when it is drawn
    public static float offset = 0;
    private float time = 0;

    public final void update(float delta) {
        time += delta;
        float amplitude = BaseScreen.boosting ? 0.06f : 0.03f;
        offset = amplitude * Math.abs((float) Math.sin(time * 30));
    }

    public final void reset() {
        time = 0;
        offset = 0;
    }
}
