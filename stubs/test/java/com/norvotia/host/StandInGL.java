// Stand-in for the device's OpenGL ES 1.x renderer (javax.microedition.khronos.opengles GL10/GL11):
// nothing is drawn; every call returns its default, glGenTextures/glGenBuffers hand out ids,
// glGetString answers like a GLES 1.1 device and glGetIntegerv answers 4096.
package com.norvotia.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StandInGL implements InvocationHandler {
    private int nextId = 1;

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, new StandInGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures":
            case "glGenBuffers":
                for (int i = 0; i < (Integer) args[0]; i++) {
                    fill(args, i, nextId++);
                }
                return null;
            case "glGetIntegerv":
                fill(args, 0, 4096);
                return null;
            case "glGetString":
                switch ((Integer) args[0]) {
                    case GL10.GL_VERSION:
                        return "OpenGL ES-CM 1.1";
                    case GL10.GL_EXTENSIONS:
                        return "";
                    default:
                        return "host stand-in";
                }
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            case "toString":
                return "StandInGL";
            default:
                break;
        }
        Class<?> t = method.getReturnType();
        if (t == boolean.class) {
            return false;
        }
        if (t == int.class) {
            return 0;
        }
        if (t == float.class) {
            return 0f;
        }
        return null;
    }

    /** Writes value at index i of the call's int[] (after its offset) or IntBuffer argument. */
    private static void fill(Object[] args, int i, int value) {
        if (args[1] instanceof int[]) {
            ((int[]) args[1])[(Integer) args[2] + i] = value;
        } else {
            IntBuffer b = (IntBuffer) args[1];
            b.put(b.position() + i, value);
        }
    }
}
