package com.norvotia.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * Textures several round objects draw with; Pickups.reload fetches them once loading is done.
 */
public final class SharedTextures {
    // "prop.jpg": the props and the boost pick-ups
    public static Texture propTexture;
}
