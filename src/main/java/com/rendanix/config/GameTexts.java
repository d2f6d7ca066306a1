/*
 * Loads every localized game string once, when the class is first used, from a resource named by
 * SaveStore's size and language prefixes, such as "/360x640.english.texts.dat". The static block
 * therefore depends on those prefixes having been set first. It copies each table entry into a
 * public constant, drops the table, and then patches the help texts with the version and theme
 * variant.
 */
package com.rendanix.config;

import com.rendanix.screens.BaseScreen;

import java.util.Hashtable;

public class GameTexts {

	/**
	 * Used only during class initialization and cleared once the constants are copied out.
	 */
	private static final Hashtable loaded = new Hashtable();

	/**
	 * Each constant is read from the key spelled the same way in upper case with underscores. A
	 * key stored with a different array shape fails the cast, and a missing key leaves its
	 * constant null, except SPLASH_SOUND and HELP_TEXTS, which are dereferenced below and must
	 * exist.
	 */
	public static final String
			splashSound,
			menuButtons[],
			ingameButtons[],
			quitMessage[],
			quitButtons[],
			moreGamesMessage[],
			summaryTexts[][][],
			helpTexts[][],
			achievementsTexts[][],
			achievementsTitles[],
			machineTitles[],
			machineTexts[],
			shapesTexts[][],
			shapesColors[],
			shapesShapes[],
			mathTexts[],
			rhymesTexts[],
			rhymesQuestions[][][],
			spellingTexts[],
			spellingQuestions[][][],
			exceptionalTexts[],
			exceptionalQuestions[][],
			whichQuestions[][],
			countryTexts[][],
			countryQuestions[][],
			languageQuestions[][],
			changeOrientation[];

	static {
		Util.loadTable(loaded, Util.openResource("/" + SaveStore.basePath + SaveStore.subPath + "texts.dat"));

		// toString accepts either stored value type, a String or an Integer.
		splashSound = loaded.get("SPLASH_SOUND").toString();

		menuButtons = (String[])loaded.get("MENU_BUTTONS");
		ingameButtons = (String[])loaded.get("INGAME_BUTTONS");
		quitMessage = (String[])loaded.get("QUIT_MESSAGE");
		quitButtons = (String[])loaded.get("QUIT_BUTTONS");
		moreGamesMessage = (String[])loaded.get("MORE_GAMES_MESSAGE");
		summaryTexts = (String[][][])loaded.get("SUMMARY_TEXTS");
		helpTexts = (String[][])loaded.get("HELP_TEXTS");
		achievementsTexts = (String[][])loaded.get("ACHIEVEMENTS_TEXTS");
		achievementsTitles = (String[])loaded.get("ACHIEVEMENTS_TITLES");
		machineTitles = (String[])loaded.get("MACHINE_TITLES");
		machineTexts = (String[])loaded.get("MACHINE_TEXTS");
		shapesTexts = (String[][])loaded.get("SHAPES_TEXTS");
		shapesColors = (String[])loaded.get("SHAPES_COLORS");
		shapesShapes = (String[])loaded.get("SHAPES_SHAPES");
		mathTexts = (String[])loaded.get("MATH_TEXTS");
		rhymesTexts = (String[])loaded.get("RHYMES_TEXTS");
		rhymesQuestions = (String[][][])loaded.get("RHYMES_QUESTIONS");
		spellingTexts = (String[])loaded.get("SPELLING_TEXTS");
		spellingQuestions = (String[][][])loaded.get("SPELLING_QUESTIONS");
		exceptionalTexts = (String[])loaded.get("EXCEPTIONAL_TEXTS");
		exceptionalQuestions = (String[][])loaded.get("EXCEPTIONAL_QUESTIONS");
		whichQuestions = (String[][])loaded.get("WHICH_QUESTIONS");
		countryTexts = (String[][])loaded.get("COUNTRY_TEXTS");
		countryQuestions = (String[][])loaded.get("COUNTRY_QUESTIONS");
		languageQuestions = (String[][])loaded.get("LANGUAGE_QUESTIONS");
		changeOrientation = (String[])loaded.get("CHANGE_ORIENTATION");

		loaded.clear();

		// Replaces the first "VERSION" token (7 characters) with the current screen's
		// MIDlet-Version header, so "Version: VERSION" becomes "Version: " followed by that
		// header.
		for (int i = 0; i < helpTexts.length; i++) {
			for (int j = 0; j < helpTexts[i].length; j++) {
				int pos = helpTexts[i][j].indexOf("VERSION");

				if (pos >= 0)
					helpTexts[i][j] = helpTexts[i][j].substring(0, pos) + BaseScreen.getCurrent().getHeader("MIDlet-Version") + helpTexts[i][j].substring(pos + 7);

				// When "Brain Games" appears after the first character and themeVariant is above
				// 1, the variant number is appended; variant 3 adds "3".
				if (helpTexts[i][j].indexOf("Brain Games") > 0 && SaveStore.themeVariant > 1)
					helpTexts[i][j] += SaveStore.themeVariant;
			}
		}
	}

}
