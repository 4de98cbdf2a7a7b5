/*
 * Per-frame motion for car index 3. It keeps the current pitch; boosting raises it toward 20
 * degrees and drives vertical speed toward deathY, and releasing eases speed back to groundY and
 * pitch back to 0. Boost time is counted but no bonus is paid here.
 */
package com.norvotia.game;

import com.priralia.game.assets.GameData;
import com.norvotia.game.screen.BaseScreen;

final class TumbleState implements PlayerState {

    final Runner owner;

    TumbleState(Runner _owner) {
        owner = _owner;
    }

    @Override
    public final void update(Runner player, float deltaTime) {
        owner.lean = -BaseScreen.steering;
        // Passing angles.x back in keeps the pitch built up by earlier frames while yaw and roll
        // follow lean.
        player.setAngles(player.angles.x, -3 * owner.lean, -4 * owner.lean);
        if (BaseScreen.boosting) {
            if (player.velocity.y > Runner.deathY) {
                player.velocity.y += -2.5f * deltaTime;
            } else {
                player.velocity.y = Runner.deathY;
            }
            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;
            // At 80 degrees per unit of time, pitch goes from 0 to the 20 cap in a quarter unit;
            // it may step past 20 for one frame before being clamped.
            if (player.angles.x < 20) {
                player.angles.x += 80 * deltaTime;
            } else {
                player.angles.x = 20;
            }

            owner.elapsed += deltaTime;

        } else {

            if (player.velocity.y < Runner.groundY) {
                player.velocity.y += 10 * deltaTime;
                if (player.velocity.y > Runner.groundY) {
                    player.velocity.y = Runner.groundY;
                }
            } else if (player.velocity.y > Runner.groundY) {
                player.velocity.y += -2.5f * deltaTime;

                if (player.velocity.y < Runner.groundY) {
                    player.velocity.y = Runner.groundY;
                }
            }
            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;

            // Pitch returns 120 degrees per second, 1.5 times faster than it builds up.
            if (player.angles.x > 0) {
                player.angles.x -= 120 * deltaTime;
            } else {
                player.angles.x = 0;
            }

            owner.elapsed = 0;
        }
    }
}
