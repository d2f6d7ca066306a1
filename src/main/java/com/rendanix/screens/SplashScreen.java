/*
 * Runs the startup splash as three steps. Step 0 shows one image for two seconds, after which run
 * moves to step 1. Step 1 shows a sound prompt with two soft keys and is the only step that
 * accepts input. The left key turns sound on and plays the theme; the right key turns sound off.
 * Either choice paints step 2 and schedules run after that option's splashDelay, and run then
 * opens MenuScreen2.
 */
package com.rendanix.screens;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SoundManager;
import com.rendanix.config.Util;

public class SplashScreen extends BaseScreen implements Runnable {

	private static final Resource[][] assets = { { Resource.SPLASH,
			Resource.SOFT_KEY_ELEMENTS, Resource.THEME_SOUND,
			Resource.BLUE_FONT } };
	
	/**
	 * splashPositions holds x, y pairs: item i uses entries 2i and 2i+1, so item 3 uses entries 6
	 * and 7.
	 */
	private void drawSplashItem(ScreenGraphics g, int i) {
		g.drawImage(Resource.SPLASH.frames[i],
				GameConstants.splashPositions[2 * i],
				GameConstants.splashPositions[2 * i + 1], 3);
	}

	protected void onKey(int i) {
		// With pointer events, keys are ignored and onPointer handles the choice.
		if (step == 1 && !hasPointerEvents()) {
			if (isLeftSoftKey(i))
				chooseOption(0);
			else if (isRightSoftKey(i))
				chooseOption(1);
			if (noSoftKeys)
				switch (translateKey(i)) {
				case 2:
					selection = 1;
					repaint();
					break;

				case 5:
					selection = 2;
					repaint();
					break;

				// Selection 2 confirms the right key; 0 and 1 confirm the left.
				case 8:
					chooseOption(selection != 2 ? 0 : 1);
					break;
				}
		}

	}

	protected void onPointer(int x, int y) {
		if (step != 1)
			return;
		for (int i = 0; i < GameConstants.softKeys.length; i++)
			if (Util.isInRect(x, y, GameConstants.softKeys[i]))
				chooseOption(i);

	}

	protected void onPaint(ScreenGraphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, GameConstants.width, GameConstants.height);
		switch (step) {
		case 0:
			drawSplashItem(g, 5);
			break;

		case 1:
			drawSplashItem(g, 1);
			drawSplashItem(g, 3);
			drawSoftKeys(g, GameConstants.softKeys[0][0]
					+ GameConstants.softKeys[0][2] / 2,
					GameConstants.softKeys[0][1]
							+ GameConstants.softKeys[0][3] / 2, 7,
					0, noSoftKeys && selection < 2);
			drawSoftKeys(g, GameConstants.softKeys[1][0]
					+ GameConstants.softKeys[1][2] / 2,
					GameConstants.softKeys[1][1]
							+ GameConstants.softKeys[1][3] / 2, 8,
					0, noSoftKeys && selection > 1);
			Resource.BLUE_FONT.font.drawString(g, GameTexts.splashSound,
					GameConstants.splashPositions[12],
					GameConstants.splashPositions[13], 2);
			break;

		case 2:
			for (int i = 0; i < 5; i++)
				if (i != 3)
					drawSplashItem(g, i);

			break;
		}
	}

	protected Resource[][] getAssets() {
		return assets;
	}

	protected void onStart() {
		repaint();
		postAfter(this, 2000);
	}

	protected void chooseOption(int i) {
		if (i == 0) {
			SoundManager.setSoundActive(true);
			Resource.THEME_SOUND.sound.play(true);
		} else {
			SoundManager.setSoundActive(false);
		}
		// Frames i + 7 match the 7 and 8 used for the two keys in onPaint.
		drawSoftKeys(getGraphics(), GameConstants.softKeys[i][0]
				+ GameConstants.softKeys[i][2] / 2,
				GameConstants.softKeys[i][1]
						+ GameConstants.softKeys[i][3] / 2, i + 7,
				0, true);
		clickFeedback(false);
		step = 2;
		repaint();
		postAfter(this, GameConstants.splashDelay[i]);
	}

	public final void run() {
		// Step 1 and any other step do nothing, so only the two-second post and the post from
		// chooseOption advance the splash.
		switch (step) {
		case 0:
			step = 1;
			repaint();
			break;
		
		case 2:
			setCurrent(new MenuScreen2());
			break;
		}
	}

	public SplashScreen() {
	}
	
	private int step = 0;
}
