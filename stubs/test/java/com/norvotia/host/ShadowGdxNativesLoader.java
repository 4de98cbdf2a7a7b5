// Shadow of libGDX's GdxNativesLoader: no libgdx .so exists for this JVM, so load() does nothing
// (the natives the game reaches are the Java shadows beside this file).
package com.norvotia.host;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GdxNativesLoader.class, isInAndroidSdk = false)
public class ShadowGdxNativesLoader {

    @Implementation
    protected static void load() {
    }
}
