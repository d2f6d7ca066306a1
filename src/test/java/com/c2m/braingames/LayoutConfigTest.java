/*
 * Checks which layout and language LayoutConfig picks for a screen size and default locale, and
 * whether the host is told to scale. Each check builds a fresh BrainGames activity under
 * Robolectric, sets the static screen size and runs detectLocale. It then reads the choice back
 * from SaveStore.basePath, SaveStore.subPath and getNeedsScaling.
 */
package com.c2m.braingames;

import static org.junit.Assert.assertEquals;

import app.storage.Record;

import com.rendanix.config.SaveStore;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutConfigTest {

   /**
    * Captured when the test instance is made, so restoreLocale can put it back; Locale.setDefault
    * is global to the JVM, so later tests would otherwise run under the last locale set.
    */
   private final Locale locale = Locale.getDefault();

   @Before
   public void attachStore() {
      Record.attach(RuntimeEnvironment.getApplication());
   }

   @After
   public void restoreLocale() {
      Locale.setDefault(locale);
   }

   /** The layout and scaling LayoutConfig picks for a screen of the given size. */
   private static String layoutFor(final int width, final int height) {
      final BrainGames host = Robolectric.buildActivity(BrainGames.class).get();
      // The static size is set after the activity is built and just before detection, so
      // LayoutConfig works from these values.
      BrainGames.screenWidth = width;
      BrainGames.screenHeight = height;
      new LayoutConfig(host).detectLocale();
      // The layout prefix, with " scaled" added when the host needs scaling; e.g. 240x432 gives
      // "240x400. scaled".
      return SaveStore.basePath + (host.getNeedsScaling() ? " scaled" : "");
   }

   @Test
   public void picksTheNearestLayoutAndScalesUnlessTheScreenMatchesIt() {
      // Only an exact match is unscaled; other sizes map to a layout and scale, e.g. 320x470 and
      // 600x800 both land on 360x480, while 480x800 lands on 360x640.
      assertEquals("240x320.", layoutFor(240, 320));
      assertEquals("240x400.", layoutFor(240, 400));
      assertEquals("240x400. scaled", layoutFor(240, 432));
      assertEquals("360x480. scaled", layoutFor(320, 470));
      assertEquals("360x480. scaled", layoutFor(600, 800));
      assertEquals("360x640.", layoutFor(360, 640));
      assertEquals("360x640. scaled", layoutFor(480, 800));
   }

   @Test
   public void picksTheLanguageFromTheLocale() {
      // Each pair is a locale language and the subPath expected for it; Italian has no folder of
      // its own and falls back to english.
      final String[][] cases = {{"fr", "french."}, {"de", "german."}, {"pt", "portugese."}, {"es", "spanish."},
         {"en", "english."}, {"it", "english."}};
      for (final String[] c : cases) {
         Locale.setDefault(new Locale(c[0]));
         layoutFor(320, 470);
         assertEquals(c[1], SaveStore.subPath);
      }
   }

}
