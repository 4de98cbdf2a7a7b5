package com.norvotia.game.data.asset;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The named meshes of one model file, as DataAssetLoader read them.
 */
public final class DataAsset {
    final ObjectMap<String, Mesh> meshes = new ObjectMap<String, Mesh>();

    /**
     * null for a name the file does not hold.
     */
    public Mesh getMesh(String name) {
        return meshes.get(name);
    }

    public Mesh[] getMeshes(String[] names) {
        Mesh[] result = new Mesh[names.length];
        for (int i = 0; i < names.length; i++) {
            result[i] = getMesh(names[i]);
        }
        return result;
    }
}
