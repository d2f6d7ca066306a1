/*
 * Starts the game with default qualifiers on the 360x480 layout and follows its opening: logo,
 * sound question, then the second main menu. The sound-off touch is tried once during the logo and
 * once at the question, and only the second must store zero under SOUND_ACTIVE.
 */
package com.c2m.braingames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendanix.config.GameConstants;
import com.rendanix.config.SaveStore;
import com.rendanix.config.SoundManager;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.MenuScreen2;
import com.rendanix.screens.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

   @Test
   public void showsTheLogoThenTheSoundQuestionThenTheMainMenu() {
      final GameDriver driver = new GameDriver();
      assertTrue(BaseScreen.getCurrent() instanceof SplashScreen);
      assertEquals("360x480.", SaveStore.basePath);

      // The logo stays for two seconds; a touch on the sound-off key counts only at the question.
      driver.touch(GameConstants.softKeys[1]);
      // 2500 ms outlasts the two-second logo, so the next touch lands on the sound question.
      GameDriver.pause(2500);
      assertTrue(SoundManager.isSoundActive());
      driver.touch(GameConstants.softKeys[1]);

      driver.await(MenuScreen2.class);
      assertEquals(0, SaveStore.getInt("SOUND_ACTIVE"));
   }

}
