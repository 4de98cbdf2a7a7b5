/*
 * Plain holder for four 2D corner points, (x0,y0) through (x3,y3), all starting at zero.
 */
package com.norvotia.game;

public final class Quad {
    public float x0 = 0;
    public float y0 = 0;
    public float x1 = 0;
    public float y1 = 0;
    public float x2 = 0;
    public float y2 = 0;
    public float x3 = 0;
    public float y3 = 0;
}
