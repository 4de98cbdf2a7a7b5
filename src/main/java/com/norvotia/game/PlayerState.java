/*
 * Per-frame motion rule that Runner picks by selected car index and calls with itself and the
 * frame time.
 */
package com.norvotia.game;

public interface PlayerState {

    void update(Runner player, float deltaTime);
}
