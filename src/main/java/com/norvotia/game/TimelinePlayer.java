/*
 * Plays a Timeline by prebuilding one FrameLayer per keyframe and stepping a shared index that
 * draw reads.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public final class TimelinePlayer {

    private Timeline t;
    private FrameLayer[] frames;
    private int index = 0;

    public TimelinePlayer(  Timeline t, TextureAtlas atlas) {
        this.t = t;
        this.frames = new FrameLayer[t.frameCount];
        for (int i = 0; i < t.frameCount; i++) {
            frames[i] = new FrameLayer(t.frames[i], atlas);
        }
    }

    public final void reset() {

        this.index = 0;
    }

    /**
     *
     * @param time Current playback time, compared with the current frame's time
     * @param looping Whether or not to loop at the end of the timeline
     */
    public final void advance( float time,  boolean looping) {

        // Advances at most one frame per call, so a time far past several keyframes still moves
        // only one step.
        if (time >= t.frames[index].time) {
            index++;
        }
        // Reaching the last index counts as the end: with 4 frames, index 3 loops to 0 at once, so
        // while looping draw never shows the last frame; drawLast draws it directly.
        if (index >= (t.frameCount - 1)) {
            if (looping) {
                index = 0;
            } else {
                index = t.frameCount - 1;
            }
        }

    }

    public final void draw( SpriteBatch batch,  Vector2 origin) {
        frames[index].draw(batch, origin);
    }

    public final void drawLast( SpriteBatch batch,  Vector2 origin) {
        frames[t.frameCount - 1].draw(batch, origin);
    }
}
