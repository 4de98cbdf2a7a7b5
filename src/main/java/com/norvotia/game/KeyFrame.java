package com.norvotia.game;

public final class KeyFrame {

    public PartData[] parts;
    public int partCount = 0;
    /**
     *
     * @param _offsetX Horizontal offset
     * @param _time Time of the frame
     * @param count Number of parts in this frame
     */
    public KeyFrame( float _offsetX, float _time, int count) {
        offsetX = _offsetX;
        time = _time;

        partCount = count;

        // Slots start null; the caller must fill all partCount entries before a FrameLayer is
        // built from this frame.
        parts = new PartData[partCount];
    }
    public float offsetX = 0;
    public float time = 0;
}
