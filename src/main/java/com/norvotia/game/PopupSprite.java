/*
 * One-shot zoom popup. When update sees condition true while idle, the region grows from nothing
 * over 3 seconds around a fixed centre and then stops showing until reset is called.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PopupSprite {
    TextureRegion region;
    /**
     * These are constant variables, so they can serve as switch case labels.
     */
    private final int stateIdle = 0;
    private final int stateActive = 1;
    private final int stateDone = 2;
    private int state = stateIdle;
    private final float duration = 3f;
    private float elapsed = 0f;
    private float scale = 0;

    public PopupSprite(TextureRegion region) {
        this.region = region;
    }

    /**
     * Only the state goes back to idle; scale and elapsed are reinitialised when the next
     * condition arrives.
     */
    public final void reset() {
        state = stateIdle;
    }

    public final void update(float delta, boolean condition) {
        switch (state) {
            case stateIdle:
                if (condition) {
                    scale = 0;
                    state = stateActive;
                    elapsed = 0;
                }
                break;
            case stateActive:
                // Scale grows by delta/3 per call, so it reaches about 1 after 3 seconds; at delta
                // 0.5 it rises by about 0.167 each call.
                scale += delta / duration;
                elapsed += delta;
                // The state ends on the first call where elapsed passes 3, so the last frame drawn
                // can be slightly over full size.
                if (elapsed > duration) {
                    state = stateDone;
                }
                break;
            case stateDone:
                // Stays done until reset() is called
                break;
        }

    }

    public final void draw(SpriteBatch spriteBatch) {
        switch (state) {
            // Nothing is drawn while idle or done.
            case stateIdle:
                break;
            case stateActive:
                // Grows from the centre point (240, 460)
                spriteBatch.draw(region, 240 - ((region.getRegionWidth() * scale) / 2), 460 - ((region.getRegionHeight() * scale) / 2), region.getRegionWidth() * scale, region.getRegionHeight() * scale);
                break;
            case stateDone:
                break;
        }
    }
}
