/*
 * Per-frame motion for car index 0, run by Runner.update with the runner as both player and owner.
 * Boosting pushes vertical speed toward deathY and pays spinBonus for the unbroken boost time;
 * releasing eases it back to groundY and lets pitch settle.
 */
package com.norvotia.game;

import com.priralia.game.assets.GameData;
import com.norvotia.game.screen.BaseScreen;
import com.norvotia.game.screen.BonusRules;
import com.norvotia.screen.GameScreen;

final class SpinState implements PlayerState {

    final Runner owner;

    SpinState(Runner _owner) {
        owner = _owner;
    }

    @Override
    public final void update(Runner player, float deltaTime) {
        owner.lean = -BaseScreen.steering;
        // Yaws 3 and rolls 2 degrees per unit of lean.
        player.setAngles(0, -3 * owner.lean, -2 * owner.lean);

        if (BaseScreen.boosting) {
            // Falls by 2.5 per unit of time until at or below deathY, then is pinned to it.
            if (player.velocity.y > Runner.deathY) {
                player.velocity.y += -2.5f * deltaTime;
            } else {
                player.velocity.y = Runner.deathY;
            }
            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;

            owner.elapsed += deltaTime;
            // Recomputed from the whole boost duration each frame and added only when positive;
            // elapsed resets to 0 once boosting stops.
            owner.bonus = BonusRules.spinBonus(owner.elapsed);
            if (owner.bonus > 0) {
                owner.score += owner.bonus;
                GameScreen.pendingCoins += (owner.bonus);
            }

        } else {

            // Below groundY speed climbs at 10 and above it falls at 2.5, both clamped at groundY
            // so it settles there.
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

            // Pitch decays at 120 degrees per unit of time and is set to 0 once it reaches or
            // passes it.
            if (player.angles.x > 0) {
                player.angles.x -= 120 * deltaTime;
            } else {
                player.angles.x = 0;
            }

            owner.elapsed = 0;
        }
    }
}
