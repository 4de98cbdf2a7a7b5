package com.norvotia.game;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.priralia.game.assets.AssetLoader;
import com.priralia.game.assets.GameData;
import com.norvotia.screen.GameScreen;

/**
 * The cars on the road: a stream in three lanes, all driving ahead slower than the runner. A wave
 * (Road.stageData) sets which cars come and how close: wave.length cars per 30 units. A car that
 * drops behind is paid for if it was passed and comes back at the front of the stream.
 */
public final class Traffic {
    static final Obstacle[] cars = new Obstacle[16];
    static final float[] lanes = { -2.2f, 0, 2.2f };
    private static final float SPEED = -10;
    // car type -> index into the flattened GameData.carTextureFiles
    private static final int[] textureOf = { 0, 0, 1, 1, 2, 3 };
    private static Mesh[][] meshes;
    private static Texture[] textures;
    private static int[] wave = Road.stageData[0];
    private static float spacing = 30;
    // y of the stream's front car
    private static float frontY = 0;
    private static int next = 0;
    private static int lastLane = 1;

    static {
        for (int i = 0; i < cars.length; i++) {
            cars[i] = new Obstacle();
        }
    }

    /**
     * Queues the car textures; the car models are queued by AssetLoader.queueCarData.
     */
    public static void load() {
        for (String[] files : GameData.carTextureFiles) {
            for (String file : files) {
                AssetLoader.queueTextureIfNeeded(file);
            }
        }
    }

    /**
     * Fetches the car meshes and textures once the manager has loaded them.
     */
    public static void reload() {
        meshes = new Mesh[GameData.carNames.length][];
        for (int i = 0; i < meshes.length; i++) {
            meshes[i] = AssetLoader.getDataAsset(GameData.carNames[i]).getMeshes(GameData.carPartNames[i]);
        }
        textures = new Texture[4];
        int t = 0;
        for (String[] files : GameData.carTextureFiles) {
            for (String file : files) {
                textures[t++] = AssetLoader.getTexture(file);
            }
        }
    }

    /**
     * The first wave, starting 30 units ahead of the start.
     */
    public static void reset() {
        clear();
        setStage(-1, Road.stageData[0]);
    }

    public static void clear() {
        for (Obstacle car : cars) {
            car.active = false;
        }
    }

    /**
     * A new wave from the segment at (y = 30 * at) on: the cars beyond it are dropped and the wave's
     * cars laid from there ahead; the stream keeps the wave's cars and spacing afterwards.
     */
    public static void setStage(int at, int[] data) {
        wave = data;
        spacing = 30f / data.length;
        frontY = 30 * at;
        for (Obstacle car : cars) {
            if (car.active && car.position.y <= frontY) {
                car.active = false;
            }
        }
        // the stream spans 60 units, past the far end of the view
        for (int i = 0; i < 2 * data.length; i++) {
            addFront();
        }
    }

    private static void addFront() {
        for (Obstacle car : cars) {
            if (!car.active) {
                // never the lane of the car before, so a lane is always open
                lastLane = (lastLane + 1 + (int) (Math.random() * 2)) % 3;
                frontY -= spacing;
                car.start(wave[next++ % wave.length], lastLane, lanes[lastLane], frontY, SPEED);
                return;
            }
        }
    }

    /**
     * Moves the cars. One passed by the runner pays GameData.prices[type] with a "+N" text and
     * counts in runner.carsPassed; one behind the view goes back to the front.
     */
    public static void update(float delta, Runner runner) {
        frontY += SPEED * delta;
        for (Obstacle car : cars) {
            if (!car.active) {
                continue;
            }
            car.move(delta);
            if (!car.passed && car.position.y - Obstacle.halfLengths[car.carType] > runner.position.y + Runner.length) {
                car.passed = true;
                int price = GameData.prices[car.carType];
                runner.score += price;
                GameScreen.pendingCoins += price;
                runner.carsPassed++;
                ParticlePool.spawn(car.lane, car.carType, false);
            }
            if (car.position.y > GameData.xMax) {
                car.active = false;
                addFront();
            }
        }
    }

    public static void render(GL10 gl) {
        for (Obstacle car : cars) {
            if (car.active && car.position.y < GameData.xMax && car.position.y > GameData.xMin) {
                for (Mesh mesh : meshes[car.carType]) {
                    car.drawMesh(gl, mesh, textures[textureOf[car.carType]]);
                }
            }
        }
    }
}
