/*
 * Pages through help lines held one array per page, drawing each line with a font chosen by its
 * prefix. The soft keys, pointer taps on them, and the highlight-and-select keys on devices
 * without soft keys all call turnPage. turnPage moves pageIndex or, at either end, returns to the
 * parent screen. Menu and back keys can instead open MenuScreen2.
 */
package com.rendanix.screens;

import android.view.KeyEvent;

import app.screens.ScreenGraphics;

import com.rendanix.config.Achievements;
import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.config.Resource;
import com.rendanix.config.Util;

public class HelpScreen extends BaseScreen {
	private static final Resource[][] spriteTable = {{Resource.BG_YELLOW, Resource.HELP_FRAME,
			Resource.ORANGE_FONT, Resource.BLUE_FONT, Resource.BADGE, Resource.SOFT_KEY_ELEMENTS,
			Resource.TITLES, Resource.CABLE, Resource.CLICK_SOUND}};
	private int pageIndex = 0;
	private final BaseScreen parent;
	/**
	 * The outer index is the page and the inner index the line; a null or empty line draws nothing
	 * but still takes a row.
	 */
	private final String[][] helpText;

	public HelpScreen(BaseScreen previous, String[][] text) {
		this.parent = previous;
		this.helpText = text;
	}

	@Override
	protected void onKey(int key) {
		if (!hasPointerEvents()) {
			if (isLeftSoftKey(key)) {
				turnPage(0);
			} else if (isRightSoftKey(key)) {
				turnPage(1);
			}
			if (noSoftKeys) {
				// Codes 2 and 5 move the highlight to the left (1) or right (2) button; code 8
				// then turns forward only when the highlight is 2.
				switch (translateKey(key)) {
					case 2:
						selection = 1;
						repaint();
						break;
					case 5:
						selection = 2;
						repaint();
						break;
					case 8:
						turnPage((selection == 2 ? 1 : 0));
						break;
				}
			}
		}
		if (((hasPointerEvents()) || (noSoftKeys)) && ((key == KeyEvent.KEYCODE_MENU) || (key == KeyEvent.KEYCODE_BACK)))
			setCurrent(new MenuScreen2());
	}

	@Override
	protected void onPointer(int x, int y) {
		// The soft-key index is used as the direction, so index 0 goes back and any other index
		// goes forward.
		for (int i = 0; i < GameConstants.softKeys.length; i++)
			if (Util.isInRect(x, y, GameConstants.softKeys[i]))
				turnPage(i);
	}

