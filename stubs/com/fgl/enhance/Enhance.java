/*
 * Stand-in for the Enhance ad SDK, which is not served by any package registry. It has only the
 * members that BrainGames calls, and none of them does anything: no ad is shown and no intent is
 * intercepted.
 */
package com.fgl.enhance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class Enhance {

   private Enhance() {}

   public static void onActivityCreate(final Activity activity, final Bundle savedInstanceState) {}

   public static void onActivityStart(final Activity activity) {}

   public static void onActivityResume(final Activity activity) {}

   public static void onActivityPause(final Activity activity) {}

   public static void onActivityStop(final Activity activity) {}

   public static void onActivityDestroy(final Activity activity) {}

   public static void onActivityBackPressed(final Activity activity) {}

   public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode,
           final Intent data) {}

   public static void emulateBroadcastReceive(final Activity activity, final Intent intent) {}

   /**
    * Always false, so the activity starts the intent itself.
    */
   public static boolean interceptIntent(final Activity activity, final Intent intent) {
      return false;
   }

}
