package com.norvotia.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.norvotia.game.core.BaseGame;

/**
 * A screen of the 480x800 game. BaseGame calls update then render every frame, hide() when the
 * screen is left, pause() when the app goes to the background, and dispose() after hide().
 */
public abstract class BaseScreen {

    /**
     * A SpriteBatch over the 480x800 screen that can also draw regions mirrored.
     */
    public static final class Batch extends SpriteBatch {

        public Batch() {
            getProjectionMatrix().setToOrtho2D(0, 0, 480, 800);
        }

        public final void drawFlipX(TextureRegion region, float x, float y) {
            drawFlipX(region, x, y, region.getRegionWidth(), region.getRegionHeight());
        }

        public final void drawFlipX(TextureRegion region, float x, float y, float width, float height) {
            draw(region, x + width, y, -width, height);
        }

        public final void drawFlipY(TextureRegion region, float x, float y) {
            drawFlipY(region, x, y, region.getRegionWidth(), region.getRegionHeight());
        }

        public final void drawFlipY(TextureRegion region, float x, float y, float width, float height) {
            draw(region, x, y + height, width, -height);
        }

        public final void drawFlipXY(TextureRegion region, float x, float y) {
            draw(region, x + region.getRegionWidth(), y + region.getRegionHeight(), -region.getRegionWidth(),
                    -region.getRegionHeight());
        }
    }

    public static final Batch batch = new Batch();
    public static final BitmapFont font = new BitmapFont();
    public static float deltaTime = 0;
    // tilt steering, from -2 to 2 for the accelerometer's full range
    public static float steering = 0;
    public static boolean boosting = false;
    // music on; SoundManager.setEnabled sets it
    public static boolean musicEnabled = true;

    public final GL10 gl;
    public final BaseGame game;
    public Music music;
    public boolean fading = true;
    public int state = 0;
    public boolean roundEnded = false;
    public int nextPhase = 0;

    public BaseScreen(BaseGame game) {
        this.game = game;
        this.gl = Gdx.graphics.getGL10();
    }

    public abstract void update(float delta);

    public abstract void render(float delta);

    public void hide() {
    }

    public void pause() {
    }

    public void dispose() {
    }
}
