/*
 * The player's car: static per-car tables indexed by GameData.selectedCar (0 to 3) give its
 * vertical speed limits, sideways speed scale, pivot anchor and collision outline, and one
 * PlayerState per car sets its motion each frame. load must run before update, render or dispose,
 * which reads and unloads the same file lists. During play update drives engine sound, the state,
 * movement, animation and effects, then updateTilt; fall runs a separate sequence that lets
 * vertical speed rise to 0 while turning the body. groundY and deathY are static and shared with
 * the state classes; tightenLimits lowers both and resetState restores the selected car's values.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;
import com.norvotia.game.audio.SoundManager;
import com.norvotia.game.engine.entity.GameObject;
import com.norvotia.game.engine.entity.MeshRenderer;
import com.norvotia.game.engine.entity.Shape;
import com.norvotia.game.data.asset.DataAsset;
import com.norvotia.game.screen.BaseScreen;

public final class Runner extends GameObject {

    /**
     * Negative vertical speeds per car: groundY and deathY are the two speeds the states move
     * between, with deathY 10 further from zero.
     */
    private static final float[] groundHeights = {
        -20.0F,-20.0F,-20.0F,-20.0F
          };
    private static final float[] deathHeights = {
        -30.0F,-30.0F,-30.0F,-30.0F
          };
    /**
     * Static even though the constructor and resetState write it through this, so every Runner and
     * every state class see one shared value.
     */
    public static float groundY;
    // car length, the longest of the body shapes rounded up
    public static float length = 2.5F;
    static float deathY;
    private static float gravityStep;

    static {

        groundY= Runner.groundHeights[0];
        deathY = Runner.deathHeights[0];

       // Each tightenLimits call adds this to both limits: groundY -20 becomes -23.33 then -26.67,
       // and deathY -30 becomes -33.33.
       gravityStep   = -3.3333333F;

    }

    /**
     * Sideways speed per unit of lean, multiplied in the states by groundY / -20 so it grows as
     * the limits are tightened.
     */
    static final float[] speedScale = {
        1.7F,1.7F,1.7F,1.7F
          };
    /**
     * Pivot per car that drawBody and render rotate the body about.
     */
    public static Vector3[] anchors = {
        new Vector3( -0.154F, 1.837F, -0.5F),
              new Vector3( -0.161F, 1.803F, -1.096F),
              new Vector3( -0.161F, 1.892F, -0.473F),
              new Vector3( -0.161F, 1.803F, -1.096F)
         };
    /**
     * Collision outline per car in local x/y; the constructor builds the Shape from the selected
     * entry, and its extent sets the side bounds.
     */
    private static final Vector2[][] bodyShapes = {
        {
            new Vector2(-0.171F,-0.147F),
            new Vector2(0.051F,0.815F),
            new Vector2(0.253F,0.815F),
            new Vector2(0.49F,-0.147F),
            new Vector2(0.158F,-1.362F)
        },
               {
            new Vector2(-0.153F,-0.8F),
            new Vector2(-0.127F,1.387F),
            new Vector2(0.45F,1.387F),
            new Vector2(0.476F,-0.8F)
        },
             {
            new Vector2(0.0F,-0.854F),
            new Vector2(-0.158F,-0.24F),
            new Vector2(-0.017F,0.68F),
            new Vector2(0.33F,0.68F),
            new Vector2(0.48F,-0.24F),
            new Vector2(0.312F,-0.854F)
        },
         {
            new Vector2(-0.053F,-1.055F),
            new Vector2(-0.368F,-0.441F),
            new Vector2(0.094F,1.417F),
            new Vector2(0.125F,1.417F),
            new Vector2(0.376F,-0.441F),
            new Vector2(0.061F,-1.055F)
        }
       };
    /**
     * Set by updateTilt from 1 at groundY to 5 at deathY; reset and resetState put it back to 1.
     */
    public float multiplier = 1.0F;
    public float tilt = 0.0F;
    private float minX = 0.0F;
    private float maxX = 0.0F;
    public int carsPassed = 0;
    public int score = 0;
    public int count = 0;
    private EffectTimer swing = new EffectTimer();
    private ShakeEffect shake = new ShakeEffect();
    /**
     * Indexed by GameData.selectedCar, so that index must be 0 to 3.
     */
    private PlayerState[] states = new PlayerState[4];
    /**
     * Values shared with the player states
     */
    int bonus;
    /**
     * elapsed grows while boosting and drops to 0 when boost stops; lean is the negated steering,
     * set each frame by the active state.
     */
    float elapsed = 0;
    float lean = 0;
    int counter = 0;
    float unusedSpeed = 0;
    /**
     * Row of frameTextures used for the boost animation; it stays 1, so the selected car's rider
     * file sets need at least two rows.
     */
    private int tier = 1;
    private float frameTimer = 0;
    private int frame = 0;
    private boolean animating = false;

    public Runner( Vector2 origin) {
        super(origin, new Vector2(0, groundHeights[GameData.selectedCar]), new Shape(bodyShapes[GameData.selectedCar]), GameObject.TYPE_PLAYER);

        // Bounds are 3.4 either side, narrowed by the shape extent and shifted by -0.154: an
        // extent of 0.5 gives -3.054 to 2.746.
        this.minX = -3.4F + shape.extent - 0.154F;
        this.maxX = 3.4F - shape.extent - 0.154F;
        this.groundY= Runner.groundHeights[GameData.selectedCar];
        this.deathY=Runner.deathHeights[GameData.selectedCar];


   // Slots follow car index: 0 spin, 1 glide, 2 dive, 3 tumble.
   states[1] = new GlideState(this);

        states[2] = new DiveState(this);
        states[0] = new SpinState(this);
        states[3] = new TumbleState(this);

        this.carsPassed = 0;
        this.score = 0;
    }
    private Mesh[] meshes;
    private Texture[][] frameTextures;
    private Texture baseTexture;
    private Texture[] spriteTextures;

    private void drawPart(int index) {
        MeshRenderer.draw(meshes[index], spriteTextures[spriteFrame]);
    }

    public static void tightenLimits() {
        groundY += gravityStep;
        deathY += gravityStep;
    }

    private void drawEffect() {
        // Only while boosting; the boost frame is not rewound when boost ends, so the next boost
        // resumes where it stopped.
        if (animating) {
            MeshRenderer.draw(meshes[2], frameTextures[tier][frame]);
        }
    }

    private void updateTilt() {

        // velocity.y between groundY and deathY maps to tilt 0 to 10. With -20 and -30, velocity
        // -25 gives tilt 5 and multiplier 3. At or past deathY, tilt 10 gives multiplier 5, the same
        // as the formula.
        if (velocity.y <= deathY) {
            tilt = 10.0F;
            multiplier = 5.0F;
        } else if (velocity.y >= groundY) {
            tilt = 0.0F;
            multiplier = 1.0F;
        } else {
            tilt = (groundY - velocity.y) * 10.0F / (groundY - deathY);
            multiplier = 1.0F + (0.4F * tilt);
        }
    }

    /**
     * Unlike resetState, carsPassed, score and the limits are kept; only motion, effects and pose
     * are reset.
     */
    public final void reset(float y) {

        this.count = 0;
        ShakeEffect.offset = 0.0F;
        EffectTimer.reset();
        this.shake.reset();
       // Re-arms fall with zero velocity, so the next fall starts from rest.
       falling = true;
        velocity.set(0, 0);

        setPosition(0, y);

        multiplier = 1.0F;

        setAngles(0, 0, 0);

        elapsed = 0;


    }

    public final void drawBody(GL10 gl) {

        Mesh mesh = meshes[0];
        Texture texture = baseTexture;
        Vector3 anchor = anchors[GameData.selectedCar];
        float deltaZ = ShakeEffect.offset;
        Vector2 origin = this.position;
        Vector3 euler = this.angles;

        texture.bind();

        // Position x/y map to GL x/z and the shake offset lifts the body along GL y; push and pop
        // keep this transform from leaking into later draws.
        gl.glPushMatrix();
        // move in to rotation-space
        gl.glTranslatef(origin.x - anchor.x, deltaZ - anchor.y, origin.y - anchor.z);

        // rotate around the anchor
        gl.glRotatef(euler.x, 1, 0, 0);
        gl.glRotatef(euler.y, 0, 1, 0);
        gl.glRotatef(euler.z, 0, 0, 1);

        // move back to world-space
        gl.glTranslatef(anchor.x, anchor.y, anchor.z);

        mesh.render(GL10.GL_TRIANGLES);

        gl.glPopMatrix();
    }

    public final void update(float deltaTime) {

        // engineAlt records which engine sound is active: the alternate one is wanted while
        // boosting for cars other than 2, and while not boosting for car 2; the sound is toggled
        // only when the current one is the wrong one.
        if (SoundManager.engineAlt) {
            if (!BaseScreen.boosting) {
                if (GameData.selectedCar != 2) {
                    SoundManager.toggleEngineSound();
                    SoundManager.engineAlt = false;
                }
            } else {
                if (GameData.selectedCar == 2) {
                    SoundManager.toggleEngineSound();
                    SoundManager.engineAlt = false;
                }
            }
        } else {
            if (BaseScreen.boosting) {
                if (GameData.selectedCar != 2) {
                    SoundManager.toggleEngineSound();
                    SoundManager.engineAlt = true;
                }
            } else {
                if (GameData.selectedCar == 2) {
                    SoundManager.toggleEngineSound();
                    SoundManager.engineAlt = true;
                }
            }
        }

        // The state sets this frame's velocity and pose before move is called.
        states[GameData.selectedCar].update(this, deltaTime);

        move(deltaTime);

        animating = BaseScreen.boosting;

        if (animating) {
            frameTimer += deltaTime;
            // With steps of 0.0167 the timer passes 0.1 after 7 steps and restarts at 0, dropping
            // the remainder.
            if (frameTimer > .1f) {
                frameTimer = 0;
                frame++;
                if (frame >= frameTextures[tier].length) {
                    frame = 0;
                }
            }
        }


        spriteTimer += deltaTime;
        if (spriteTimer > .1f) {
            spriteTimer = 0;
            spriteFrame++;
            if (spriteFrame >= (spriteTextures.length)) {
                spriteFrame = 0;
            }
        }


        swing.update(deltaTime);

        shake.update(deltaTime);

        // Last, so tilt reflects the velocity the state set this frame.
        updateTilt();


    }
    private int spriteFrame = 0;
    private float spriteTimer = 0;

    public final void render(GL10 gl) {


      gl.glPushMatrix();

        // Each car rotates about its own anchor; cars 0 and 3 draw mesh 3 and cars 1 and 2 mesh 2,
        // each after the boost effect.
        switch (GameData.selectedCar) {
            case 0:
                MeshRenderer.applyTransform(gl, this.position, anchors[0], this.angles, ShakeEffect.offset);
                drawEffect();
                drawPart(3);
                break;
            case 1:
                MeshRenderer.applyTransform(gl, this.position, anchors[1], this.angles, ShakeEffect.offset);
                drawEffect();
                drawPart(2);
                break;
            case 2:
                MeshRenderer.applyTransform(gl, this.position, anchors[2], this.angles, ShakeEffect.offset);
                drawEffect();
                drawPart(2);

                break;
            case 3:
                MeshRenderer.applyTransform(gl, this.position, anchors[3], this.angles, ShakeEffect.offset);
                drawEffect();
                drawPart(3);
                break;
        }

        gl.glPopMatrix();

        // Mesh 1 is drawn at the car's x/y on the ground plane, without rotation or shake, using
        // the first texture of row 0.
        gl.glPushMatrix();
        gl.glTranslatef(position.x, 0, position.y);
        MeshRenderer.draw(meshes[1], frameTextures[0][0]);
        gl.glPopMatrix();

    }

    public final void dispose() {
        // Unloads the same file names load asked for, so load must have run with the same
        // selectedCar.
        for (int i = 0; i < meshes.length; i++) {
            if (meshes[i] != null) {
                meshes[i].dispose();
            }
        }

        baseTexture.dispose();

        AssetLoader.unloadAsset(GameData.motoTextureFiles[GameData.selectedCar]);

        for (int i = 0; i < frameTextures.length; i++) {
            for (int j = 0; j < frameTextures[i].length; j++) {
                AssetLoader.unloadAsset(GameData.riderFileSets[GameData.selectedCar][i][j]);
            }

            frameTextures[i] = null;
        }

        frameTextures = null;

       for (int i = 0; i < spriteTextures.length; i++) {
         AssetLoader.unloadAsset(GameData.extraFiles[i]);
       }

       spriteTextures = null;

       release();

        AssetLoader.unloadAsset(GameData.motoNames[GameData.selectedCar]);

    }
    DataAsset assetSet;

    /**
     *
     * @param deltaTime Time since last frame
     * @return whether the vertical speed was below groundY and got clamped to it
     */
    public final boolean moveVertical(float deltaTime) {
        // Position moves with the old speed first; then a speed below groundY is clamped, or else
        // groundY * deltaTime / 1.5 is added. With groundY -20 and step 0.1, -19.5 becomes -20.83,
        // and the next call clamps it to -20 and returns true.
        position.y += velocity.y * deltaTime;

        boolean landed = false;

        if (velocity.y < groundY) {

            velocity.y = groundY;
            landed = true;
        } else {
            velocity.y += groundY * deltaTime / 1.5f;
        }

        return landed;
    }

    public final void load() {
        baseTexture = AssetLoader.getTexture(GameData.motoTextureFiles[GameData.selectedCar]);

        // Rows and columns follow riderFileSets for the selected car, and render, drawEffect and
        // dispose index into this same layout.
        frameTextures = new Texture[GameData.riderFileSets[GameData.selectedCar].length][];

        for (int i = 0; i < frameTextures.length; i++) {
            frameTextures[i] = new Texture[GameData.riderFileSets[GameData.selectedCar][i].length];
            for (int j = 0; j < frameTextures[i].length; j++) {
                frameTextures[i][j] = AssetLoader.getTexture(GameData.riderFileSets[GameData.selectedCar][i][j]);
            }
        }

      spriteTextures = new Texture[GameData.extraFiles.length];

     for (int i = 0; i < spriteTextures.length; i++) {
         spriteTextures[i] = AssetLoader.getTexture(GameData.extraFiles[i]);
     }

      assetSet = AssetLoader.getDataAsset(GameData.motoNames[GameData.selectedCar]);

        meshes = assetSet.getMeshes(GameData.motoPartNames[GameData.selectedCar]);

    }
    private float gravity = 2.0F;
    private boolean falling = true;

    public final void fall(float deltaTime) {
        if (falling) {
            // From -20 at gravity 2, speed reaches 0 after 10 units of time, which ends the
            // sequence.
            velocity.y += gravity * deltaTime;

            // Speed is negative here, so yaw grows and roll shrinks: at -20 and a step of 0.1 each
            // changes by 20 degrees.
            angles.y -= velocity.y * 10.0f * deltaTime;

            // z changes only while below 90.
            if (angles.z < 90.0f) {
                angles.z += velocity.y * 10.0f * deltaTime;
            }

            if (ShakeEffect.offset > 0.0f) {
                ShakeEffect.offset -= deltaTime * 10.0f;
            } else {
                ShakeEffect.offset = 0;
            }

            move(deltaTime);

            if (velocity.y > 0) {
                velocity.y = 0;
                falling = false;
            }
        }

        // Runs even after the fall ends, keeping tilt and multiplier current.
        updateTilt();

    }

    public final boolean isOutOfBounds() {
        // Strict: sitting exactly on minX or maxX still counts as inside.
        return (position.x > this.maxX || position.x < this.minX);
    }

    public final void resetState() {
        this.carsPassed = 0;
        this.score = 0;
        this.count = 0;
        ShakeEffect.offset = 0.0f;

        EffectTimer.reset();

        falling = true;

        setPosition(0, 0);

        this.groundY= Runner.groundHeights[GameData.selectedCar];
        this.deathY=Runner.deathHeights[GameData.selectedCar];

        // Restoring the limits first undoes any tightenLimits, then speed starts at groundY.
        velocity.y = groundY;

        multiplier = 1.0F;

        setAngles(0, 0, 0);

        this.animating = false;

        shake.reset();

        elapsed = 0;
    }
}
