package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * A part of a frame drawn from its atlas region at origin + (x, y).
 */
public final class PartSprite {
    private TextureRegion region;
    private float x, y;

    public PartSprite(PartData data, TextureAtlas atlas) {
        region = atlas.findRegion(data.region);
        x = data.x;
        y = data.y;
    }

    public final void draw(SpriteBatch batch, Vector2 origin) {
        batch.draw(region, origin.x + x, origin.y + y);
    }
}
