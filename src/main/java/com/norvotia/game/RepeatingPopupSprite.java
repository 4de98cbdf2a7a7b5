/*
 * Zoom popup that replays. Like a one-shot popup, it grows the region over 3 seconds, but the done
 * state goes back to idle on the next update, so it starts again whenever condition is still true.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class RepeatingPopupSprite {
    /**
     * These are constant variables, so they can serve as switch case labels.
     */
    private final int stateIdle = 0;
    private final int stateActive = 1;
    private final int stateDone = 2;
    TextureRegion region;
    private int state = stateIdle;
    private final float duration = 3f;
    private float elapsed = 0f;
    private float scale = 0;

    public RepeatingPopupSprite(TextureRegion region) {
        this.region = region;
    }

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
                // Scale grows by delta/3 per call, so it reaches about 1 after 3 seconds.
                scale += delta / duration;
                elapsed += delta;
                if (elapsed > duration) {
                    state = stateDone;
                }
                break;
            case stateDone:
                // After one call in done, with nothing drawn, the next call in idle can restart
                // the zoom. A condition that stays true replays it about every 3 seconds plus two
                // updates.
                state = stateIdle;
                break;
        }

    }

    public final void draw(SpriteBatch spriteBatch) {
        switch (state) {
            // Nothing is drawn while idle or done.
            case stateIdle:
                break;
            case stateActive:
                // Grows from the centre point (240, 520)
                spriteBatch.draw(region, 240 - ((region.getRegionWidth() * scale) / 2), 520 - ((region.getRegionHeight() * scale) / 2), region.getRegionWidth() * scale, region.getRegionHeight() * scale);
                break;
            case stateDone:
                break;
        }
    }
}
