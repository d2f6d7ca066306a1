/*
 * Starts the game on a French device of 240 by 320 dp and checks that it picks the 240x320 layout
 * and the french texts, needs no scaling, and still reaches the main menu.
 */
package com.c2m.braingames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rendanix.config.SaveStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-w240dp-h320dp")
public class SmallScreenStartTest {

   @Test
   public void aSmallFrenchScreenStartsInItsOwnLayoutAndLanguage() {
      final GameDriver driver = new GameDriver();
      assertEquals("240x320.", SaveStore.basePath);
      assertEquals("french.", SaveStore.subPath);
      assertFalse(driver.game.getNeedsScaling());
      driver.atMainMenu();
   }

}
