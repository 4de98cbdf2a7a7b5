package com.norvotia.game.engine.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * A body on the road: x across it, y along it (y falls as the runner rides ahead). Drawn with x,
 * height and y as GL x, y and z.
 */
public abstract class GameObject {
    public static final int TYPE_PLAYER = 0, TYPE_PROP = 1;

    public Vector2 position;
    public Vector2 velocity;
    public Vector3 angles = new Vector3();
    public Shape shape;
    public Material material = new Material();
    public int type;

    public GameObject(Vector2 position, Vector2 velocity, Shape shape, int type) {
        this.position = position;
        this.velocity = velocity;
        this.shape = shape;
        this.type = type;
    }

    public final void setPosition(float x, float y) {
        position.set(x, y);
    }

    public final void setPosition(Vector2 p) {
        position.set(p);
    }

    public final void setAngles(float x, float y, float z) {
        angles.set(x, y, z);
    }

    public final void move(float delta) {
        position.x += velocity.x * delta;
        position.y += velocity.y * delta;
    }

    /**
     * Drops the vectors and the shape; the object is not used again afterwards.
     */
    public final void release() {
        position = null;
        velocity = null;
        angles = null;
        shape = null;
    }

    public final void drawMesh(GL10 gl, Mesh mesh, Texture texture) {
        MeshRenderer.drawMesh(gl, mesh, texture, position, Vector3.Zero, angles);
    }
}
