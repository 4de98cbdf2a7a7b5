package com.norvotia.game;

/**
 * One part of a key frame: the atlas region to draw and its place relative to the sprite's origin.
 */
public final class PartData {
    public String region;
    public float x, y;

    public PartData(String _region, float _x, float _y) {
        region = _region;
        x = _x;
        y = _y;
    }
}
