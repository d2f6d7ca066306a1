/*
 * Tests pausing in a running SpontaneityTask. Losing window focus, the power key and destroying
 * the game surface must each show the in-game MainMenu overlay and stop every sound that was
 * playing. The volume keys must move the music stream by one step.
 */
package com.rendanix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.c2m.a.menu.MainMenu;
import com.c2m.braingames.GameDriver;
import com.c2m.puzzle.games.SpontaneityTask;
import com.rendanix.config.GameConstants;
import com.rendanix.config.SoundManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

   private GameDriver driver;

   @Before
   public void start() {
      driver = new GameDriver();
      driver.atMainMenu();
   }

   @Test
   public void focusLossThePowerKeyAndSurfaceLossPauseTheGameAndStopItsSounds() {
      SoundManager.setSoundActive(true);
      // Sounds last a minute here, so only stopping them ends them.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
      final List<MediaPlayer> players = new ArrayList<>();
      ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
      // Sound is on when region 1's game starts, so a player is already playing when the loop
      // begins.
      final SpontaneityTask game = driver.startGame(1, SpontaneityTask.class);

      // The three losses run in turn on the same game, which is resumed before each next loss.
      final Runnable[] losses = {() -> driver.game.onWindowFocusChanged(false), () -> driver.key(KeyEvent.KEYCODE_POWER),
         () -> driver.game.getGameView().surfaceDestroyed(driver.game.getGameView().holder)};
      for (final Runnable loss : losses) {
         // Only the players that existed before the loss are checked, because those are the ones
         // that must stop.
         final List<MediaPlayer> before = new ArrayList<>(players);
         assertTrue(before.stream().anyMatch(MediaPlayer::isPlaying));
         loss.run();
         GameDriver.until(() -> game.overlay instanceof MainMenu);
         assertFalse(before.stream().anyMatch(MediaPlayer::isPlaying));
         // ingameButtons[0] closes the overlay. The second of waiting lets the game play again,
         // since the next round first asserts that a player is playing.
         driver.touch(GameConstants.ingameButtons[0]);
         GameDriver.until(() -> game.overlay == null);
         GameDriver.pause(1000);
      }
   }

   @Test
   public void volumeKeysChangeTheMusicVolume() {
      final AudioManager audio = (AudioManager) driver.game.getSystemService(Context.AUDIO_SERVICE);
      // Starting at 3 leaves room to step both ways, and each key must move the level by exactly
      // one.
      audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
      driver.key(KeyEvent.KEYCODE_VOLUME_DOWN);
      assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      driver.key(KeyEvent.KEYCODE_VOLUME_UP);
      assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
   }

}
