/*
 * Checks that application start-up, which Robolectric runs before the test, has filled
 * SoundLoader's static cue maps with asset paths. It then loads one mapped cue into a SoundPlayer
 * and plays it. The shadow MediaPlayer is told that every source is playable, and its shadow is
 * captured on creation so that its state can be asserted after the main looper runs.
 */
package com.mivobex.powertrain.util;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The app's start-up maps the shipped cue assets, and a mapped cue opens and plays. */
@RunWith(RobolectricTestRunner.class)
public class SoundLoaderTest {

    @Test
    public void startUpMapsShippedCuesAndACuePlays() throws Exception {
        assertEquals("sound/number/start.wav", SoundLoader.numberSounds.get("start"));
        assertEquals("music/2_.wav", SoundLoader.musicSounds.get("2_"));
        assertEquals("sound/command/action_1.wav", SoundLoader.commandSounds.get("action_1"));
        assertEquals("sound/action/bgm_0.wav", SoundLoader.actionSounds.get("bgm_0"));
        // The encouragement map is only checked to be non-empty, not for particular names.
        assertFalse(SoundLoader.encourageSounds.isEmpty());

        // The host decodes nothing; it only needs to be told the asset is playable media.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // A default MediaInfo for any source lets the player prepare without decoding
                // anything.
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // Holds the shadow of the MediaPlayer that SoundPlayer creates, so its state can be read
        // after play.
        final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                created[0] = shadow;
            }
        });
        // openFd fails on a compressed asset, which would leave the cue unloaded and play() throwing.
        SoundPlayer player = new SoundPlayer(RuntimeEnvironment.getApplication());
        player.load(SoundLoader.numberSounds.get("start"), "start");
        player.play("start");
        // Preparation and start are delivered through the main looper; idling it lets the player
        // reach STARTED.
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
    }
}
