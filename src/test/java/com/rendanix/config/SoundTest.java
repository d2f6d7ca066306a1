package com.rendanix.config;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import com.c2m.braingames.GameDriver;
import com.rendanix.screens.HelpScreen;
import com.rendanix.screens.MenuScreen2;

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
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

      driver.touch(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
      GameDriver.until(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
      driver.touch(GameConstants.softKeys[0]);
      driver.await(MenuScreen2.class);

      driver.touch(GameConstants.menuButtons[1]);
      GameDriver.pause(500);
      assertEquals(0, SaveStore.getInt("SOUND_ACTIVE"));
      players.clear();
      driver.touch(GameConstants.menuButtons[3]);
      driver.await(HelpScreen.class);
      assertEquals(List.of(), players);
   }

}
