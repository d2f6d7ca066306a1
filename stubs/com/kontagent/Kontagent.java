/*
 * Stand-in for the Kontagent analytics SDK, which is not served by any package registry. It has
 * only the members that BrainGames calls, and none of them sends or changes anything.
 */
package com.kontagent;

import android.content.Context;

import java.util.Map;

public final class Kontagent {

   private Kontagent() {}

   public static void startSession(final String apiKey, final Context context, final String mode) {}

   public static void e() {}

   public static void c() {}

   public static void a(final Map params) {}

}
