package com.norvotia.game;

import com.badlogic.gdx.math.Vector2;
import com.norvotia.game.engine.entity.GameObject;
import com.norvotia.game.engine.entity.Shape;

/**
 * A car of the traffic. carType indexes GameData.carNames and GameData.prices.
 */
public final class Obstacle extends GameObject {
    // half widths and half lengths of car1-4, bus, truck
    private static final float[] halfWidths = { 0.9f, 0.9f, 0.9f, 0.9f, 1.0f, 1.0f };
    static final float[] halfLengths = { 2.0f, 2.0f, 2.0f, 2.0f, 3.0f, 3.0f };
    private static final Shape[] shapes = new Shape[6];

    static {
        for (int i = 0; i < shapes.length; i++) {
            float w = halfWidths[i];
            float l = halfLengths[i];
            shapes[i] = new Shape(new Vector2[] { new Vector2(-w, -l), new Vector2(w, -l), new Vector2(w, l),
                    new Vector2(-w, l) });
        }
    }

    boolean active = false;
    // paid once the runner has passed it
    boolean passed = false;
    int carType = 0;
    int lane = 0;

    Obstacle() {
        super(new Vector2(), new Vector2(), shapes[0], GameObject.TYPE_PROP);
    }

    final void start(int carType, int lane, float x, float y, float speed) {
        this.carType = carType;
        this.lane = lane;
        shape = shapes[carType];
        setPosition(x, y);
        velocity.set(0, speed);
        active = true;
        passed = false;
    }
}
