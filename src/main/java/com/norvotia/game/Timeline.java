/*
 * Named keyframe list; its frameCount slots start empty and must be filled before a TimelinePlayer
 * reads them.
 */
package com.norvotia.game;

public final class Timeline {
    public String name;
    public int frameCount;
    public KeyFrame[] frames;

    public Timeline( String _name, int _frameCount) {
        name = _name;
        frameCount = _frameCount;

        frames = new KeyFrame[_frameCount];
    }
}
