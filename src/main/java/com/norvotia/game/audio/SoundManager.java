package com.norvotia.game.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.norvotia.game.screen.BaseScreen;
import com.priralia.game.assets.AssetLoader;

/**
 * Sounds, the engine loop and one music at a time. Tracks are the round's music; setEnabled(false)
 * keeps music off, sounds still play.
 */
public final class SoundManager {
    public static final int TRACK_RUN = 0, TRACK_CRASH = 1, TRACK_SHOP = 2;
    public static Sound click, backSound, pickupSound, buySound, failSound;
    private static Sound engineSound, boostSound;
    public static Music shopMusic, menuMusic;
    private static Music[] tracks = new Music[3];
    private static Music current;
    // true while the boost engine sound is the one looping
    public static boolean engineAlt = false;
    private static boolean engineOn = false;

    public static void load() {
        // a new start of the app in the same process: the old music is gone with the old app
        current = null;
        engineOn = false;
        click = AssetLoader.loadSound("click.wav");
        backSound = AssetLoader.loadSound("back.wav");
        pickupSound = AssetLoader.loadSound("pickup.wav");
        buySound = AssetLoader.loadSound("buy.wav");
        failSound = AssetLoader.loadSound("fail.wav");
        engineSound = AssetLoader.loadSound("engine.wav");
        boostSound = AssetLoader.loadSound("engine_boost.wav");
        tracks[TRACK_RUN] = AssetLoader.loadMusic("music_run.wav");
        tracks[TRACK_CRASH] = AssetLoader.loadMusic("music_crash.wav");
        tracks[TRACK_SHOP] = AssetLoader.loadMusic("music_shop.wav");
        shopMusic = tracks[TRACK_SHOP];
        menuMusic = AssetLoader.loadMusic("music_menu.wav");
    }

    public static void play(Sound sound) {
        sound.play();
    }

    /**
     * Stops the music playing before; a screen without music passes null.
     */
    public static void play(Music music) {
        if (current != null && current != music) {
            current.stop();
        }
        current = music;
        if (music != null && BaseScreen.musicEnabled) {
            music.setLooping(true);
            music.play();
        }
    }

    public static void play(int track) {
        play(tracks[track]);
    }

    public static void stop(int track) {
        tracks[track].stop();
    }

    public static void stopAll() {
        for (Music track : tracks) {
            track.stop();
        }
        engineSound.stop();
        boostSound.stop();
        engineOn = false;
    }

    /**
     * Called every riding frame: starts the engine loop that engineAlt names.
     */
    public static void update() {
        if (!engineOn) {
            (engineAlt ? boostSound : engineSound).loop();
            engineOn = true;
        }
    }

    /**
     * Swaps the engine loop; the caller flips engineAlt after it.
     */
    public static void toggleEngineSound() {
        if (engineOn) {
            (engineAlt ? boostSound : engineSound).stop();
            (engineAlt ? engineSound : boostSound).loop();
        }
    }

    public static void setEnabled(boolean enabled) {
        BaseScreen.musicEnabled = enabled;
        if (!enabled && current != null) {
            current.stop();
        }
    }

    /**
     * The app goes to the background: music that plays is paused.
     */
    public static void pause(boolean audioOn) {
        if (audioOn && current != null && current.isPlaying()) {
            current.pause();
        }
    }
}
