/*
 * Game root that opens on the start screen, sets overlay and menu visibility from the current
 * screen before every base render, and pauses audio on pause.
 */
package com.norvotia.game;

import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.core.BaseGame;
import com.norvotia.game.screen.BaseScreen;
import com.norvotia.screen.GameScreen;
import com.norvotia.game.screen.StartScreen;

public final class RacingGame extends BaseGame {

    @Override
    public final BaseScreen createScreen() {
        return new StartScreen(this);
    }

    @Override
    public final void pause() {
        // Audio is paused with the stored music setting before the base pause runs.
        SoundManager.pause(
                BaseScreen.musicEnabled);

        super.pause();
    }

    @Override
    public final void render() {

        // The overlay shows on every screen except the start screen; the menu shows only on
        // screens that are neither the start screen nor the game screen.
        PriraLia.instance.setOverlayVisible(!(this.currentScreen instanceof StartScreen));

        PriraLia.setMenuVisible(!(this.currentScreen instanceof StartScreen) && !(this.currentScreen instanceof GameScreen));

        super.render();
    }

}
