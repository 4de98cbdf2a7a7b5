/*
 * Sprite button: takes a region from an atlas, sizes its bounds to that region at the given
 * corner, plays the click sound on press and runs its Action on release.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.priralia.game.assets.AssetLoader;
import com.norvotia.game.audio.SoundManager;

public final class ImageButton extends ClickableButton {
    /**
     * Must be set before the button fires; onActivate calls it without a null check.
     */
    public Action action;
    TextureRegion region;

    public ImageButton(float x, float y, TextureAtlas atlas, String name) {
        super();
        region = AssetLoader.getRegion(atlas, name);
        bounds.set(ClickableButton.boundsOf(x, y, region));
    }

    @Override
    public final void onEnter() {
        SoundManager.play(SoundManager.click);
    }

    public final void draw(SpriteBatch spriteBatch) {
        if (isActive()) {
            // While pressed or held it is drawn 10 px larger on each side; a 100x50 region at (50,
            // 50) becomes 120x70 at (40, 40).
            spriteBatch.draw(region, bounds.x - 10, bounds.y - 10, 20 + bounds.width, 20 + bounds.height);
        } else {
            spriteBatch.draw(region, bounds.x, bounds.y);
        }
    }

    public final void drawStretched(SpriteBatch spriteBatch, float adjust) {
        if (isActive()) {
            // Pressed: 20 px wider from the original x. Idle: normal size, shifted left by adjust.
            spriteBatch.draw(region, bounds.x, bounds.y, bounds.width + 20, bounds.height);
        } else {
            spriteBatch.draw(region, bounds.x - adjust, bounds.y);
        }
    }

    @Override
    public final void onActivate() {
        action.execute();

    }

    public final void drawScaled(SpriteBatch spriteBatch, float scale) {
        // Scales both sides by scale from the bounds corner, whatever the press state.
        spriteBatch.draw(region, bounds.x, bounds.y, scale * bounds.width, scale * bounds.height);
    }
}
