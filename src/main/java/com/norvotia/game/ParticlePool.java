/*
 * Keeps a fixed set of Particle objects in two doubly linked lists, free and active, each bounded
 * by sentinel head and tail nodes whose links stay null until init joins them, so init must run
 * before spawn, update or render. spawn moves the first free node to the active end, update
 * advances every active node and moves expired ones to the free end, and render draws active nodes
 * in list order. freeCount and activeCount track the list sizes.
 */
package com.norvotia.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class ParticlePool {

	static TextureRegion[] carRegions;
	static TextureRegion boostRegion;
	public static float[] carLanes = new float[] { 40, 200, 360 };
	public static float[] boostLanes = new float[] { 40, 120, 180, 260, 320,
			460 };
	public static float carY = 350;
	public static float boostY = 400;
	private static Particle activeHead = new Particle();
	private static Particle activeTail = new Particle();
	private static int activeCount = 0;
	private static Particle freeHead = new Particle();
	private static Particle freeTail = new Particle();
	/**
	 * Also the number of particles init creates, since activeCount is still zero on the first
	 * call.
	 */
	private static int freeCount = 20;

	// Expired particles are moved from the active list to the end of the free list.
	public static void update(float deltaTime) {
		Particle expired;
		Particle node = ParticlePool.activeHead.next;
		// Stops at the tail sentinel, the only node here whose next is null; an empty list starts
		// on that sentinel and runs no step.
		while (node.next != null)
			if (node.advance(deltaTime)) {
				// Steps past the expired node before unlinking it, so the walk continues from its
				// old successor.
				node = node.next;
				expired = node.prev;
				expired.prev.next = expired.next;
				expired.next.prev = expired.prev;
				ParticlePool.freeTail.prev.next = expired;
				expired.next = ParticlePool.freeTail;
				ParticlePool.freeTail.prev = expired;
				ParticlePool.freeCount++;
				ParticlePool.activeCount--;
			} else
				node = node.next;
	}

	public static void spawn(int laneIndex, int typeIndex, boolean isBoost) {
		// With no free particle the request is dropped instead of growing the pool.
		if (ParticlePool.freeCount <= 0)
			return;
		Particle particle = ParticlePool.freeHead.next;
		ParticlePool.freeHead.next = particle.next;
		ParticlePool.freeHead.next.prev = ParticlePool.freeHead;
		particle.prev = ParticlePool.activeTail.prev;
		ParticlePool.activeTail.prev.next = particle;
		particle.next = ParticlePool.activeTail;
		ParticlePool.activeTail.prev = particle;
		--ParticlePool.freeCount;
		++ParticlePool.activeCount;
		particle.spawn(laneIndex, typeIndex, isBoost);
	}

	public static void render(SpriteBatch spriteBatch) {
		for (Particle particle = ParticlePool.activeHead.next; particle.next != null; particle = particle.next)
			particle.render(spriteBatch);
	}

	public static void init(TextureRegion[] carRegions, TextureRegion boostRegion) {
		ParticlePool.carRegions = carRegions;
		ParticlePool.boostRegion = boostRegion;
		ParticlePool.activeHead.next = ParticlePool.activeTail;
		ParticlePool.activeTail.prev = ParticlePool.activeHead;
		ParticlePool.freeHead.next = ParticlePool.freeTail;
		ParticlePool.freeTail.prev = ParticlePool.freeHead;
		for (int i = 0; i < ParticlePool.freeCount + ParticlePool.activeCount; i++) {
			Particle particle = new Particle();
			particle.prev = ParticlePool.freeTail.prev;
			ParticlePool.freeTail.prev.next = particle;
			particle.next = ParticlePool.freeTail;
			ParticlePool.freeTail.prev = particle;
		}
	}

	public static void findTails() {
		Particle particle1 = ParticlePool.activeHead;
		Particle particle1_ = particle1.next;
		while (particle1.next != null) {
			particle1 = particle1_;
			particle1_ = particle1_.next;
		}
		Particle particle2 = ParticlePool.freeHead;
		Particle particle2_ = particle2.next;
		while (particle2.next != null) {
			particle2 = particle2_;
			particle2_ = particle2_.next;
		}
	}

	public static void recycleAll() {
		// True only when the active list holds a real node, that is, its first node is not the
		// tail sentinel.
		if (ParticlePool.activeHead.next.next != null) {
			Particle active = ParticlePool.activeHead.next;
			// Splices the whole active chain onto the free list's end in one step, then points the
			// active sentinels back at each other.
			ParticlePool.freeTail.prev.next = active;
			active.prev = ParticlePool.freeTail.prev;
			ParticlePool.freeTail.prev = ParticlePool.activeTail.prev;
			ParticlePool.activeTail.prev.next = ParticlePool.freeTail;
			ParticlePool.activeHead.next = ParticlePool.activeTail;
			ParticlePool.activeTail.prev = ParticlePool.activeHead;
			ParticlePool.freeCount += ParticlePool.activeCount;
			ParticlePool.activeCount = 0;
		}
	}
}
