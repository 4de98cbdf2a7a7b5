/*
 * Base for touch buttons: a five-state machine that updateState advances once per frame from the
 * shared InputState touch point and flags. A touch inside bounds moves idle to pressed, which
 * calls onEnter; lifting the finger while still over the button reaches the release state, and the
 * next call runs onActivate and returns true. Dragging off while down parks the button in state 4
 * until the finger lifts, with no firing, or comes back inside.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.norvotia.game.screens.InputState;

public abstract class ClickableButton {
    public Rectangle bounds = new Rectangle();
    private boolean triggered = false;
    private boolean hovered = false;

    // 0 = pressed, 1 = held, 2 = released (fires), 3 = idle, 4 = pointer left while still down
    protected int state = 3;

    public ClickableButton() {
        state = 3;
        triggered = false;
    }

    public static Rectangle boundsOf(float x, float y, TextureRegion region) {
        return new Rectangle(x, y, region.getRegionWidth(), region.getRegionHeight());
    }

    public abstract void onEnter();

    public abstract void onActivate();

    public final boolean updateState() {
        boolean fired = false;

        hovered = Geometry.contains(bounds, InputState.touchPoint.x, InputState.touchPoint.y);
        // Triggered needs the pointer inside bounds and a touch that is new or still held this
        // frame.
        triggered = hovered && ((InputState.justTouched) || (InputState.touching));

        switch (state) {
            case 0:
                onEnter();
                if (InputState.touching) {
                    if (hovered) {
                        state = 1;
                    } else {
                        // Still down but outside the bounds: wait in state 4 rather than fire.
                        state = 4;
                    }
                } else {
                    state = 2;
                }
                break;

            case 1:
                if (!triggered) {
                    if (InputState.touching) {
                        state = 4;
                    } else {
                        state = 2;
                    }
                }
                break;

            case 2:
                // Firing happens one call after the release was detected, so updateState returns
                // true only on that later call.
                onActivate();
                fired = true;
                state = 3;
                break;

            case 3:
                if (triggered) {
                    state = 0;
                }
                break;

            case 4:
                // Lifting outside returns to idle without firing; sliding back inside while down
                // re-enters pressed and calls onEnter again.
                if (!InputState.touching) {
                    state = 3;
                } else {
                    if (hovered) {
                        state = 0;
                    }
                }
                break;
            default:
                break;
        }

        return fired;
    }

    /**
     * True only while pressed or held; subclasses use it to draw the pressed look.
     */
    public final boolean isActive() {
        return ((state == 0) || (state == 1));
    }
}
