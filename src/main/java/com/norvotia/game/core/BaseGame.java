package com.norvotia.game.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.norvotia.game.BackKeyState;
import com.norvotia.game.MovingAverage;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.screen.BaseScreen;
import com.norvotia.game.screens.InputState;
import com.priralia.game.assets.AssetLoader;

/**
 * Runs the current screen every frame: the back key, this frame's input (tilt steers, a held
 * touch boosts), update, then render.
 */
public abstract class BaseGame implements ApplicationListener {
    public BaseScreen currentScreen;
    private final MovingAverage frameTime = new MovingAverage();

    public abstract BaseScreen createScreen();

    @Override
    public void create() {
        Gdx.input.setCatchBackKey(true);
        currentScreen = createScreen();
    }

    @Override
    public void render() {
        BaseScreen.deltaTime = frameTime.add(Gdx.graphics.getDeltaTime());
        BackKeyState.update();
        InputState.touchPoint.set(Gdx.input.getX() * 480f / Gdx.graphics.getWidth(),
                800 - Gdx.input.getY() * 800f / Gdx.graphics.getHeight());
        InputState.justTouched = Gdx.input.justTouched();
        InputState.touching = Gdx.input.isTouched();
        InputState.tilt = Gdx.input.getAccelerometerX();
        BaseScreen.steering = InputState.tilt / 5;
        BaseScreen.boosting = InputState.touching;
        currentScreen.update(BaseScreen.deltaTime);
        currentScreen.render(BaseScreen.deltaTime);
    }

    /**
     * Leaves the current screen: its hide() releases what it holds, then dispose().
     */
    public void setScreen(BaseScreen screen) {
        currentScreen.hide();
        currentScreen.dispose();
        currentScreen = screen;
    }

    @Override
    public void pause() {
        currentScreen.pause();
    }

    /**
     * The app comes back: the screen's music plays again.
     */
    @Override
    public void resume() {
        SoundManager.play(currentScreen.music);
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * The app ends: the manager lets go of every asset, so a new start of the app in the same
     * process loads them afresh.
     */
    @Override
    public void dispose() {
        currentScreen.dispose();
        AssetLoader.manager.clear();
    }
}
