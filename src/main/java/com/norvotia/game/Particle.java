/*
 * One pooled effect sprite: spawn puts it at ParticlePool's boost or car height, advance increases
 * posY with a decaying speed and reports when its two seconds of life have run out, and render
 * draws it at its lane's x, faded by the life left. next and prev link it into ParticlePool's
 * lists.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class Particle {
	public boolean active;
	Particle next;
	Particle prev;
	private final float maxLife = 2f;
	private float posY;
	private float velocity;
	private float life;
	private int laneIndex;
	private int typeIndex;
	private boolean boost;

	public Particle() {
		this.posY = 0;
		this.laneIndex = 0;
		this.active = false;
		this.life = maxLife;
		this.boost = false;
		this.prev = null;
		this.next = null;
	}

	public final void spawn(int laneIndex, int typeIndex, boolean boost) {
		this.laneIndex = laneIndex;
		this.boost = boost;
		this.typeIndex = typeIndex;
		if (boost) {
			posY = ParticlePool.boostY;
		} else {
			posY = ParticlePool.carY;
		}
		this.velocity = 40.0f;
		this.active = true;
		this.life = maxLife;
	}

	public final void render(SpriteBatch spriteBatch) {
		// Fades out as the remaining life goes down.
		spriteBatch.setColor(1, 1, 1, life / maxLife);
		if (boost)
			spriteBatch.draw(ParticlePool.boostRegion,
					ParticlePool.boostLanes[laneIndex], posY);
		else
			spriteBatch.draw(ParticlePool.carRegions[typeIndex],
					ParticlePool.carLanes[laneIndex], posY);
		// Restores opaque white so later draws on the same batch don't inherit the fade.
		spriteBatch.setColor(1, 1, 1, 1);
	}

	public final boolean advance(float deltaTime) {
		this.life -= deltaTime;
		// Each call removes half the speed times deltaTime: at deltaTime 0.1, speed 40 becomes 38
		// and posY rises by 3.8.
		this.velocity -= 0.5f * (this.velocity * deltaTime);
		this.posY = this.posY + this.velocity * deltaTime;
		return this.life < 0;
	}
}
