/*
 * Chooses the text language and the layout resolution and stores them as the SaveStore prefixes
 * that resource paths are built from. It also tells the host activity whether scaling is needed.
 */
package com.c2m.braingames;

import com.rendanix.BrainGamesMidlet;
import com.rendanix.config.SaveStore;

import java.util.Locale;

class LayoutConfig extends BrainGamesMidlet {

	final BrainGames host;

	LayoutConfig(BrainGames host) {
		this.host = host;
	}

	@Override
	protected void detectLocale() {
		String locale = Locale.getDefault().getISO3Language();

		// ISO 639-2 has two codes each for French and German, so both are matched.
		if (locale.startsWith("fra") || locale.startsWith("fre"))
			SaveStore.subPath = "french.";
		else if (locale.startsWith("deu") || locale.startsWith("ger"))
			SaveStore.subPath = "german.";
		else if (locale.startsWith("por"))
			SaveStore.subPath = "portugese.";
		else if (locale.startsWith("spa"))
			SaveStore.subPath = "spanish.";
		else
			SaveStore.subPath = "english.";

		int width, height;

		// Picks the layout whose width/height ratio is nearest the screen's. A 240-wide screen
		// gets a height of 320 (0.75) or 400 (0.6), and any other width gets 360 wide with 480
		// (0.75) or 640 (0.5625). A 480x800 screen gives 0.6, so the layout is 360x640 and
		// basePath is "360x640.".
		double diff1 = (double)BrainGames.screenWidth / BrainGames.screenHeight;
		if (BrainGames.screenWidth == 240) {
			width = 240;

			if (Math.abs(diff1 - 0.75) < Math.abs(diff1 - 0.6))
				height = 320;
			else
				height = 400;
		} else {
			width = 360;

			double diff2 = Math.abs(diff1 - 0.5625);
			diff1 = Math.abs(diff1 - 0.75);

			if (diff1 < diff2)
				height = 480;
			else
				height = 640;
		}

		// Scaling is turned off only when the chosen layout equals the screen size exactly, for
		// example a 240x320 display.
		if (height == BrainGames.screenHeight && width == BrainGames.screenWidth)
			host.needsScaling = false;

		SaveStore.basePath = width + "x" + height + ".";
	}

}
