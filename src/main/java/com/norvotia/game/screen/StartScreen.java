package com.norvotia.game.screen;

import com.badlogic.gdx.graphics.GL10;
import com.norvotia.game.assets.Progress;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.core.BaseGame;
import com.norvotia.screen.MenuScreen;
import com.norvotia.screen.ShopScreen;
import com.priralia.game.assets.AssetLoader;

/**
 * First screen: reads the stored progress, loads the menu's assets while the loading and title
 * animations play, then opens the menu.
 */
public final class StartScreen extends BaseScreen {

    public StartScreen(BaseGame game) {
        super(game);
        Progress.load();
        // the shop reads its levels and scroll offset once, after the progress is read
        ShopScreen.scrollOffset = Progress.offset;
        AssetLoader.loadMenu();
        SoundManager.load();
        AssetLoader.queueMenuAtlas();
    }

    @Override
    public final void update(float delta) {
        if (AssetLoader.manager.update() && AssetLoader.titleAnim.isFinished()) {
            game.setScreen(new MenuScreen(game));
        }
    }

    @Override
    public final void render(float delta) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(AssetLoader.backgroundRegion, 0, 0);
        AssetLoader.loadingAnim.draw(batch, delta);
        AssetLoader.titleAnim.draw(batch, delta);
        batch.end();
    }
}
