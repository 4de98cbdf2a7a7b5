package com.norvotia.game.data.asset;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.Array;

/**
 * Reads a model file: one line per mesh, "NAME hx hy hz", an axis-aligned box with those half
 * extents centred on the origin. Each becomes 36 vertices (position, texture coordinates) drawn as
 * GL_TRIANGLES, faces wound counter-clockwise seen from outside. Blank lines are skipped.
 */
public final class DataAssetLoader extends SynchronousAssetLoader<DataAsset, AssetLoaderParameters<DataAsset>> {

    // per face: the four corners as signs of (hx, hy, hz), counter-clockwise seen from outside
    private static final int[][] faces = {
        { 1, -1, 1, 1, -1, -1, 1, 1, -1, 1, 1, 1 },
        { -1, -1, -1, -1, -1, 1, -1, 1, 1, -1, 1, -1 },
        { -1, 1, 1, 1, 1, 1, 1, 1, -1, -1, 1, -1 },
        { -1, -1, -1, 1, -1, -1, 1, -1, 1, -1, -1, 1 },
        { -1, -1, 1, 1, -1, 1, 1, 1, 1, -1, 1, 1 },
        { 1, -1, -1, -1, -1, -1, -1, 1, -1, 1, 1, -1 } };
    // corners of the two triangles of a face, and the texture coordinates of the four corners
    private static final int[] triangles = { 0, 1, 2, 0, 2, 3 };
    private static final float[] uvs = { 0, 1, 1, 1, 1, 0, 0, 0 };

    public DataAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public DataAsset load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<DataAsset> parameter) {
        DataAsset asset = new DataAsset();
        for (String line : file.readString().split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 4) {
                continue;
            }
            float[] half = { Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3]) };
            float[] vertices = new float[36 * 5];
            int v = 0;
            for (int[] face : faces) {
                for (int corner : triangles) {
                    for (int axis = 0; axis < 3; axis++) {
                        vertices[v++] = face[corner * 3 + axis] * half[axis];
                    }
                    vertices[v++] = uvs[corner * 2];
                    vertices[v++] = uvs[corner * 2 + 1];
                }
            }
            Mesh mesh = new Mesh(true, 36, 0, new VertexAttribute(Usage.Position, 3, "a_position"),
                    new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
            mesh.setVertices(vertices);
            asset.meshes.put(parts[0], mesh);
        }
        return asset;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<DataAsset> parameter) {
        return null;
    }
}
