package com.norvotia.game.engine.entity;

/**
 * Outcome of Collision.test.
 */
public final class CollisionResult {
    // the shapes overlap at their current positions
    public boolean overlap;
    // the moving shape touches the other one within the motion
    public boolean contact;
    // fraction 0..1 of the motion at first contact, 0 when overlapping
    public float time;
}
