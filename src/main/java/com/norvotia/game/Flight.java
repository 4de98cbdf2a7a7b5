package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The wings' flight. Picking up wings (RaceState.wingCollected) starts it: for FlightTimer.duration
 * seconds the rider flies with no traffic collisions, rising to HEIGHT in the first second and
 * landing in the last one. The camera follows altitude.
 */
public final class Flight {
    private static final float HEIGHT = 4;
    // height of the flight, 0 on the road
    public static float altitude = 0;
    public static AnimatedSprite flySprite;
    private static float timer = 0;

    /**
     * Called every riding frame: runs the flight as well as drawing the fly animation during it.
     */
    public static void draw(SpriteBatch batch, float delta) {
        if (RaceState.wingCollected) {
            RaceState.wingCollected = false;
            RaceState.flying = true;
            timer = FlightTimer.duration;
            flySprite.restart();
        }
        if (RaceState.flying) {
            timer -= delta;
            altitude = Math.min(Math.min(altitude + HEIGHT * delta, HEIGHT), HEIGHT * Math.max(timer, 0));
            if (timer <= 0) {
                RaceState.flying = false;
                altitude = 0;
                flySprite.stop();
            } else {
                flySprite.draw(batch, delta);
            }
            RaceState.riderHeight = altitude;
        }
    }

    /**
     * Ends a flight at once (a new or continued round).
     */
    static void land() {
        RaceState.flying = false;
        RaceState.wingCollected = false;
        RaceState.riderHeight = 0;
        altitude = 0;
        timer = 0;
    }
}
