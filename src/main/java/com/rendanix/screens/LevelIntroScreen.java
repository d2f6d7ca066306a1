/*
 * Shows a level's title and summary text, then runs a once-per-second countdown before starting
 * that level's game. onStart posts the screen itself as a Runnable. Each run raises step, plays a
 * click or a ready, set or go sound, then repaints and reposts itself. As a result, summary
 * paragraphs appear one per tick, and the countdown image shows from step 4. When step passes 6,
 * run opens the game chosen by level and stops posting. The left soft key returns to MenuScreen,
 * and the right one skips ahead at once.
 */
package com.rendanix.screens;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.SoundResource;
import com.rendanix.config.Util;
import com.c2m.puzzle.games.DeterminationGame;
import com.c2m.puzzle.games.FlexibilityGame;
import com.c2m.puzzle.games.PerfectionismGame;
import com.c2m.puzzle.games.ReasonTask;
import com.c2m.puzzle.games.RiskTask;
import com.c2m.puzzle.games.SpontaneityTask;

public class LevelIntroScreen extends BaseScreen implements Runnable {

	private final int level;
	private static final Resource[][] assets = { { Resource.BG_YELLOW,
			Resource.HELP_FRAME, Resource.ORANGE_FONT,
			Resource.SOFT_KEY_ELEMENTS, Resource.TITLES,
			Resource.ANIMATED_TEXT, Resource.CABLE, Resource.CLICK_SOUND,
			Resource.READY_SOUND, Resource.SET_SOUND, Resource.GO_SOUND } };

	/**
	 * Indexed by step - 4 for steps 4 to 6.
	 */
	private static final SoundResource sounds[] = { Resource.READY_SOUND,
			Resource.SET_SOUND, Resource.GO_SOUND };

	public LevelIntroScreen(int level) {
		this.level = level;
	}

	protected void onKey(int i) {
		// With pointer events, only the menu and back keys are handled.
		if (!hasPointerEvents()) {
			if (isLeftSoftKey(i))
				chooseOption(0);
			else if (isRightSoftKey(i))
				chooseOption(1);
			// In keypad mode, results 2 and 5 move the highlight to the left or right key, and 8
			// confirms it. Selection 0 and 1 both mean the left key.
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

				case 8:
					chooseOption(selection != 2 ? 0 : 1);
					break;

				default:
					if (i == KeyEvent.KEYCODE_BACK)
						setCurrent(new MenuScreen());
					break;
				}
		} else
			if (i == KeyEvent.KEYCODE_MENU)
				setCurrent(new MenuScreen2());
			else if (i == KeyEvent.KEYCODE_BACK)
				setCurrent(new MenuScreen());
	}

	protected void onPointer(int x, int y) {
		for (int i = 0; i < 2; i++)
			if (Util.isInRect(x, y, GameConstants.softKeys[i]))
				chooseOption(i);

	}

	protected void onPaint(ScreenGraphics g) {
		g.drawImage(Resource.BG_YELLOW.image, 0, 0, 20);
		Util.drawFrame(g, GameConstants.helpFrame, Resource.HELP_FRAME);
		drawCables(g, GameConstants.helpCables);
		g.drawImageTransformed(Resource.TITLES.image,
				GameConstants.titlesFrames[level + 2][0],
				GameConstants.titlesFrames[level + 2][1],
				GameConstants.titlesFrames[level + 2][2],
				GameConstants.titlesFrames[level + 2][3],
				0, GameConstants.width / 2,
				GameConstants.titleY, 3);
		int y = GameConstants.summaryTextsY;
		// Only the first step paragraphs are drawn, so text appears one paragraph per tick. Each
		// line advances y by helpTextsDy, and each paragraph adds one more gap.
		for (int i = 0; i < Math.min(step, GameTexts.summaryTexts[level].length); ++i) {
			for (int j = 0; j < GameTexts.summaryTexts[level][i].length; j++) {
				Resource.ORANGE_FONT.font.drawString(g,
						GameTexts.summaryTexts[level][i][j],
						GameConstants.width / 2, y, 2);
				y += GameConstants.helpTextsDy;
			}
			y += GameConstants.helpTextsDy;
		}

		drawSoftKeys(g, GameConstants.softKeys[0][0]
				+ GameConstants.softKeys[0][2] / 2,
				GameConstants.softKeys[0][1]
						+ GameConstants.softKeys[0][3] / 2, 3,
				0, noSoftKeys && selection < 2);
		drawSoftKeys(g, GameConstants.softKeys[1][0]
				+ GameConstants.softKeys[1][2] / 2,
				GameConstants.softKeys[1][1]
						+ GameConstants.softKeys[1][3] / 2, 1,
				0, noSoftKeys && selection > 1);
		// Steps 4, 5 and 6 use animatedTextFrames 2, 3 and 4, in step with the ready, set and go
		// sounds.
		if (step > 3) {
			int[] c = GameConstants.animatedTextFrames[step - 2];
			g.drawImageTransformed(Resource.ANIMATED_TEXT.image, c[0],
					c[1], c[2], c[3], 0,
					GameConstants.width / 2, GameConstants.animatedTextY,
					3);
		}
	}

	protected Resource[][] getAssets() {
		return assets;
	}

	protected void onStart() {
		repaint();
		postAfter(this, 0);
	}

	protected void chooseOption(int i) {
		ScreenGraphics g = getGraphics();
		drawSoftKeys(g, GameConstants.softKeys[i][0]
				+ GameConstants.softKeys[i][2] / 2,
				GameConstants.softKeys[i][1]
						+ GameConstants.softKeys[i][3] / 2, i != 0 ? 1 : 3,
				0, true);
		// Flushes the pressed key and plays the click before the screen changes.
		clickFeedback(true);

		if (i == 0)
			setCurrent(new MenuScreen());
		else {
			// Step 10 makes run's ++step reach 11 and take the default branch, so the game starts
			// immediately. Any pending tick is then dropped, because this screen is no longer
			// current.
			step = 10;
			run();
		}
	}

	protected void onBack() {
		setCurrent(new MenuScreen());
	}

	public final void run() {
		// Trace: the ticks bring step 1 (nothing), steps 2 and 3 (click), and steps 4 to 6 (ready,
		// set, go). Step 7 then starts the game and returns without reposting.
		switch (++step) {
		case 1:
			break;

		case 2:
		case 3:
			Resource.CLICK_SOUND.sound.play(true);
			break;

		case 4:
		case 5:
		case 6:
			sounds[step - 4].sound.play(true);
			break;

		default:
			switch (level) {
			case 0:
				setCurrent(new SpontaneityTask());
				break;

			case 1:
				setCurrent(new ReasonTask());
				break;

			case 2:
				setCurrent(new DeterminationGame());
				break;

			case 3:
				setCurrent(new RiskTask());
				break;

			case 4:
				setCurrent(new PerfectionismGame());
				break;

			case 5:
				setCurrent(new FlexibilityGame());
				break;
			}
			return;
		}
		repaint();
		postAfter(this, 1000);
	}

	private int step = 0;
}
