/*
 * Robolectric tests of the game's sound. The first drives the menus and records every MediaPlayer
 * that is created, to check that help plays a sound while sound is on and creates none once the
 * sound button turns it off. The second checks that MidiLoader.load writes the whole stream to its
 * file even when a read returns only the first part.
 */
package com.rendanix.config;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import app.audio.MidiLoader;
import app.audio.MidiPlayer;

import com.c2m.braingames.GameDriver;
import com.rendanix.screens.HelpScreen;
import com.rendanix.screens.MenuScreen2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

   @Test
   public void soundsPlayThroughTheMediaPlayerOnlyWhileSoundIsOn() {
      final GameDriver driver = new GameDriver();
      driver.atMainMenu();
      final List<MediaPlayer> players = new ArrayList<>();
      ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
      // Every source lasts a minute, so a sound is still playing when the test polls for it.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

      driver.touch(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
      GameDriver.until(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
      driver.touch(GameConstants.softKeys[0]);
      driver.await(MenuScreen2.class);

      driver.touch(GameConstants.menuButtons[1]);
      GameDriver.pause(500);
      assertEquals(0, SaveStore.getInt("SOUND_ACTIVE"));
      // After clearing, any player that the second visit to help creates makes the list differ
      // from the empty one.
      players.clear();
      driver.touch(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
      assertEquals(List.of(), players);
   }

   @Test
   public void aSoundIsReadWholeFromAStreamThatReportsOnlyItsFirstPart() throws Exception {
      new GameDriver();
      final byte[] sound = Util.openResource("/CLICK.wav").readAllBytes();
      // SequenceInputStream serves the first 100 bytes before moving to the rest, so a single read
      // stops at 100.
      final InputStream in = new SequenceInputStream(new ByteArrayInputStream(sound, 0, 100),
              new ByteArrayInputStream(sound, 100, sound.length - 100));
      // The private file is read by reflection, and its length must be the full sound, not 100.
      final Field file = MidiPlayer.class.getDeclaredField("file");
      file.setAccessible(true);
      assertEquals(sound.length, ((File) file.get(MidiLoader.load(in, Resource.soundMimeType))).length());
   }

}