	@Override
	protected void onPaint(ScreenGraphics g) {
		g.drawImage(Resource.BG_YELLOW.image, 0, 0, 20);
		Util.drawFrame(g, GameConstants.helpFrame, Resource.HELP_FRAME);
		drawCables(g, GameConstants.helpCables);
		// Compared by identity, so only the GameTexts.helpTexts array itself gets title frame 0;
		// any other array gets frame 8.
		int titleIndex = helpText == GameTexts.helpTexts ? 0 : 8;
		g.drawImageTransformed(Resource.TITLES.image,
				GameConstants.titlesFrames[titleIndex][0], GameConstants.titlesFrames[titleIndex][1], GameConstants.titlesFrames[titleIndex][2],
				GameConstants.titlesFrames[titleIndex][3], 0, GameConstants.width / 2, GameConstants.titleY, 3);

		// Line prefixes: '#' blue text, '$' centred blue text, '@' achievement badge
		int lineY = GameConstants.helpTextsY;
		for (int lineIndex = 0; lineIndex < this.helpText[this.pageIndex].length; lineIndex++) {
			String line = this.helpText[this.pageIndex][lineIndex];
			if ((line != null) && (line.length() > 0))
				switch (line.charAt(0)) {
					case '#':
						Resource.BLUE_FONT.font.drawString(g, line.substring(1), GameConstants.helpMargin, lineY, 0);
						break;
					case '$':
						Resource.BLUE_FONT.font.drawString(g, line.substring(1),
								GameConstants.width / 2, lineY, 2);
						break;
					case '@':
						// A non-numeric suffix makes parseInt throw; badge frame 1 is drawn for an
						// unlocked achievement, frame 0 otherwise.
						int badgeIndex = Integer.parseInt(line.substring(1));
						int[] badgeFrame = GameConstants.badgeFrames[(Achievements.isUnlocked(badgeIndex) ? 1 : 0)];
						g.drawImageTransformed(Resource.BADGE.image, badgeFrame[0],
								badgeFrame[1], badgeFrame[2], badgeFrame[3], 0, GameConstants.width - GameConstants.helpMargin, lineY, 24);

						// Cancels the step below so the line after a badge shares its row.
						lineY -= GameConstants.helpTextsDy;
						break;
					default:
						Resource.ORANGE_FONT.font.drawString(g, line, GameConstants.helpMargin, lineY, 0);
				}
			lineY += GameConstants.helpTextsDy;
		}
		// The highlight applies only without soft keys: a selection below 2 marks the left key,
		// and a selection above 1 marks the right key.
		if (pageIndex == 0)
			drawSoftKeys(g, GameConstants.softKeys[0][0]
					+ GameConstants.softKeys[0][2] / 2, GameConstants.softKeys[0][1]
					+ GameConstants.softKeys[0][3] / 2, 6, 0, (this.noSoftKeys) && (this.selection < 2));
		else
			drawSoftKeys(g, GameConstants.softKeys[0][0]
					+ GameConstants.softKeys[0][2] / 2, GameConstants.softKeys[0][1]
					+ GameConstants.softKeys[0][3] / 2, 2, 2, (this.noSoftKeys) && (this.selection < 2));
		if (pageIndex == this.helpText.length - 1)
			drawSoftKeys(g, GameConstants.softKeys[1][0]
					+ GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1]
					+ GameConstants.softKeys[1][3] / 2, 6, 0, (this.noSoftKeys) && (this.selection > 1));
		else
			drawSoftKeys(g, GameConstants.softKeys[1][0]
					+ GameConstants.softKeys[1][2] / 2, GameConstants.softKeys[1][1]
					+ GameConstants.softKeys[1][3] / 2, 2, 0, (this.noSoftKeys) && (this.selection > 1));
	}

	@Override
	protected Resource[][] getAssets() {
		return spriteTable;
	}

	/**
	 * With three pages, forward from page 1 shows page 2, and forward again from page 2 leaves;
	 * with one page both directions leave at once. dir also indexes softKeys, so it must be a
	 * valid soft-key index.
	 */
	protected void turnPage(int dir) {
		int trans;
		int key;
		// dir 0 is back, any other value is forward. Key image 6 at either end means leaving for
		// the parent.
		if (dir == 0)
			if (this.pageIndex == 0) {
				key = 6;
				trans = 0;
			} else {
				this.pageIndex -= 1;
				key = 2;
				trans = 2;
			}
		else if (this.pageIndex == this.helpText.length - 1) {
			key = 6;
			trans = 0;
		} else {
			this.pageIndex += 1;
			key = 2;
			trans = 0;
		}
		// pageIndex has already moved by this point; the pressed key is drawn at once onto the
		// screen graphics, then clickFeedback runs.
		ScreenGraphics g = getGraphics();
		drawSoftKeys(g, GameConstants.softKeys[dir][0]
				+ GameConstants.softKeys[dir][2] / 2, GameConstants.softKeys[dir][1]
				+ GameConstants.softKeys[dir][3] / 2, key, trans, true);
		clickFeedback(true);
		if (key == 6) {
			// The parent's assets are loaded again before it becomes current and is repainted.
			this.parent.loadAssets();
			setCurrent(this.parent);
			this.parent.repaint();
		} else {
			repaint();
		}
	}
}
