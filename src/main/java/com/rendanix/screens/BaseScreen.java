/*
 * Provides the shared base for every game screen. Static state holds the host, the canvas, the
 * current screen and one Timer, and init wires these up before starting the first screen. Key and
 * pointer input and delayed work are not handled directly. They are posted through postAfter,
 * postCode, setCenter or postToken as ScreenTask jobs, which run on the timer thread and reach a
 * screen only while it is still current. Each constructor loads the subclass's assets and fixes
 * rank from the saved score.
 */
package com.rendanix.screens;

import app.screens.ScreenGraphics;
import app.screens.ScreenManager;
import app.surface.AppHost;
import com.rendanix.GameCanvas;
import com.c2m.a.menu.Screen;
import com.rendanix.config.GameConstants;
import com.rendanix.config.Resource;
import com.rendanix.config.SaveStore;
import com.rendanix.config.SoundManager;

import java.io.IOException;
import java.util.Timer;

public abstract class BaseScreen {
	/**
	 * Set from the X-NoSoft host property in init; when true, subclasses let keypad keys move and
	 * confirm a soft-key highlight.
	 */
	protected static boolean noSoftKeys;
	private static int centerX = GameConstants.width / 2;
	private static int centerY = GameConstants.height / 2;
	private static BaseScreen current = null;
	protected final int rank;
	private static AppHost appInfo;
	private static GameCanvas engine;
	/**
	 * java.util.Timer runs all tasks one after another on a single background thread, so posted
	 * key, pointer and run callbacks never overlap.
	 */
	private static final Timer timer = new Timer();
	protected Screen overlay = null;
	protected int selection = 0;
	/**
	 * Identity marker: ScreenTask calls onBack only when the payload is this exact object of the
	 * scheduling screen.
	 */
	final Object token = new Object();

	static {
		// Seeds the score with 0 when the store reports Integer.MIN_VALUE, so getScore and rankOf
		// start from a real number.
		if (SaveStore.getInt("GLOBAL_SCORE") == Integer.MIN_VALUE) {
			SaveStore.putInt("GLOBAL_SCORE", 0);
		}
	}

	private void drawCable(ScreenGraphics g, int cable, int x, int y, int tr) {
		if (tr == 0) {
			g.drawImage(Resource.CABLE.frames[cable], x, y, 3);
		} else
			g.drawImageTransformed(Resource.CABLE.frames[cable], 0, 0,
					Resource.CABLE.frames[cable].getWidth(), Resource.CABLE.frames[cable].getHeight(),
					tr, x, y, 3);

	}

	public static void init(AppHost host, GameCanvas canvas, BaseScreen first) {
		appInfo = host;
		engine = canvas;
		ScreenManager.getInstance(host).show(canvas);
		noSoftKeys = "true".equals(host.getProperty("X-NoSoft"));
		setCurrent(first);
	}

	public static void setCurrent(BaseScreen screen) {
		// Current is set before onStart so that tasks onStart posts through postAfter target the
		// new screen rather than the old one.
		current = screen;
		screen.onStart();
	}

	private void schedule(BaseScreen screen, Object object, long timeout) {
		timer.schedule(new ScreenTask(this, screen, object), timeout);
	}

	public static BaseScreen getCurrent() {
		return current;
	}

	protected abstract void onKey(int i);

	protected abstract void onPointer(int x, int y);

	protected abstract void onPaint(ScreenGraphics g);

	protected BaseScreen() {
		loadAssets();
		rank = rankOf(getScore());
	}

	protected void drawSoftKeys(ScreenGraphics g, int xAnchor, int yAnchor, int key, int trans, boolean selected) {
		int[] up = GameConstants.softKeysFrames[selected ? 5 : 4];
		int[] text = GameConstants.softKeysFrames[key];
		g.drawImageTransformed(Resource.SOFT_KEY_ELEMENTS.image, up[0], up[1], up[2], up[3], 0, xAnchor, yAnchor, 3);
		g.drawImageTransformed(Resource.SOFT_KEY_ELEMENTS.image, text[0], text[1], text[2], text[3], trans, xAnchor + text[4], yAnchor + text[5], 3);
	}

	protected void drawCables(ScreenGraphics g, int[][] pos) {
		for (int i = 0; i < pos.length; i++)
			drawCable(g, pos[i][0], pos[i][1], pos[i][2], pos[i][3]);
	}

	/**
	 * Targets whichever screen is current now, not necessarily this; the task is dropped if
	 * another screen has taken over by the time it fires.
	 */
	public void postAfter(Object obj, long timeout) {
		schedule(getCurrent(), obj, timeout);
	}

	public void clickFeedback(boolean sound) {
		// Pushes whatever the caller has just drawn, such as a pressed soft key, before the click
		// and the 100 ms pause on the calling thread.
		flushGraphics();
		if (sound)
			Resource.CLICK_SOUND.sound.play(true);
		sleep(100);
	}

