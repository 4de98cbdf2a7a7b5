package com.norvotia.game.engine.entity;

import com.badlogic.gdx.graphics.Texture;

/**
 * What a game object is drawn with; the caller that draws with it sets the texture.
 */
public final class Material {
    public Texture texture;
}
