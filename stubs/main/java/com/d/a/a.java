// Stand-in for the obfuscated ad SDK call com.d.a.a.f(): no ad is shown; calls are counted.
package com.d.a;

public final class a {
    public static int calls;

    public static void f() {
        calls++;
    }
}
