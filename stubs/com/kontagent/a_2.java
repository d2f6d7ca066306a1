/*
 * Stand-in for the Kontagent analytics SDK's event call (see com.kontagent.Kontagent): the event
 * goes nowhere.
 */
package com.kontagent;

import java.util.Map;

public final class a_2 {

   private a_2() {}

   public static void a(final String event, final Map params) {}

}
