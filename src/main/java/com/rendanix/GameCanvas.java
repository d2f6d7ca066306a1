/*
 * Full-screen canvas that forwards key presses, pointer taps and repaints to the current
 * BaseScreen. In landscape builds, marked by the X-Orientation property being "true",
 * drawLetterbox blocks input and drawing with a two-line message. It keeps blocking until the
 * width recorded at the last resume and the current width both equal the layout width. run
 * repaints the current screen, or queues itself again through callSerially until a screen exists.
 */
package com.rendanix;

import app.screen.BackgroundScreen;
import app.screens.ScreenGraphics;
import app.screens.ScreenManager;
import app.surface.AppHost;

import com.rendanix.config.GameConstants;
import com.rendanix.config.GameTexts;
import com.rendanix.screens.BaseScreen;

public class GameCanvas extends BackgroundScreen implements Runnable {
	/**
	 * Static and 0 until onResume first runs, so landscape builds stay blocked before then.
	 */
	private static int width = 0;
	private final AppHost midlet;
	private final boolean landscape;

	protected GameCanvas(AppHost host) {
		super(false);
		onFocusChanged(true);
		this.midlet = host;
		this.landscape = "true".equals(host
				.getProperty("X-Orientation"));
	}

	@Override
	public ScreenGraphics createGraphics() {
		return super.createGraphics();
	}

	@Override
	public final void onKeyDown(int keyCode) {
		if (drawLetterbox(createGraphics()))
			BaseScreen.getCurrent().postCode(keyCode);
	}

	@Override
	public final void onPointerDown(int x, int y) {
		if (drawLetterbox(createGraphics()))
			BaseScreen.getCurrent().setCenter(x, y);
	}

	/**
	 * Shows the "change orientation" message while the screen width is not the
	 * layout width; returns true when the game may draw normally.
	 */
	public boolean drawLetterbox(ScreenGraphics graphics) {
		boolean ready = false;
		if ((!this.landscape) || ((width == GameConstants.width) && (getScreenWidth() == GameConstants.width))) {
			ready = true;
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, width, getScreenHeight());
			graphics.setColor(16777215);
			// The two lines sit half a font height above and below the centre: with height 320 and
			// font height 16 they go at y 152 and 168.
			graphics.drawString(GameTexts.changeOrientation[0], width / 2,
					(getScreenHeight() - graphics.getFont().getHeight()) / 2,
					65);
			graphics.drawString(GameTexts.changeOrientation[1], width / 2,
					(getScreenHeight() + graphics.getFont().getHeight()) / 2,
					65);
			super.drawBackground();
		}
		return ready;
	}

	@Override
	public final void onPause() {
		BaseScreen.getCurrent().postToken();
	}

	@Override
	public final void onResume() {
		// The width is recorded before the repaint so that drawLetterbox sees the new size.
		width = getScreenWidth();
		if (BaseScreen.getCurrent() != null) {
			BaseScreen.getCurrent().resetDevice();
			BaseScreen.getCurrent().repaint();
		}
	}

	@Override
	public void drawBackground() {
		if (drawLetterbox((createGraphics())))
			super.drawBackground();
	}

	@Override
	public final void run() {
		if (BaseScreen.getCurrent() != null)
			BaseScreen.getCurrent().repaint();
		else
			ScreenManager.getInstance(this.midlet).callSerially(this);
	}
}
