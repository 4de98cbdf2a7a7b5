package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/**
 * Plays a Timeline at a fixed origin. Time runs only while the sprite is drawn. A stopped sprite
 * draws nothing; a finished one draws nothing either, unless it holds its last frame.
 */
public final class AnimatedSprite {
    private TimelinePlayer player;
    private Vector2 origin;
    private boolean looping, holdLast;
    private boolean running = false, finished = false;
    private float elapsed = 0;
    // A looping timeline wraps when the frame before the last one ends; the last frame is never shown.
    private float duration;

    public AnimatedSprite(Timeline timeline, TextureAtlas atlas, Vector2 origin, boolean looping) {
        this(timeline, atlas, origin, looping, false);
    }

    public AnimatedSprite(Timeline timeline, TextureAtlas atlas, Vector2 origin, boolean looping, boolean holdLast) {
        player = new TimelinePlayer(timeline, atlas);
        this.origin = origin;
        this.looping = looping;
        this.holdLast = holdLast;
        duration = timeline.frames[looping ? timeline.frameCount - 2 : timeline.frameCount - 1].time;
    }

    public final void draw(SpriteBatch batch, float delta) {
        if (!running) {
            return;
        }
        if (finished) {
            if (holdLast) {
                player.drawLast(batch, origin);
            }
            return;
        }
        elapsed += delta;
        player.advance(elapsed, looping);
        player.draw(batch, origin);
        if (elapsed >= duration) {
            if (looping) {
                elapsed = 0;
            } else {
                finished = true;
            }
        }
    }

    public final void drawFaded(SpriteBatch batch, float delta, float alpha) {
        batch.setColor(1, 1, 1, alpha);
        draw(batch, delta);
        batch.setColor(1, 1, 1, 1);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void start() {
        running = true;
    }

    public final void stop() {
        running = false;
    }

    public final void restart() {
        reset();
        start();
    }

    // Back to the first frame; a running sprite keeps running.
    public final void reset() {
        elapsed = 0;
        finished = false;
        player.reset();
    }
}
