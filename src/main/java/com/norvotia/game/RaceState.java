package com.norvotia.game;

/**
 * Round state shared by the props, the flight and the rider.
 */
public final class RaceState {
    // true while a flight lasts; no traffic collisions then
    public static boolean flying = false;
    // set by WingProp when wings are picked up; Flight starts the flight from it
    public static boolean wingCollected = false;
    // height of the rider above the road, read by Vehicle.animate
    public static float riderHeight = 0;
}
