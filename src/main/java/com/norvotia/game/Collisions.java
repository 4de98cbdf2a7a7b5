package com.norvotia.game;

import com.badlogic.gdx.math.Vector2;
import com.norvotia.game.engine.entity.Collision;
import com.norvotia.game.engine.entity.CollisionResult;

/**
 * Broad phase of the traffic collisions: which car, if any, the runner meets this frame.
 */
public final class Collisions {
    private static final Vector2 motion = new Vector2();

    /**
     * The first car that touches the runner within this frame's motion relative to it (the swept
     * test over the whole frame); null when none does or while flying.
     */
    public static Obstacle findObstacle(Runner runner, float delta) {
        if (RaceState.flying) {
            return null;
        }
        for (Obstacle car : Traffic.cars) {
            if (car.active) {
                motion.set(car.velocity).sub(runner.velocity).mul(delta);
                CollisionResult result = Collision.test(car, runner, motion);
                if (result.contact || result.overlap) {
                    return car;
                }
            }
        }
        return null;
    }
}
