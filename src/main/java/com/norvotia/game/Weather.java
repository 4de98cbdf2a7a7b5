package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.norvotia.game.engine.entity.MeshRenderer;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;

/**
 * Clouds in the sky, shown while active (GameScreen: while flying). Each stage lays a few clouds
 * over its 30 units of road, above and beside it.
 */
public final class Weather {
    private static final int COUNT = 6;
    private static final float[] x = new float[COUNT], y = new float[COUNT], height = new float[COUNT],
            size = new float[COUNT];
    private static final int[] kind = new int[COUNT];
    private static boolean placed = false;
    private static boolean active = false;
    private static Texture[] textures;
    private static Mesh quad;

    /**
     * Makes the cloud quad (facing the camera, 2 units wide). The cloud textures are queued with the
     * props (AssetLoader.queueProps).
     */
    public static void load() {
        quad = new Mesh(true, 6, 0, new VertexAttribute(Usage.Position, 3, "a_position"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
        quad.setVertices(new float[] { -1, -1, 0, 0, 1, 1, -1, 0, 1, 1, 1, 1, 0, 1, 0, -1, -1, 0, 0, 1, 1, 1, 0, 1,
                0, -1, 1, 0, 0, 0 });
    }

    public static void finishLoad() {
        textures = new Texture[GameData.cloudFiles.length];
        for (int i = 0; i < textures.length; i++) {
            textures[i] = AssetLoader.getTexture(GameData.cloudFiles[i]);
        }
    }

    /**
     * Back to a clear sky.
     */
    public static void start() {
        clear();
        active = false;
    }

    /**
     * No clouds, and a flight in progress ends (a new or continued round).
     */
    public static void clear() {
        placed = false;
        Flight.land();
    }

    /**
     * Lays the clouds over the segment at y = 30 * at.
     */
    public static void setStage(int at) {
        for (int i = 0; i < COUNT; i++) {
            x[i] = (float) (Math.random() - 0.5) * 16;
            y[i] = 30 * at + (float) (Math.random() - 0.5) * 30;
            height[i] = 3 + (float) Math.random() * 6;
            size[i] = 1.5f + (float) Math.random();
            kind[i] = (int) (Math.random() * GameData.cloudFiles.length);
        }
        placed = true;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void render(GL10 gl) {
        if (active && placed) {
            for (int i = 0; i < COUNT; i++) {
                gl.glPushMatrix();
                gl.glTranslatef(x[i], height[i], y[i]);
                gl.glScalef(size[i], size[i], 1);
                MeshRenderer.draw(quad, textures[kind[i]]);
                gl.glPopMatrix();
            }
        }
    }
}
