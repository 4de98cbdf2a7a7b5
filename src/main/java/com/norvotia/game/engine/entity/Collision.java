package com.norvotia.game.engine.entity;

import com.badlogic.gdx.math.Vector2;

/**
 * Swept separating-axis test between two convex shapes placed at their objects' positions.
 */
public final class Collision {

    // one result, reused by every call
    private static final CollisionResult result = new CollisionResult();
    private static final Vector2 axis = new Vector2();

    /**
     * a moves by motion relative to b. The axes are the edge normals of both shapes; on each one
     * the projected gap gives the part of the motion during which the shapes overlap, and the
     * intersection of those parts starts at the time of first contact.
     */
    public static CollisionResult test(GameObject a, GameObject b, Vector2 motion) {
        float enter = 0;
        float leave = 1;
        boolean overlap = true;
        boolean contact = true;
        for (int s = 0; s < 2; s++) {
            Vector2[] corners = (s == 0 ? a : b).shape.corners;
            for (int i = 0; i < corners.length; i++) {
                Vector2 p = corners[i];
                Vector2 q = corners[(i + 1) % corners.length];
                axis.set(q.y - p.y, p.x - q.x);
                float aMin = Float.MAX_VALUE, aMax = -Float.MAX_VALUE;
                float bMin = Float.MAX_VALUE, bMax = -Float.MAX_VALUE;
                for (Vector2 c : a.shape.corners) {
                    float d = (c.x + a.position.x) * axis.x + (c.y + a.position.y) * axis.y;
                    aMin = Math.min(aMin, d);
                    aMax = Math.max(aMax, d);
                }
                for (Vector2 c : b.shape.corners) {
                    float d = (c.x + b.position.x) * axis.x + (c.y + b.position.y) * axis.y;
                    bMin = Math.min(bMin, d);
                    bMax = Math.max(bMax, d);
                }
                if (aMax <= bMin || bMax <= aMin) {
                    overlap = false;
                }
                float speed = motion.x * axis.x + motion.y * axis.y;
                if (speed == 0) {
                    // no motion along this axis: apart now means apart all along
                    if (aMax < bMin || bMax < aMin) {
                        contact = false;
                    }
                } else {
                    float t0 = (bMin - aMax) / speed;
                    float t1 = (bMax - aMin) / speed;
                    enter = Math.max(enter, Math.min(t0, t1));
                    leave = Math.min(leave, Math.max(t0, t1));
                }
            }
        }
        result.overlap = overlap;
        result.contact = contact && enter <= leave;
        result.time = overlap || !result.contact ? 0 : enter;
        return result;
    }
}
