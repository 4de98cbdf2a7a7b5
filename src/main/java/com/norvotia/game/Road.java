package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.norvotia.game.engine.entity.MeshRenderer;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;

/**
 * The road: one 30-unit segment per stage (segment k centred on y = 30 * k), each drawn with one of
 * the six cover models cj00..cj05. A scene keeps its cover for several stages, then the next cover
 * follows. Also queues what lies on the road (the pick-ups' models and textures).
 */
public final class Road {

    /**
     * Traffic waves by stage level 0..3: the car types (index into GameData.carNames) of a wave.
     */
    public static final int[][] stageData = { { 0, 1 }, { 0, 1, 4 }, { 0, 2, 3, 5 }, { 1, 2, 3, 4, 5 } };

    /**
     * Pick-ups are laid only while this is true: from the first stage change of a round on.
     */
    public static boolean pickupsEnabled = false;

    private static final float SEGMENT = 30;
    // index into GameData.roadTextureFiles[cover] for each part of GameData.roadPartNames[cover]
    private static final int[][] partTextures = { { 0, 1, 2, 2 }, { 0, 1, 2, 2, 3, 4, 1 }, { 0, 1, 2 },
            { 0, 1, 1, 2, 3, 3 }, { 0, 1, 1, 0 }, { 0, 1, 0 } };
    private static Mesh[][] meshes;
    private static Texture[][] textures;
    // parts with a .png texture (trees, lights, signs) are drawn in the transparent pass
    private static boolean[][] front;

    private int cover = 0;
    private int lastCover = 0;
    private int stages = 0;
    // segments ahead of this index (smaller y) show the new cover
    private int changeAt = 0;
    private boolean changing = false;

    /**
     * Queues the cover models and textures, the shine model and the food textures.
     */
    public final void load() {
        AssetLoader.queueCoverData();
        AssetLoader.queueShine();
        for (String[] files : GameData.roadTextureFiles) {
            for (String file : files) {
                AssetLoader.queueTextureIfNeeded(file);
            }
        }
        for (String file : GameData.foodTextureFiles) {
            AssetLoader.queueTextureIfNeeded(file);
        }
    }

    /**
     * Fetches the cover meshes and textures once the manager has loaded them.
     */
    public static void reloadTextures() {
        int count = GameData.coverNames.length;
        meshes = new Mesh[count][];
        textures = new Texture[count][];
        front = new boolean[count][];
        for (int c = 0; c < count; c++) {
            meshes[c] = AssetLoader.getDataAsset(GameData.coverNames[c]).getMeshes(GameData.roadPartNames[c]);
            textures[c] = new Texture[partTextures[c].length];
            front[c] = new boolean[partTextures[c].length];
            for (int p = 0; p < partTextures[c].length; p++) {
                String file = GameData.roadTextureFiles[c][partTextures[c][p]];
                textures[c][p] = AssetLoader.getTexture(file);
                front[c][p] = p > 0 && file.endsWith(".png");
            }
        }
    }

    /**
     * Called when a new stage starts. A scene lasts 3 + level stages, so the scenes grow with the
     * level as the speed does; true when this stage starts a new scene.
     */
    public final boolean advance(int level) {
        pickupsEnabled = true;
        stages++;
        if (stages < 3 + level) {
            return false;
        }
        stages = 0;
        lastCover = cover;
        cover = (cover + 1) % meshes.length;
        changing = true;
        return true;
    }

    public final void render(GL10 gl, int stageIndex) {
        if (changing) {
            // the new scene begins two segments ahead
            changeAt = stageIndex - 2;
            changing = false;
        }
        draw(gl, stageIndex, false);
    }

    public final void renderFront(GL10 gl, int stageIndex) {
        draw(gl, stageIndex, true);
    }

    // the segment behind the runner, its own and two ahead
    private void draw(GL10 gl, int stageIndex, boolean transparent) {
        for (int k = stageIndex + 1; k >= stageIndex - 2; k--) {
            int c = k > changeAt ? lastCover : cover;
            gl.glPushMatrix();
            gl.glTranslatef(0, 0, SEGMENT * k);
            for (int p = 0; p < meshes[c].length; p++) {
                if (front[c][p] == transparent) {
                    MeshRenderer.draw(meshes[c][p], textures[c][p]);
                }
            }
            gl.glPopMatrix();
        }
    }

    public final void reset() {
        cover = 0;
        lastCover = 0;
        stages = 0;
        changeAt = 0;
        changing = false;
        pickupsEnabled = false;
    }
}