	protected final boolean openUrl(String url) {
		boolean value = false;
		try {
			value = appInfo.openUrl(url);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return value;
	}

	protected abstract Resource[][] getAssets();

	public final String getHeader(String key) {
		return appInfo == null ? null : appInfo.getProperty(key);
	}

	protected void onStart() {
		repaint();
	}

	public final void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
		// ScreenTask delivers a two-element array as a pointer press at x, y, and a one-element
		// array as a key press.
		postAfter(new int[] { x, y }, 0);
	}

	/**
	 * Runs from the constructor, so getAssets must not rely on subclass instance fields, which are
	 * not yet initialised. An IOException aborts construction and skips releaseUnused.
	 */
	protected final void loadAssets() {
		try {
			Resource[][] list = getAssets();
			for (int i = 0; i < list.length; i++)
				for (int j = 0; j < list[i].length; j++)
					list[i][j].load();
		} catch (IOException exception) {
			throw new RuntimeException(exception.getMessage());
		}
		Resource.releaseUnused();
	}

	public final void postCode(int keyCode) {
		postAfter(new int[] { keyCode }, 0);
	}

	protected void onBack() {
	}

	public void sleep(int i) {
		try {
			Thread.sleep(i);
		} catch (InterruptedException ignored) {
		}
	}

	public final void repaint() {
		ScreenGraphics g = getGraphics();
		onPaint(g);
		if (overlay != null)
			overlay.paint(g);
		flushGraphics();
	}

	public boolean isLeftSoftKey(int key) {
		return key == -6 || key == -21;
	}

	public final void flushGraphics() {
		engine.drawBackground();
	}
	
	public ScreenGraphics getGraphics(){
		return engine.createGraphics();
	}

	public boolean isRightSoftKey(int key) {
		return key == -7 || key == -22;
	}

	public final boolean hasPointerEvents() {
		return engine.hasPointerEvents();
	}

	/**
	 * With X-E61 set, the letters t, f, g, h and b give the same results as the digits 2, 4, 5, 6
	 * and 8 do otherwise. For example, 'g' (103) and '5' (53) both yield
	 * getGameAction(getKeyCode(8)). In that mode, other non-negative keys yield 0.
	 */
	public int translateKey(int key) {
		int idx;
		if ("true".equals(appInfo.getProperty("X-E61")))
			switch (key) {
			case 116: // t
				idx = engine.getGameAction(engine.getKeyCode(1));
				break;

			case 102: // f
				idx = engine.getGameAction(engine.getKeyCode(2));
				break;

			case 103: // g
				idx = engine.getGameAction(engine.getKeyCode(8));
				break;

			case 104: // h
				idx = engine.getGameAction(engine.getKeyCode(5));
				break;

			case 98: // b
				idx = engine.getGameAction(engine.getKeyCode(6));
				break;

			default:
				idx = (key < 0) ? engine.getGameAction(key) : 0;
				break;
			}
		else
			switch (key) {
			case 50: // '2'
				idx = engine.getGameAction(engine.getKeyCode(1));
				break;

			case 52: // '4'
				idx = engine.getGameAction(engine.getKeyCode(2));
				break;

			case 53: // '5'
				idx = engine.getGameAction(engine.getKeyCode(8));
				break;

			case 54: // '6'
				idx = engine.getGameAction(engine.getKeyCode(5));
				break;

			case 56: // '8'
				idx = engine.getGameAction(engine.getKeyCode(6));
				break;

			default:
				idx = engine.getGameAction(key);
				break;
			}
		return idx;
	}

	public final void postToken() {
		schedule(this, token, 0);
	}

	public void setScore(int i) {
		// Clamps the score to the range 0 through the last brainSizeSteps entry, so -5 stores 0.
		// The final rank field of screens that already exist is not recomputed.
		if (i < 0)
			i = 0;
		else if (i > GameConstants.brainSizeSteps[GameConstants.brainSizeSteps.length - 1])
			i = GameConstants.brainSizeSteps[GameConstants.brainSizeSteps.length - 1];
		SaveStore.putInt("GLOBAL_SCORE", i);
	}

	protected final int getScore() {
		return SaveStore.getInt("GLOBAL_SCORE");
	}

	/**
	 * Returns the first index from 1 upward whose brainSizeSteps entry is at least i. With steps
	 * {0, 10, 20}, i = 15 gives 2 and i = 5 gives 1.
	 */
	protected final int rankOf(int i) {
		int res;
		for (res = 1; i > GameConstants.brainSizeSteps[res]
				&& res < GameConstants.brainSizeSteps.length; res++);

		return res;
	}

	public final void resetDevice() {
		if ("true".equals(appInfo.getProperty("X-M600"))
				&& SoundManager.isSoundActive()) {
			SoundManager.setSoundActive(false);
			SoundManager.setSoundActive(true);
		}
	}

	protected void onExit() {
		appInfo.exitApp();
	}

}
