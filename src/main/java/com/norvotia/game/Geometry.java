/*
 * Point-in-rectangle test with inclusive edges, so a point exactly on a border counts as inside.
 */
package com.norvotia.game;

import com.badlogic.gdx.math.Rectangle;

public final class Geometry {

    public static boolean contains(Rectangle boxA, float x, float y) {
        return ((boxA.x <= x) &&
                ((boxA.x + boxA.width) >= x) &&
                (boxA.y <= y) &&
                ((boxA.y + boxA.height) >= y));
    }
}
