package com.norvotia.game.engine.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * Convex polygon in local x and y. The corners are kept by reference, so a caller that rewrites
 * them in place (GameData.setCornerScale) changes the shape.
 */
public final class Shape {
    final Vector2[] corners;
    // half of the corners' x span, taken when the shape is made
    public float extent;

    public Shape(Vector2[] corners) {
        this.corners = corners;
        float min = corners[0].x;
        float max = corners[0].x;
        for (int i = 1; i < corners.length; i++) {
            min = Math.min(min, corners[i].x);
            max = Math.max(max, corners[i].x);
        }
        extent = (max - min) / 2;
    }
}
