/*
 * Player vehicle model. It loads the mesh parts for GameData.selectedCar, copies the Runner's pose
 * each frame in animate, and draws part combinations chosen by the selected car, its animation
 * counters and touch input. update runs its own motion instead: decaying road speed and a vertical
 * hop. load must run before render and dispose, which both use meshes and texture. dispose unloads
 * assets by the same GameData keys that load used.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;
import com.norvotia.game.data.asset.DataAsset;
import com.norvotia.game.engine.entity.GameObject;
import com.norvotia.game.engine.entity.MeshRenderer;
import com.norvotia.game.screens.InputState;

public final class Vehicle extends GameObject {
    DataAsset modelSet;
    private Mesh[] meshes;
    private Texture texture;
    private int meshCount = 0;
    public float height = 0;
    /**
     * Counts 0 and 1 on each 0.1 s tick; flip toggles every second tick and picks between meshes 1
     * and 2 for car 2.
     */
    private int cycle = 0;
    private boolean flip = false;
    /**
     * Tick period in seconds for stage, frame and cycle.
     */
    private float timer = 0.1f;
    private int stage = 0;
    private boolean boosting = false;
    private float boostTimer = 0.1f;
    /**
     * Indexed by selectedCar. stage counts 0 up to this value inclusive, so car 2 cycles 0, 1, 2.
     */
    private int[] stageLengths = new int[] {3, 3, 2, 3};
    private int frame = 0;
    /**
     * Negated InputState.tilt; car 2 compares it with ±2 to choose its side meshes.
     */
    private float tilt = 0;
    public float verticalSpeed = 5;
    private final float limit;

    public Vehicle(Vector2 pos, Vector2 vel) {
        super(pos, vel, null, GameObject.TYPE_PLAYER);
        limit = 10;
    }

    public final void dispose() {
        for (int i = 0; i < meshCount; i++) {
            meshes[i].dispose();
        }
        texture.dispose();

        AssetLoader.unloadAsset(GameData.riderTextureFiles[GameData.selectedCar]);
        AssetLoader.unloadAsset(GameData.riderNames[GameData.selectedCar]);
        release();
    }

    /**
     * The road speed velocity.y decays toward zero and is held there. verticalSpeed drops by 10 per
     * second like gravity, and height never goes below 0.
     */
    public final void update(float time) {
        // Negative road speed rises by 2 per second, so -1 becomes -0.8 after 0.1 s. Any
        // non-negative value, including an overshoot past zero, is set to 0.
        if (super.velocity.y < 0) {
            super.velocity.y += time * 2;
        } else {
            super.velocity.y = 0;
        }

        // Yaw turns in proportion to the road speed, so it stops once velocity.y reaches zero.
        angles.y += super.velocity.y * time * 10;
        verticalSpeed -= time * 10.0f;
        // From verticalSpeed 5 the hop peaks near 25/20 = 1.25 units after about 0.5 s. The clamp
        // holds height at 0 but leaves verticalSpeed falling.
        height += verticalSpeed * time;
        if (height < 0) {
            height = 0;
        }

        move(time);
    }

    public final void render(GL10 gl) {
        // The push and pop keep this car's transforms from reaching later draws.
        gl.glPushMatrix();
        switch (GameData.selectedCar) {
            case 0:
                // Road y maps to GL z and height to GL y. Each car offsets by its Runner.anchors
                // entry before and after rotating, and that entry sets the rotation pivot.
                gl.glTranslatef(position.x - Runner.anchors[2].x, height - Runner.anchors[2].y, position.y - Runner.anchors[2].z);
                gl.glRotatef(angles.x, 1, 0, 0);
                gl.glRotatef(angles.y, 0, 1, 0);
                gl.glRotatef(angles.z, 0, 0, 1);
                gl.glTranslatef(Runner.anchors[2].x, Runner.anchors[2].y, Runner.anchors[2].z);

                // Car 0 draws the base, plus part 1 to 3 for a nonzero stage, plus meshes[4]
                // during the 0.1 s boost flash.
                MeshRenderer.draw(meshes[0], texture);
                if (stage != 0) {
                    MeshRenderer.draw(meshes[stage], texture);
                }
                if (boosting) {
                    MeshRenderer.draw(meshes[4], texture);
                }

                break;
            case 1:
                gl.glTranslatef(position.x - Runner.anchors[0].x, height - Runner.anchors[0].y, position.y - Runner.anchors[0].z);
                gl.glRotatef(angles.y, 0, 1, 0);
                gl.glRotatef(angles.z, 0, 0, 1);
                gl.glTranslatef(Runner.anchors[0].x, Runner.anchors[0].y, Runner.anchors[0].z);

                MeshRenderer.draw(meshes[0], texture);
                // Car 1's stage 0..3 picks meshes 1 to 4, and frame 0..2 picks meshes 5 to 7.
                MeshRenderer.draw(meshes[stage + 1], texture);
                MeshRenderer.draw(meshes[frame + 5], texture);
                break;
            case 2:
                gl.glTranslatef(position.x - Runner.anchors[1].x, height - Runner.anchors[1].y, position.y - Runner.anchors[1].z);
                gl.glRotatef(angles.y, 0, 1, 0);
                gl.glRotatef(angles.z, 0, 0, 1);
                gl.glTranslatef(Runner.anchors[1].x, Runner.anchors[1].y, Runner.anchors[1].z);
                MeshRenderer.draw(meshes[0], texture);

                if (cycle != 0) {
                    if (flip) {
                        MeshRenderer.draw(meshes[1], texture);
                    } else {
                        MeshRenderer.draw(meshes[2], texture);
                    }
                }
                // Tilt above 2 or below -2 swaps in meshes 3 or 4 for the default meshes 6 and 7
                // on that side.
                if (tilt > 2) {
                    MeshRenderer.draw(meshes[3], texture);
                } else {
                    MeshRenderer.draw(meshes[6], texture);
                }

                if (tilt < -2) {
                    MeshRenderer.draw(meshes[4], texture);
                } else {
                    MeshRenderer.draw(meshes[7], texture);
                }
                if (InputState.touching) {
                    // While touching, meshes[5] is drawn rotated -5 degrees about a point offset
                    // (0, 0.5, -0.5).
                    gl.glTranslatef(0, 0.5f, -0.5f);
                    gl.glRotatef(-5, 1, 0, 0);
                    gl.glTranslatef(0, -0.5f, 0.5f);
                    MeshRenderer.draw(meshes[5], texture);
                    gl.glTranslatef(Runner.anchors[1].x, 0, Runner.anchors[1].z);
                }

                break;
            case 3:
                gl.glTranslatef(position.x - Runner.anchors[3].x, height - Runner.anchors[3].y, position.y - Runner.anchors[3].z);
                gl.glRotatef(angles.x, 1, 0, 0);
                gl.glRotatef(angles.y, 0, 1, 0);
                gl.glRotatef(angles.z, 0, 0, 1);
                gl.glTranslatef(Runner.anchors[3].x, Runner.anchors[3].y, Runner.anchors[3].z);

                MeshRenderer.draw(meshes[0], texture);
                // Car 3's stage 0..3 picks meshes 5 to 8. While touching, meshes[stage + 1]
                // replaces meshes[1], so at stage 0 both cases draw the same part.
                MeshRenderer.draw(meshes[stage + 5], texture);
                if (InputState.touching) {
                    MeshRenderer.draw(meshes[stage + 1], texture);
                } else {
                    MeshRenderer.draw(meshes[1], texture);
                }
                break;

        }

        gl.glPopMatrix();

    }

    public final void animate(Runner player, float delta) {
        // The Runner's pose and RaceState.riderHeight overwrite whatever update moved, so animate
        // decides where the model is drawn.
        angles.set(player.angles);
        setPosition(player.position);

        timer -= delta;
        tilt = -InputState.tilt;
        height = RaceState.riderHeight;
        // All counters advance together every 0.1 s; with stage length 3, stage runs 0, 1, 2, 3,
        // 0.
        if (timer < 0) {
            timer = 0.1f;
            stage++;
            if (stage > stageLengths[GameData.selectedCar]) {
                stage = 0;
            }

            frame++;
            if (frame > 2) {
                frame = 0;
            }

            cycle++;
            if (cycle > 1) {
                cycle = 0;
                flip = !flip;
            }


        }

        // A fresh touch shows the boost part for 0.1 s. Touches during that time are ignored, and
        // after it another justTouched is needed.
        if (boosting) {
            boostTimer -= delta;
            if (boostTimer < 0) {
                boostTimer = 0.1f;
                boosting = false;
            }
        } else if (InputState.justTouched) {
            boosting = true;
        }
    }

    public final void load() {

        // The same selectedCar index picks the texture, model and part names. dispose unloads by
        // the current index, so it must not change between load and dispose.
        texture = AssetLoader.getTexture(GameData.riderTextureFiles[GameData.selectedCar]);
        modelSet = AssetLoader.getDataAsset(GameData.riderNames[GameData.selectedCar]);
        meshes = modelSet.getMeshes(GameData.riderPartNames[GameData.selectedCar]);

    }

    public final void reset() {
        // Restores the start of the hop that update plays out: height 0 and upward speed 5.
        height = 0;
        verticalSpeed = 5;
    }

    /**
     * Sets the body's road speed; GameScreen throws the vehicle with it after a crash.
     */
    public final void setVelocity(float x, float y) {
        super.velocity.set(x, y);
    }
}
