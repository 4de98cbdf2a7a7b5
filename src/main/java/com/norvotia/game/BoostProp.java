/*
 * Boost pickup placed ahead on the track, animated while its y lies between GameData.xMin and
 * xMax, and collected when Collision.test finds the Runner touching it. The caller runs load once
 * for the mesh, spawn to try a placement, update every frame for spin, sway and pickup, then
 * render and renderIcon, and dispose at the end. The active flag ties these together: spawn acts
 * only while it is false, passing xMax or being collected clears it, and both draw methods skip
 * the prop unless it is set.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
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
import com.norvotia.screen.GameScreen;
import com.norvotia.game.screen.BonusRules;

/**
 * Boost pickup. Unlike WingProp, it also spawns while flying, and collecting it adds scoreBonus
 * (500 by default) to GameScreen.score.
 */
public final class BoostProp extends GameObject {
    /**
     * Static, so it is shared by every BoostProp instance; changing it changes the odds for all of
     * them.
     */
    public static float spawnChance = 0.3f;
    public static float scoreBonus = 500;
    public boolean active;
    /**
     * Stays null until load runs, so load must come before render.
     */
    private Mesh mesh;
    /**
     * Spin and sway angles used only by renderIcon; render draws the mesh without them.
     */
    private Vector3 angle = new Vector3(0, 0, 0);
    /**
     * Passed to BonusRules.levelBonus on pickup to choose this prop's level bonus.
     */
    private int bonusType = 2;
    /**
     * Sway rate in degrees per second; its sign flips once |angle.y| passes 20, so the sway swings
     * back and forth at a little over ±20.
     */
    private float swaySpeed = 50;

    public BoostProp() {
        super(new Vector2(0, 0), new Vector2(0, 0), new Shape(GameData.largeCorners), GameObject.TYPE_PROP);
        angles.y = 0;
        active = false;
    }

    public final void dispose() {
        release();
        angle = null;
    }

    /**
     * Does nothing while active. With probability spawnChance (0.3), it places the prop at a random
     * x in -2.5..2.5 and y = 30 * stage; for example, stage 2 gives y = 60.
     */
    public final void spawn(float stage) {
        if (!active) {
            if (Math.random() < spawnChance) {
                angles.y = 0;
                setPosition(5 * (float) (Math.random() - 0.5), 30 * stage);
                active = true;
            }
        }
    }

    public final void update(float delta, Runner player) {
        if (active) {
            // Past xMax the prop is dropped. At or below xMin it stays active but does nothing.
            // Only between the two bounds does it animate and test for pickup.
            if (position.y > GameData.xMax) {
                active = false;
            } else if (position.y > GameData.xMin) {
                // Spins 50 degrees per second and wraps to 0 past 360; at delta 0.02 each frame
                // adds 1 degree.
                angle.z += delta * 50;
                if (angle.z > 360) {
                    angle.z = 0;
                }
                angle.y += delta * swaySpeed;
                if (Math.abs(angle.y) > 20) {
                    swaySpeed = -swaySpeed;
                }
                // Relative motion for the collision test is the negated player speed scaled by
                // delta.
                Vector2 motion = new Vector2(-player.velocity.x, -player.velocity.y);
                motion.mul(delta);
                CollisionResult result = Collision.test(this, player, motion);
                // Either a contact or an overlap counts as a pickup, and clearing active stops a
                // second pickup on later frames.
                if (result.contact || result.overlap) {
                    SoundManager.play(SoundManager.pickupSound);
                    // scoreBonus goes to GameScreen.score only. player.score receives just the
                    // positive bonus sum below.
                    GameScreen.score += scoreBonus;
                    active = false;
                    PickupFeedback.trigger();
                    // The bonus sum can be zero or negative; only a positive sum is added to the
                    // player and queued in pendingCoins.
                    int sum = BonusRules.pickupBonus() + BonusRules.levelBonus(bonusType);
                    if (sum > 0) {
                        player.score += sum;
                        GameScreen.pendingCoins = sum + GameScreen.pendingCoins;
                    }
                }
            }
        }
    }

    public final void render(GL10 gl) {
        if ((active) && (position.y < GameData.xMax) && (position.y > GameData.xMin)) {
            drawMesh(gl, mesh, SharedTextures.propTexture);
        }
    }

    public final void load() {
        mesh = AssetLoader.getDataAsset("prop").getMesh("Boost");
    }

    public final void renderIcon(GL10 gl) {
        if ((active) && (position.y < GameData.xMax) && (position.y > GameData.xMin)) {
            MeshRenderer.drawMesh(gl, LightProp.lightMesh, LightProp.lightTexture, position, new Vector3(0, 1.2f, 0), angle);
        }
    }

}
