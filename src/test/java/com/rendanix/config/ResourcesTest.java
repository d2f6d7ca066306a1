/*
 * Checks the shipped data against the code. keysRead scans the config sources for the keys they
 * read, and each of the twenty layout and language pairs must supply them in constants.dat and
 * texts.dat. The second test walks every public field of Resource and splits image sets into
 * numbered frames. It opens each path in all twenty pairs, decoding pictures and building fonts.
 */
package com.rendanix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.screens.Sprite;
import app.storage.Record;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

   /**
    * checkAll swaps the first entry of each array in a path for every other entry, so a path built
    * for 240x320 english reaches every folder.
    */
   private static final String[] LAYOUTS = {"240x320.", "240x400.", "360x480.", "360x640."};
   private static final String[] LANGUAGES = {"english.", "french.", "german.", "portugese.", "spanish."};

   /** The keys a config class reads from its table, taken from its source. */
   private static Set<String> keysRead(final String source, final String table) throws IOException {
      // Matches only calls such as table.get("KEY") with a literal word key; keys built at run
      // time or read any other way are not counted.
      final Matcher m = Pattern.compile(table + "\\.get\\(\"(\\w+)\"\\)")
              .matcher(Files.readString(Path.of("src/main/java/com/rendanix/config", source)));
      final Set<String> keys = new TreeSet<>();
      while (m.find()) {
         keys.add(m.group(1));
      }
      return keys;
   }

   private static Hashtable<?, ?> load(final String path) {
      final Hashtable<?, ?> table = new Hashtable<>();
      // Parses the resource into the table; only its keys are used.
      Util.loadTable(table, Util.openResource(path));
      return table;
   }

   @Test
   public void everyLayoutAndLanguageHoldsEveryKeyThatTheTablesRead() throws IOException {
      final Set<String> constants = keysRead("GameConstants.java", "constants");
      final Set<String> texts = keysRead("GameTexts.java", "loaded");
      // Fixed counts fail the test when the scan finds fewer or more keys than expected, so a
      // change in the keys read shows here too.
      assertEquals(100, constants.size());
      assertEquals(27, texts.size());
      for (final String layout : LAYOUTS) {
         for (final String language : LANGUAGES) {
            // One set serves both checks: it is empty after the constants check passes, so adding
            // the text keys starts it afresh.
            final Set<String> missing = new TreeSet<>(constants);
            missing.removeAll(load("/" + layout + language + "constants.dat").keySet());
            assertEquals(layout + language, Set.of(), missing);
            missing.addAll(texts);
            missing.removeAll(load("/" + layout + language + "texts.dat").keySet());
            assertEquals(layout + language, Set.of(), missing);
         }
      }
   }

   @Test
   public void everyResourcePathThatTheCodeNamesIsThere() throws Exception {
      Record.attach(RuntimeEnvironment.getApplication());
      // The first layout and language are set, so resource paths carry the prefixes that checkAll
      // replaces.
      SaveStore.basePath = LAYOUTS[0];
      SaveStore.subPath = LANGUAGES[0];
      assertNotNull(Util.openResource("/jad"));
      int checked = 0;
      for (final Field field : Resource.class.getFields()) {
         final Resource resource = (Resource) field.get(null);
         if (resource instanceof ImageSetResource) {
            // frameCount is not public, so it is read through reflection.
            final Field count = ImageSetResource.class.getDeclaredField("frameCount");
            count.setAccessible(true);
            // Frames are named by the path without its extension, then the frame index and .png;
            // e.g. "/a.png" with three frames gives /a0.png, /a1.png and /a2.png.
            final String base = resource.path.substring(0, resource.path.lastIndexOf('.'));
            for (int i = 0; i < count.getInt(resource); i++) {
               checked += checkAll(base + i + ".png");
            }
         } else {
            checked += checkAll(resource.path);
         }
      }
      // Each path is checked twenty times, so more than a thousand checks shows the walk reached
      // the resource fields.
      assertTrue(checked > 1000);
   }

   /**
    * Checks the path in every layout and language: pictures decode, fonts read and hold '?'.
    * Returns how many paths that is.
    */
   private static int checkAll(final String path) throws IOException {
      int n = 0;
      for (final String layout : LAYOUTS) {
         for (final String language : LANGUAGES) {
            // A path holding neither prefix is checked unchanged in all twenty rounds.
            final String p = path.replace(LAYOUTS[0], layout).replace(LANGUAGES[0], language);
            assertNotNull(p, Util.openResource(p));
            if (p.endsWith(".png")) {
               Sprite.loadAsset(p);
            } else if (p.endsWith(".bin")) {
               // Building the font and looking up '?' reads the file.
               new BitmapFont(p).indexOf('?');
            }
            n++;
         }
      }
      return n;
   }

}
