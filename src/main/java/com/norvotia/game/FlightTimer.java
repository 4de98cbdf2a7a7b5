package com.norvotia.game;

/**
 * How long a flight lasts, in seconds; the wings upgrades raise it.
 */
public final class FlightTimer {
    public static float duration = 5;
}
