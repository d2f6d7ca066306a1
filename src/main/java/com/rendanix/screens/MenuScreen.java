/*
 * Main brain menu: a base brain image with selectable regions, each opening a level intro, plus a
 * right soft key that opens MenuScreen2. Keys move focus between regions through neighbour indices
 * stored in GameConstants.brainImages and can move focus onto the soft key. Pointer taps hit-test
 * circles around each region. Both input paths leave the screen through openSelection.
 */
package com.rendanix.screens;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;

import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;

public class MenuScreen extends BaseScreen {
	private static final Resource[][] spriteTable = { { Resource.TITLES,
			Resource.WHITE_FONT, Resource.BG_YELLOW, Resource.BRAIN,
			Resource.CABLE, Resource.SOFT_KEY_ELEMENTS, Resource.CLICK_SOUND } };
	/**
	 * Starting at -1 with pointer events turns off key navigation here; otherwise the first
	 * region is focused.
	 */
	private int selectedIndex = hasPointerEvents() ? -1 : 1;

	@Override
	protected void onKey(int keyCode) {
		if (!hasPointerEvents()) {
			if (this.selectedIndex >= 0)
				if (this.selection == 0) {
					switch (translateKey(keyCode)) {
					case 1:
						// Columns 4 to 7 of the focused row give the next region for codes 2, 5, 1
						// and 6 respectively.
						this.selectedIndex = GameConstants.brainImages[this.selectedIndex][6];
						repaint();
						break;
					case 2:
						this.selectedIndex = GameConstants.brainImages[this.selectedIndex][4];
						repaint();
						break;
					case 6:
						this.selectedIndex = GameConstants.brainImages[this.selectedIndex][7];
						repaint();
						break;
					case 5:
						// A row whose column 5 holds its own index sends focus to the soft key on
						// code 5 instead of staying put.
						if (GameConstants.brainImages[this.selectedIndex][5] == this.selectedIndex)
							this.selection = 2;
						else
							this.selectedIndex = GameConstants.brainImages[this.selectedIndex][5];
						repaint();
						break;
					case 8:
						openSelection(this.selectedIndex);
						break;
					default:
						if (isRightSoftKey(keyCode)) {
							openSelection(-1);
						}
					}
				} else {
					switch (translateKey(keyCode)) {
					case 2:
						this.selection = 0;
						repaint();
						break;
					case 8:
						openSelection(-1);
						break;
					}
				}
			// Menu and back keys leave the menu without soft keys, and also with pointer events.
			if ((this.noSoftKeys) && ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK)))
				openSelection(-1);
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK))
			openSelection(-1);
	}

	@Override
	protected void onPointer(int x, int y) {
		// Rows are tested from last to first, so a later row wins where circles overlap; row 0 is
		// the base brain and is never hit. Column 8 is the hit radius around the frame centre.
		for (int i = GameConstants.brainImages.length - 1; i > 0; i--) {
			if (Util.isInCircle(x, y,
					GameConstants.brainImages[i][0] + GameConstants.brainImages[i][2] / 2,
					GameConstants.brainImages[i][1] + GameConstants.brainImages[i][3] / 2, GameConstants.brainImages[i][8])) {
				// The tapped region is drawn highlighted straight away, before the screen changes.
				getGraphics().drawImage(Resource.BRAIN.frames[i],
						GameConstants.brainImages[i][0],
						GameConstants.brainImages[i][1], 20);
				openSelection(i);
				return;
			}
		}
		if (Util.isInRect(x, y, GameConstants.softKeys[1]))
			openSelection(-1);
	}

	@Override
	protected void onPaint(ScreenGraphics g) {
		g.drawImage(Resource.BG_YELLOW.image, 0, 0, 20);
		g.drawImageTransformed(Resource.TITLES.image,
				GameConstants.titlesFrames[1][0], GameConstants.titlesFrames[1][1], GameConstants.titlesFrames[1][2],
				GameConstants.titlesFrames[1][3], 0, GameConstants.brainTitleX,
				GameConstants.titleY, 3);
		drawCables(g, GameConstants.brainCables);
		g.drawImage(Resource.BRAIN.frames[0], GameConstants.brainImages[0][0],
				GameConstants.brainImages[0][1], 20);
		// A focused region is drawn over the base brain only while focus is not on the soft key.
		if ((this.selectedIndex > 0) && (this.selection == 0))
			g.drawImage(Resource.BRAIN.frames[this.selectedIndex],
					GameConstants.brainImages[this.selectedIndex][0],
					GameConstants.brainImages[this.selectedIndex][1], 20);
		drawSoftKeys(g, GameConstants.softKeys[1][0]
				+ GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1]
				+ GameConstants.softKeys[1][3] / 2, 6, 0, this.selection != 0);
	}

	@Override
	protected Resource[][] getAssets() {
		return spriteTable;
	}

	protected void openSelection(int index) {
		switch (index) {
		case -1:
			ScreenGraphics g = getGraphics();
			drawSoftKeys(g, GameConstants.softKeys[1][0]
					+ GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1]
					+ GameConstants.softKeys[1][3] / 2, 6, 0, true);
			clickFeedback(true);
			setCurrent(new MenuScreen2());
			break;
		default:
			clickFeedback(true);
			// Region i opens level i - 1, so region 1 is level 0.
			setCurrent(new LevelIntroScreen(index - 1));
		}
	}
}
