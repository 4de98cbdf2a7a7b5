/*
 * A collectible prop that spawns ahead at random, spins and sways while inside the band between
 * xMin and xMax, and pays a bonus when the runner touches it. load must run before rendering;
 * trySpawn arms it, update tests the hit and awards score, and the render methods draw the magnet
 * and light meshes only while it is active and inside that band. Setting EffectTimer.requested on
 * pickup blocks every further spawn until that flag goes false again.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;
import com.norvotia.game.assets.PickupFeedback;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.engine.entity.Collision;
import com.norvotia.game.engine.entity.CollisionResult;
import com.norvotia.game.engine.entity.GameObject;
import com.norvotia.game.engine.entity.MeshRenderer;
import com.norvotia.game.engine.entity.Shape;
import com.norvotia.game.data.asset.DataAsset;
import com.norvotia.game.screen.BonusRules;
import com.norvotia.screen.GameScreen;

public final class LightProp extends GameObject {

    private Mesh magnetMesh;
    private int bonusType = 0;
    private Vector3 rotation = new Vector3(0, 0, 0);
    private float swaySpeed = 50f;
    /**
     * Static, so each load call replaces the light texture and mesh for all instances.
     */
    public static Texture lightTexture;
    public static Mesh lightMesh;
    public static float spawnChance = .5f;
    DataAsset assets;
    public static Shape lightShape = new Shape(GameData.largeCorners);
    public boolean active;

    public LightProp() {
        super(new Vector2(0, 0), new Vector2(0, 0), lightShape, GameObject.TYPE_PROP);

        angles.y = 0;
        active = false;
    }

    public final void dispose() {
        release();
        this.rotation = null;
    }

    /**
     * Spawns with probability spawnChance (0.5): x is uniform in -2.5 to 2.5 and y is 30 per
     * stage, so stage 2 places it at 60.
     */
    public final void trySpawn(float stage) {
        if (!active) {
            if (!EffectTimer.requested) {
                if (Math.random() < spawnChance) {

                    this.angles.y = 0;
                    setPosition(5.0F * (float) (Math.random() - 0.5), 30.0f * stage);

                    active = true;

                }
            }
        }
    }

    public final void update(float deltaTime,  Runner runner) {
        if (active) {
            // Past xMax it retires; between xMin and xMax it animates and can be collected; at or
            // below xMin it waits untouched.
            if (position.y > GameData.xMax) {
                active = false;
            } else if (position.y > GameData.xMin) {
                rotation.z += 50.0f * deltaTime;

                if (rotation.z > 360.0f) {
                    rotation.z = 0.0f;
                }

                rotation.y += swaySpeed * deltaTime;

                // Sway reverses once the yaw passes 20 either way: at 50 per unit of time and a
                // step of 0.1 it goes from 20 to 25, flips, and comes back.
                if (Math.abs(rotation.y) > 20.0f) {
                    swaySpeed = -swaySpeed;
                }


                // The runner's motion for this frame, negated, is the displacement given to the
                // collision test.
                Vector2 distance = new Vector2(-runner.velocity.x, -runner.velocity.y);

                distance.mul(deltaTime);

                CollisionResult result = Collision.test(this, runner, distance);
                if (result.contact || result.overlap) {
                    SoundManager.play(
                            SoundManager.pickupSound);

                    EffectTimer.requested = true;

                    PickupFeedback.trigger();

                    // bonusType stays 0 because this class never assigns it, so the level part is
                    // levelBonus(0).
                    int bonus = (BonusRules.pickupBonus() + BonusRules.levelBonus(bonusType));

                    if (bonus > 0) {
                        runner.score += bonus;
                        GameScreen.pendingCoins += (bonus);
                    }

                    active = false;
                }


            }

        }
    }

    public final void renderMagnet( GL10 gl) {
        if (active) {
            if (position.y < GameData.xMax && position.y > GameData.xMin) {
                drawMesh(gl, magnetMesh, material.texture);
            }
        }
    }

    public final void load() {
        lightTexture = AssetLoader.getTexture("Light.png");
        material.texture = SharedTextures.propTexture;

        assets = AssetLoader.getDataAsset("prop");

        magnetMesh = assets.getMesh("Magnet");
        lightMesh = assets.getMesh("Light");
    }

    public final void renderLight(GL10 gl) {
        if (active) {
            if (position.y < GameData.xMax && position.y > GameData.xMin) {
                MeshRenderer.drawMesh(gl, lightMesh, lightTexture, position, new Vector3(0, 1.2f, 0), rotation);
            }
        }

    }
}
