package com.norvotia.game.engine.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Draws meshes with the fixed-function pipeline. A road position (x, y) is GL (x, height, y).
 */
public final class MeshRenderer {

    public static void draw(Mesh mesh, Texture texture) {
        texture.bind();
        mesh.render(GL10.GL_TRIANGLES);
    }

    /**
     * Moves to the position, raised by offset, and rotates by angles around the anchor. The caller
     * pushes and pops the matrix.
     */
    public static void applyTransform(GL10 gl, Vector2 position, Vector3 anchor, Vector3 angles, float offset) {
        gl.glTranslatef(position.x - anchor.x, offset - anchor.y, position.y - anchor.z);
        gl.glRotatef(angles.x, 1, 0, 0);
        gl.glRotatef(angles.y, 0, 1, 0);
        gl.glRotatef(angles.z, 0, 0, 1);
        gl.glTranslatef(anchor.x, anchor.y, anchor.z);
    }

    /**
     * Draws the mesh at position + offset (offset.y is the height), turned by angles.
     */
    public static void drawMesh(GL10 gl, Mesh mesh, Texture texture, Vector2 position, Vector3 offset, Vector3 angles) {
        gl.glPushMatrix();
        gl.glTranslatef(position.x + offset.x, offset.y, position.y + offset.z);
        gl.glRotatef(angles.x, 1, 0, 0);
        gl.glRotatef(angles.y, 0, 1, 0);
        gl.glRotatef(angles.z, 0, 0, 1);
        draw(mesh, texture);
        gl.glPopMatrix();
    }
}
