/*
 * Turns one KeyFrame into sprites from an atlas, one per part in partCount, and draws them all at
 * a shared origin.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public final class FrameLayer {

    public FrameLayer(KeyFrame source, TextureAtlas atlas) {
        parts = new PartSprite[source.partCount];
        for (int i = 0; i < source.partCount; i++) {
            parts[i] = new PartSprite(source.parts[i], atlas);
        }
    }
    private PartSprite[] parts;

    public final void draw(SpriteBatch batch, Vector2 origin) {
        // Walks backwards so part 0 is drawn last and ends up on top.
        for (int i = parts.length - 1; i >= 0; i--) {
            parts[i].draw(batch, origin);
        }


    }
}
