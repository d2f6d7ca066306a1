/*
 * Base for the game host. It loads key-value properties once from the classpath resource "/jad",
 * answers lookups with fallbacks, and posts link opening and exit to the main activity's UI
 * thread. start and stop only forward to the subclass hooks.
 */
package app.surface;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.c2m.braingames.BrainGames;
import com.rendanix.config.SaveStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public abstract class AppHost {

   private final Properties properties = new Properties();

   public AppHost() {
      // An IOException while reading leaves properties empty or partial, so later lookups return
      // null.
      try (InputStream in = AppHost.class.getResourceAsStream("/jad")) {
         properties.load(in);
      } catch (final IOException ioex) {}
   }

   public final String getProperty(final String key) {
      String value;
      // Matches any suffix of "MIDlet-Version", so "Version" or "ion" also returns the app
      // version.
      if ("MIDlet-Version".endsWith(key)) {
         value = "0.0.0";
         try {
            // The installed package's versionName; the value stays "0.0.0" when the package is not
            // found.
            final PackageInfo info = BrainGames.instance.getPackageManager().getPackageInfo(BrainGames.instance.getPackageName(), 0);
            value = info.versionName;
         } catch (final PackageManager.NameNotFoundException ex) {}
      } else {
         // Fallback order is the plain key, then SaveStore.subPath + key, then themeVariant + "."
         // + key; the result is null if none exists.
         value = properties.getProperty(key);
         if (value == null) {
            value = properties.getProperty(SaveStore.subPath + key);
         }
         if (value == null) {
            value = properties.getProperty(SaveStore.themeVariant + "." + key);
         }
      }
      return value;
   }

   /**
    * Opens the URL on the UI thread.
    * @param url
    * @return always false
    */
   public final boolean openUrl(final String url) {
      // Only posts the task, so this returns before the link has opened.
      BrainGames.instance.runOnUiThread(new OpenLinkTask(this, url));

      return false;
   }

   public void start() throws AppException {
      onStartGame();
   }

   public void stop() {
      onStopGame();
   }

   public final void exitApp() {
      BrainGames.instance.runOnUiThread(new ExitTask(this));
   }

   protected abstract void onStartGame();

   protected abstract void onStopGame();

}
