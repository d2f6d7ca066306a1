package com.rendanix.screens;

import com.c2m.a.menu.Screen;

/** What a screen shows over itself, for tests outside this package. */
public final class Screens {

   private Screens() {}

   public static Screen overlay(final BaseScreen screen) {
      return screen.overlay;
   }

}
