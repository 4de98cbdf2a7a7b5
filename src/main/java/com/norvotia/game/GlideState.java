/*
 * Per-frame motion for car index 1, run by Runner.update with the runner as both player and owner.
 * It yaws with lean but does not roll; boosting drives vertical speed toward deathY and pays
 * glideBonus, and releasing eases it back to groundY.
 */
package com.norvotia.game;

import com.priralia.game.assets.GameData;
import com.norvotia.game.screen.BaseScreen;
import com.norvotia.game.screen.BonusRules;
import com.norvotia.screen.GameScreen;

final class GlideState implements PlayerState {

    final Runner owner;

    GlideState(Runner _owner) {
        owner = _owner;
    }

    @Override
    public final void update(Runner player, float deltaTime) {
        owner.lean = -BaseScreen.steering;

        player.setAngles(0, -4 * owner.lean, 0);

        if (BaseScreen.boosting) {
            // Drops 2.5 per unit of time and may pass deathY by one step; the next update then
            // snaps it to deathY.
            if (player.velocity.y > Runner.deathY) {
                player.velocity.y += -2.5f * deltaTime;
            } else {
                player.velocity.y = Runner.deathY;
            }

            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;

            owner.elapsed += deltaTime;
            // Recomputed from the whole boost duration every frame and added to score and pending
            // coins only when positive.
            owner.bonus = BonusRules.glideBonus(owner.elapsed);
            if (owner.bonus > 0) {
                owner.score += owner.bonus;
                GameScreen.pendingCoins += (owner.bonus);
            }

        } else {
            // With groundY -20, a speed of -24 climbs at 10 per unit of time and is clamped at -20
            // rather than passing it; a speed above groundY falls at 2.5 with the same clamp.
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

            owner.elapsed = 0;
            player.velocity.x = owner.lean * Runner.speedScale[GameData.selectedCar] * Runner.groundY / -20.0F;
        }
    }
}
