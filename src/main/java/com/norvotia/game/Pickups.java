package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.norvotia.game.engine.entity.Collision;
import com.norvotia.game.engine.entity.CollisionResult;
import com.norvotia.game.engine.entity.GameObject;
import com.norvotia.game.engine.entity.MeshRenderer;
import com.norvotia.game.engine.entity.Shape;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;
import com.norvotia.screen.GameScreen;

/**
 * What the road pays: rows of coins (the food model) and boosts (the shine model), laid in the
 * lanes ahead of the runner. A coin pays 1, a boost 25 with a "+25" text. Their shape is
 * GameData.smallCorners, which the magnet widens.
 */
public final class Pickups {

    /**
     * Chance that a pick-up laid is a boost rather than a row of coins; grows each round.
     */
    public static float boostChance = 0.3f;

    private static final float INTERVAL = 1.5f;
    private static final int BOOST_COINS = 25;

    private static final class Item extends GameObject {
        boolean active = false;
        boolean boost = false;

        Item() {
            super(new Vector2(), new Vector2(), new Shape(GameData.smallCorners), GameObject.TYPE_PROP);
        }
    }

    private static final Item[] items = new Item[24];
    private static final Vector2 motion = new Vector2();
    private static final Vector3 lightAngles = new Vector3();
    private static final Vector3 shineOffset = new Vector3(0, 1, 0);
    private static Mesh[] foodMeshes;
    private static Texture[] foodTextures;
    private static Mesh shineMesh;
    private static float timer = INTERVAL;

    static {
        for (int i = 0; i < items.length; i++) {
            items[i] = new Item();
        }
    }

    /**
     * Fetches the food and shine meshes and their textures once the manager has loaded them.
     */
    public static void reload() {
        foodMeshes = AssetLoader.getDataAsset("food").getMeshes(GameData.foodNames);
        foodTextures = new Texture[GameData.foodTextureFiles.length];
        for (int i = 0; i < foodTextures.length; i++) {
            foodTextures[i] = AssetLoader.getTexture(GameData.foodTextureFiles[i]);
        }
        shineMesh = AssetLoader.getDataAsset("shine").getMesh("shine");
        SharedTextures.propTexture = AssetLoader.getTexture("prop.jpg");
    }

    /**
     * Every INTERVAL seconds lays a boost (chance boostChance) or a row of 2 + level coins (at most
     * 8) in a random lane at the far end of the view; then pays for what the runner reaches this
     * frame.
     */
    public static void spawn(Runner runner, float delta, int level) {
        timer -= delta;
        if (timer < 0) {
            timer = INTERVAL;
            float x = Traffic.lanes[(int) (Math.random() * 3)];
            if (Math.random() < boostChance) {
                lay(x, GameData.xMin, true);
            } else {
                for (int i = 0; i < Math.min(2 + level, 8); i++) {
                    lay(x, GameData.xMin - 2 * i, false);
                }
            }
        }
        motion.set(-runner.velocity.x, -runner.velocity.y).mul(delta);
        for (Item item : items) {
            if (item.active) {
                CollisionResult result = Collision.test(item, runner, motion);
                if (result.contact || result.overlap) {
                    item.active = false;
                    int coins = item.boost ? BOOST_COINS : 1;
                    runner.score += coins;
                    GameScreen.pendingCoins += coins;
                    if (item.boost) {
                        // six text lanes across the road
                        ParticlePool.spawn(Math.min(5, Math.max(0, (int) ((item.position.x + 3.4f) / 6.8f * 6))), 0, true);
                    }
                }
            }
        }
    }

    private static void lay(float x, float y, boolean boost) {
        for (Item item : items) {
            if (!item.active) {
                item.setPosition(x, y);
                item.boost = boost;
                item.active = true;
                return;
            }
        }
    }

    /**
     * Turns the coins and retires what is behind the view.
     */
    public static void update(float delta) {
        for (Item item : items) {
            if (item.active) {
                item.angles.y += 180 * delta;
                if (item.position.y > GameData.xMax) {
                    item.active = false;
                }
            }
        }
    }

    /**
     * Turns the coins' lights and the boosts' shine the other way.
     */
    public static void updateFront(float delta) {
        lightAngles.y -= 90 * delta;
    }

    public static void render(GL10 gl) {
        for (Item item : items) {
            if (visible(item) && !item.boost) {
                item.drawMesh(gl, foodMeshes[0], foodTextures[0]);
                item.drawMesh(gl, foodMeshes[1], foodTextures[1]);
            }
        }
    }

    public static void renderFront(GL10 gl) {
        for (Item item : items) {
            if (visible(item)) {
                if (item.boost) {
                    MeshRenderer.drawMesh(gl, shineMesh, SharedTextures.propTexture, item.position, shineOffset, lightAngles);
                } else {
                    MeshRenderer.drawMesh(gl, foodMeshes[2], foodTextures[2], item.position, Vector3.Zero, lightAngles);
                    MeshRenderer.drawMesh(gl, foodMeshes[3], foodTextures[3], item.position, Vector3.Zero, lightAngles);
                }
            }
        }
    }

    private static boolean visible(Item item) {
        return item.active && item.position.y < GameData.xMax && item.position.y > GameData.xMin;
    }

    /**
     * Removes every pick-up (a continued round).
     */
    public static void reset() {
        for (Item item : items) {
            item.active = false;
        }
        timer = INTERVAL;
    }

    /**
     * A new round: no pick-ups and the boost chance back at its start.
     */
    public static void clear() {
        reset();
        boostChance = 0.3f;
    }
}
