// Host driver: stands in for the device's render thread, touch screen, accelerometer, back key and
// app lifecycle. Boots PriraLia under Robolectric, feeds frames to AndroidGraphics with the stand-in
// GL, input through AndroidInput, records the sounds played, and prints what a player would see.
package com.norvotia.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.files.FileHandle;
import com.norvotia.game.PriraLia;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class Host {
    /** The game's virtual screen, origin bottom-left. */
    public static final float GAME_W = 480, GAME_H = 800;
    private static final String[] PHASES = {"READY_TO_FLY", "STATE_FLYING", "STATE_MENU", "GAME_OVER",
            "STATE_HIT_FLYING", "LOADING", "STATE_HIT_GROUND"};

    public ActivityController<PriraLia> controller;
    public PriraLia activity;
    public AndroidGraphics graphics;
    public final GL10 gl = StandInGL.create();
    public int viewWidth, viewHeight;
    public long frameCount;

    /** The values that bought upgrades set and Progress saves, at their class defaults. */
    private static final Map<Field, Object> UPGRADE_DEFAULTS = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"LightProp.spawnChance", "EffectTimer.duration", "WingProp.spawnChance",
                "FlightTimer.duration", "BoostProp.spawnChance", "BoostProp.scoreBonus"}) {
            Class<?> c = type("com.norvotia.game." + name.split("\\.")[0]);
            String fieldName = name.split("\\.")[1];
            UPGRADE_DEFAULTS.put(field(c, fieldName), get(c, fieldName));
        }
    }

    private final List<String> sounds = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Music> music = new LinkedHashMap<>();
    private final Set<Object> looping = Collections.synchronizedSet(new HashSet<>());
    private float touchX, touchY;
    private long downTime;

    /** Boots the app: StartScreen is current after this. */
    public Host() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // a new Host is a new process: no asset of an app booted before it stays loaded, no upgrade
        // value bought in it stays set
        ((AssetManager) get(type("com.priralia.game.assets.AssetLoader"), "manager")).clear();
        resetUpgradeValues();
        boot();
    }

    private void boot() {
        controller = Robolectric.buildActivity(PriraLia.class).setup();
        activity = controller.get();
        idle();
        graphics = (AndroidGraphics) activity.getGraphics();
        View view = graphics.getView();
        viewWidth = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        viewHeight = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        wrapAudio();
        try {
            Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
            setupGL.setAccessible(true);
            setupGL.invoke(graphics, gl);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onSurfaceChanged(gl, viewWidth, viewHeight);
        idle();
    }

    // ---- frames ----

    /**
     * One frame: the render thread's onDrawFrame, then the UI thread's queued messages while
     * Robolectric's clock moves 16 ms (libGDX's System.nanoTime reads that clock, so each frame's
     * delta is 16 ms).
     */
    public Host frame() {
        draw();
        idle();
        return this;
    }

    public Host frames(int n) {
        for (int i = 0; i < n; i++) {
            frame();
        }
        return this;
    }

    private void draw() {
        graphics.onDrawFrame(gl);
        frameCount++;
        waitForLoader();
    }

    /**
     * On a device the asset loader's background work keeps up with the frames; here frames are
     * faster than real time, so each frame waits until AssetManager's loader thread is idle
     * (this also keeps frame counts the same from run to run).
     */
    private static void waitForLoader() {
        Object manager = get(type("com.priralia.game.assets.AssetLoader"), "manager");
        Object pool = get(get(manager, "executor"), "executor");
        if (pool instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor p = (ThreadPoolExecutor) pool;
            long end = System.currentTimeMillis() + 10_000;
            while (p.getCompletedTaskCount() < p.getTaskCount() && System.currentTimeMillis() < end) {
                Thread.onSpinWait();
            }
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    // ---- input ----

    /** Touch down at (x, y) in game coordinates for one frame, then up for one frame. */
    public Host tap(float x, float y) {
        hold(x, y);
        return release();
    }

    /** Touch down at (x, y) in game coordinates and keep it down; runs one frame. */
    public Host hold(float x, float y) {
        touchX = x * viewWidth / GAME_W;
        touchY = (GAME_H - y) * viewHeight / GAME_H;
        downTime = android.os.SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN);
        return frame();
    }

    /** Lifts the touch; runs one frame. */
    public Host release() {
        touch(MotionEvent.ACTION_UP);
        return frame();
    }

    private void touch(int action) {
        MotionEvent e = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, touchX, touchY, 0);
        input().onTouch(graphics.getView(), e);
        e.recycle();
    }

    /** Sets the accelerometer's x (the phone's tilt); the game reads it every frame. */
    public Host tilt(float value) {
        AndroidInput input = input();
        input.accelerometerAvailable = true;
        ((float[]) get(input, "accelerometerValues"))[0] = value;
        return this;
    }

    /** Presses the BACK key for two frames, releases it for two. */
    public Host back() {
        return back(2);
    }

    /** Presses the BACK key for the given frames, releases it for two. */
    public Host back(int held) {
        key(KeyEvent.ACTION_DOWN);
        frames(held);
        key(KeyEvent.ACTION_UP);
        return frames(2);
    }

    private void key(int action) {
        input().onKey(graphics.getView(), KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    private AndroidInput input() {
        return (AndroidInput) activity.getInput();
    }

    // ---- lifecycle ----

    /** The app goes to the background: activity paused and stopped. */
    public Host background() {
        drawWhile(() -> controller.pause().stop());
        return this;
    }

    /** The app comes back: activity restarted and resumed, then one frame (the game's resume). */
    public Host foreground() {
        controller.restart().resume();
        wrapAudio();
        return frame();
    }

    /**
     * Closes the app (finish, pause, stop, destroy) and boots a new activity in the same sandbox.
     * Progress's static fields are zeroed first and the upgrade values set back to their class
     * defaults, so only what Progress saved comes back.
     */
    public Host restart() {
        activity.finish();
        drawWhile(() -> controller.pause().stop().destroy());
        clearStatics("com.norvotia.game.assets.Progress");
        resetUpgradeValues();
        music.clear();
        looping.clear();
        boot();
        return this;
    }

    /**
     * AndroidGraphics.pause() and destroy() wait for the render thread: a helper thread draws the
     * frame they wait for while the lifecycle call runs.
     */
    private void drawWhile(Runnable lifecycle) {
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread render = new Thread(() -> {
            try {
                while (!done.get()) {
                    if ((Boolean) get(graphics, "pause") || (Boolean) get(graphics, "destroy")) {
                        draw();
                    } else {
                        Thread.sleep(1);
                    }
                }
            } catch (Throwable t) {
                failure.set(t);
            }
        }, "host-render");
        render.start();
        try {
            lifecycle.run();
        } finally {
            done.set(true);
            try {
                render.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        idle();
        if (failure.get() != null) {
            throw new IllegalStateException("render thread failed", failure.get());
        }
    }

    private static void clearStatics(String className) {
        try {
            for (Field f : Class.forName(className).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m)) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t.isPrimitive()) {
                    f.set(null, t == boolean.class ? (Object) false : t == char.class ? (Object) (char) 0 : 0);
                } else if (t.isArray() && f.get(null) != null) {
                    clearArray(f.get(null));
                }
            }
        } catch (ReflectiveOperationException e) {
            // no such class: nothing to clear
        }
    }

    private static void resetUpgradeValues() {
        try {
            for (Map.Entry<Field, Object> e : UPGRADE_DEFAULTS.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearArray(Object a) {
        Class<?> t = a.getClass().getComponentType();
        for (int i = 0; i < Array.getLength(a); i++) {
            if (t.isArray()) {
                if (Array.get(a, i) != null) {
                    clearArray(Array.get(a, i));
                }
            } else if (t == boolean.class) {
                Array.setBoolean(a, i, false);
            } else if (t.isPrimitive()) {
                Array.set(a, i, t == int.class ? (Object) 0 : t == float.class ? (Object) 0f
                        : t == long.class ? (Object) 0L : t == double.class ? (Object) 0d : Array.get(a, i));
            }
        }
    }

    // ---- sound ----

    /** Wraps Gdx.audio so every Sound and Music it makes records play/loop/pause/stop. */
    private void wrapAudio() {
        Audio real = Gdx.audio;
        if (real == null || Proxy.isProxyClass(real.getClass())) {
            return;
        }
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
                (proxy, m, args) -> {
                    Object made = call(m, real, args);
                    if (made instanceof Sound || made instanceof Music) {
                        String name = ((FileHandle) args[0]).name();
                        if (made instanceof Music) {
                            music.put(name, (Music) made);
                        }
                        return recorder(made, name, m.getReturnType());
                    }
                    return made;
                });
    }

    /** Records play and loop; stop and pause only of a Music that plays or a Sound that loops. */
    private Object recorder(Object real, String name, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "loop":
                    looping.add(real);
                    // fall through
                case "play":
                    sounds.add(name + " " + m.getName());
                    break;
                case "stop":
                case "pause":
                    if (real instanceof Music ? ((Music) real).isPlaying() : looping.remove(real)) {
                        sounds.add(name + " " + m.getName());
                    }
                    break;
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    break;
            }
            return call(m, real, args);
        });
    }

    private static Object call(Method m, Object target, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Sounds and music calls since the last call of this method, oldest first. */
    public List<String> takeSounds() {
        synchronized (sounds) {
            List<String> copy = new ArrayList<>(sounds);
            sounds.clear();
            return copy;
        }
    }

    /** Names of the music tracks playing now. */
    public List<String> musicPlaying() {
        List<String> on = new ArrayList<>();
        for (Map.Entry<String, Music> e : music.entrySet()) {
            if (e.getValue().isPlaying()) {
                on.add(e.getKey());
            }
        }
        return on;
    }

    // ---- state ----

    /** The game's current screen (BaseGame.currentScreen). */
    public Object screen() {
        return get(activity.getApplicationListener(), "currentScreen");
    }

    public String screenName() {
        Object s = screen();
        return s == null ? "none" : s.getClass().getSimpleName();
    }

    /** The GameScreen's phase as its constant's name, or null off GameScreen. */
    public String phase() {
        Object s = screen();
        Object p = s == null ? null : get(s, "phase");
        if (!(p instanceof Integer)) {
            return null;
        }
        for (String name : PHASES) {
            if (p.equals(get(s.getClass(), name))) {
                return name;
            }
        }
        return String.valueOf(p);
    }

    /** What a player would see, one topic a line; takes the sounds recorded since the last call. */
    public String state() {
        StringBuilder out = new StringBuilder();
        Object s = screen();
        out.append("screen: ").append(screenName()).append('\n');
        if (s != null && s.getClass().getSimpleName().equals("GameScreen")) {
            out.append("phase: ").append(phase()).append('\n');
            out.append("round:").append(values(s, "continueVisible", "canContinue", "rateVisible", "storeOpen", "score"));
            Object runner = get(s, "runner");
            if (runner != null) {
                out.append(" runner.").append(values(runner, "score", "multiplier", "tilt").trim().replace(" ", " runner."));
            }
            out.append('\n');
            if (runner != null) {
                out.append("world: distance=").append(show(get(s, "distance")))
                        .append(values(runner, "position", "velocity").replace(" ", " runner."))
                        .append(values(type("com.norvotia.game.EffectTimer"), "requested").replace("requested", "magnet"))
                        .append(values(type("com.norvotia.game.RaceState"), "flying"))
                        .append(values(type("com.norvotia.game.Flight"), "altitude").replace("altitude", "flightAltitude"))
                        .append(values(type("com.norvotia.game.TutorialHelp"), "state").replace("state", "tutorialStep"));
                for (String prop : new String[] {"lightProp", "wingProp", "boostProp"}) {
                    Object p = get(s, prop);
                    if (p != null && Boolean.TRUE.equals(get(p, "active"))) {
                        out.append(' ').append(prop).append(" at ").append(show(get(p, "position")));
                    }
                }
                // the cars the player sees ahead: lane x and how far ahead
                float y = ((com.badlogic.gdx.math.Vector2) get(runner, "position")).y;
                out.append("\ncars ahead:");
                for (Object car : (Object[]) get(type("com.norvotia.game.Traffic"), "cars")) {
                    com.badlogic.gdx.math.Vector2 p = (com.badlogic.gdx.math.Vector2) get(car, "position");
                    if (Boolean.TRUE.equals(get(car, "active")) && p.y < y + 3 && p.y > y - 40) {
                        out.append(String.format(Locale.ROOT, " x=%.1f in %.1f", p.x, y - p.y));
                    }
                }
                out.append('\n');
            }
        } else if (s != null && s.getClass().getSimpleName().equals("MenuScreen")) {
            out.append("menu:").append(allValues(s))
                    .append(values(type("com.priralia.game.assets.GameData"), "selectedCar")).append('\n');
        }
        Class<?> shop = type("com.norvotia.screen.ShopScreen");
        if (shop != null && (shop.isInstance(s) || Boolean.TRUE.equals(get(s, "storeOpen")))) {
            out.append("shop:").append(values(shop, "inStore", "notEnoughCoins"));
            for (Field f : UPGRADE_DEFAULTS.keySet()) { // what the bought levels set
                out.append(' ').append(f.getDeclaringClass().getSimpleName()).append('.')
                        .append(f.getName()).append('=').append(show(get(f.getDeclaringClass(), f.getName())));
            }
            out.append('\n');
        }
        Class<?> progress = type("com.norvotia.game.assets.Progress");
        if (progress != null) {
            out.append("progress:").append(allValues(progress)).append('\n');
        }
        out.append("sounds: ").append(String.join(", ", takeSounds())).append('\n');
        out.append("music: ").append(String.join(", ", musicPlaying())).append('\n');
        boolean keepOn = (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
        out.append("app: finishing=").append(activity.isFinishing()).append(" keepScreenOn=").append(keepOn);
        out.append(allValues(PriraLia.class));
        Object overlay = get(activity, "overlay");
        if (overlay instanceof View) {
            out.append(" overlay=").append(((View) overlay).getVisibility() == View.VISIBLE ? "visible" : "hidden");
        }
        out.append(values(type("com.d.a.a"), "calls").replace("calls=", "adSdkCalls="));
        out.append(values(type("com.pay.billing.Billing"), "selectedItem", "lastSku").replace(" ", " billing."));
        return out.append('\n').toString();
    }

    // ---- commands (the start command's language) ----

    /** Runs one typed command and returns the state after it. */
    public String command(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "frames":
                frames(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                break;
            case "tap":
                tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "hold":
                hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                break;
            case "release":
                release();
                break;
            case "tilt":
                tilt(Float.parseFloat(w[1]));
                break;
            case "back":
                back(w.length > 1 ? Integer.parseInt(w[1]) : 2);
                break;
            case "background":
                background();
                break;
            case "foreground":
                foreground();
                break;
            case "restart":
                restart();
                break;
            case "state":
                break;
            default:
                return "unknown command: " + line + "\ncommands: frames N, tap X Y, hold X Y, release, tilt V, back [N],"
                        + " background, foreground, restart, state, quit\n";
        }
        return state();
    }

    // ---- reflection ----

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Field field(Object target, String name) {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** A field's value (a Class target reads a static field); null if there is no such field. */
    public static Object get(Object target, String name) {
        Field f = field(target, name);
        try {
            return f == null ? null : f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** " name=value" for each named field that exists. */
    private static String values(Object target, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            Field f = field(target, n);
            if (f != null) {
                b.append(' ').append(n).append('=').append(show(get(target, n)));
            }
        }
        return b.toString();
    }

    /** " name=value" for each declared field of simple type (statics only for a Class target). */
    private static String allValues(Object target) {
        StringBuilder b = new StringBuilder();
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            Class<?> t = f.getType();
            while (t.isArray()) {
                t = t.getComponentType();
            }
            boolean simple = t.isPrimitive() || t == String.class;
            if (simple && !f.isSynthetic() && !(Modifier.isStatic(m) && Modifier.isFinal(m))
                    && (Modifier.isStatic(m) || !(target instanceof Class))) {
                b.append(' ').append(f.getName()).append('=').append(show(get(target, f.getName())));
            }
        }
        return b.toString();
    }

    private static String show(Object v) {
        if (v instanceof Float || v instanceof Double) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
        }
        if (v != null && v.getClass().isArray()) {
            StringBuilder b = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(v); i++) {
                b.append(i == 0 ? "" : ",").append(show(Array.get(v, i)));
            }
            return b.append(']').toString();
        }
        return String.valueOf(v);
    }
}
