/*
 * Starts the game once: on the first start it logs the theme and version, picks the resource path
 * prefixes from screen size and locale, then hands a new GameCanvas and a SplashScreen to
 * BaseScreen.init.
 */
package com.rendanix;

import app.screen.BackgroundScreen;
import app.surface.AppHost;

import com.rendanix.config.SaveStore;
import com.rendanix.screens.BaseScreen;
import com.rendanix.screens.SplashScreen;

public class BrainGamesMidlet extends AppHost {
	/**
	 * Static so that only the first onStartGame call initialises; later calls do nothing.
	 */
	private static boolean firstRun = true;

	@Override
	protected void onStartGame() {
		if (firstRun) {
			 System.out.println("BRAIN GAMES " + SaveStore.themeVariant + ": VERSION " + getProperty("MIDlet-Version"));
			detectLocale();
			BaseScreen.init(this, new GameCanvas(this),
					new SplashScreen());
			firstRun = false;
		}
	}
	
	@Override
	protected void onStopGame() {}

	/** Picks the resource prefix from the screen size and the device locale. */
	protected void detectLocale() {
		if (BrainGamesMidlet.class.getResource("/240x320.english.constants.dat") != null) {
			BackgroundScreen probe = new ProbeCanvas(this, true);
			// Height is rounded up to an even number, so a 240 by 319 screen gives "240x320." and
			// a 240 by 320 screen gives the same.
			SaveStore.basePath = probe.getScreenWidth()
					+ "x"
					+ (probe.getScreenHeight() + 1) / 2
					* 2 + ".";
			String locale = System.getProperty("microedition.locale");
			if (locale == null)
				locale = "";
			// A null locale, an unmatched one, or one without a dash such as "fr" falls back to
			// english.
			if (locale.startsWith("fr-"))
				SaveStore.subPath = "french.";
			else if (locale.startsWith("de-"))
				SaveStore.subPath = "german.";
			else if (locale.startsWith("pt-"))
				SaveStore.subPath = "portugese.";
			else if (locale.startsWith("es-"))
				SaveStore.subPath = "spanish.";
			else
				SaveStore.subPath = "english.";
		}
	}
}
