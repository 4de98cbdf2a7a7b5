/*
 * Per-frame motion for car index 2, run by Runner.update with the runner as both player and owner;
 * it sets pose, vertical and sideways speed, and the boost bonus. Unlike the other states,
 * boosting pulls vertical speed up to groundY and releasing eases it toward deathY.
 */
package com.norvotia.game;

import com.priralia.game.assets.GameData;
import com.norvotia.game.screen.BaseScreen;
import com.norvotia.game.screen.BonusRules;
import com.norvotia.screen.GameScreen;

final class DiveState implements PlayerState {

    final Runner owner;

    DiveState(Runner _owner) {
        owner = _owner;
    }

    @Override
    public final void update(Runner player, float deltaTime) {
        owner.lean = -BaseScreen.steering;
        player.setAngles(0, -4 * owner.lean, -8 * owner.lean);

        if (BaseScreen.boosting) {

            // Climbs 10 per unit of time and snaps to groundY once at or above it, so velocity.y
            // ends at groundY and stays there while boosting.
            if (player.velocity.y < Runner.groundY) {
                player.velocity.y += 10 * deltaTime;
            } else {
                player.velocity.y = Runner.groundY;
            }

            // Sideways speed grows with groundY: at groundY -20 and scale 1.7, lean 0.5 gives
            // 0.85; after one tightenLimits (-23.33) it gives about 0.99.
            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;

            owner.elapsed += deltaTime;
            // elapsed is the unbroken boost time, reset when boost stops, so the bonus depends on
            // how long this boost has lasted and is added only when positive.
            owner.bonus = BonusRules.diveBonus(owner.elapsed);
            if (owner.bonus > 0) {
                owner.score += owner.bonus;
                GameScreen.pendingCoins += (owner.bonus);
            }

        } else {

            if (player.velocity.y > Runner.deathY) {
                player.velocity.y += -2.5f * deltaTime;

                if (player.velocity.y < Runner.deathY) {
                    player.velocity.y = Runner.deathY;
                }
            } else if (player.velocity.y < Runner.deathY) {
                player.velocity.y += 10 * deltaTime;

                if (player.velocity.y > Runner.deathY) {
                    player.velocity.y = Runner.deathY;
                }
            }
            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;

            owner.elapsed = 0;
        }
    }
}
