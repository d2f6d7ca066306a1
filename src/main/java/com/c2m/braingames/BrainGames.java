/*
 * Hosts the game as one full-screen Android activity. onCreate sizes the window and installs a
 * GameSurfaceView. On the first creation in the process it also records the display size and
 * builds the static LayoutConfig, which onStart and onPause then start and stop. Key presses and
 * focus loss reach the current CanvasScreen from ScreenManager, and the power key or focus loss
 * pauses it and silences SoundManager. Lifecycle, result, back, broadcast and activity-start
 * events are also forwarded to Enhance, and onStart opens a Kontagent session.
 */
package com.c2m.braingames;

import app.screens.BaseScreen;
import app.screens.CanvasScreen;
import app.screens.ScreenManager;
import app.storage.Record;
import app.surface.AppException;
import app.surface.AppHost;
import app.surface.GameSurfaceView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.config.GameConstants;
import com.rendanix.config.SaveStore;
import com.rendanix.config.SoundManager;
import com.fgl.enhance.Enhance;
import com.fgl.enhance.injection.tools.Inject;
import com.fgl.enhance.injection.tools.InjectionMethod;
import com.fgl.enhance.injection.tools.InjectionUtils;
import com.fgl.enhance.injection.tools.InsertionLocation;

public class BrainGames extends Activity {

	/**
	 * Set by the constructor, so it refers to whichever activity instance was created most
	 * recently.
	 */
	public static BrainGames instance;
	/**
	 * Package-private so LayoutConfig.detectLocale can compare the real display size with its
	 * layout sizes.
	 */
	static int screenWidth, screenHeight;

	/**
	 * Static, so it outlives a recreated activity: onCreate builds it only while it is still null,
	 * and onStart and onPause reuse it.
	 */
	private static AppHost configurator = null;
	public static boolean active = false;

	private GameSurfaceView gameView;
	private Display display;
	private boolean firstPlay = true;
	/**
	 * Stays true unless LayoutConfig finds that the display exactly matches the chosen layout
	 * size.
	 */
	boolean needsScaling = true;

	public boolean getNeedsScaling() {
		return needsScaling;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Layout size comes from GameConstants and can differ from the physical screen size returned
	 * by the instance getters above.
	 */
	public static int getLayoutWidth() {
		return GameConstants.width;
	}

	public static int getLayoutHeight() {
		return GameConstants.height;
	}

	public GameSurfaceView getGameView() {
		return gameView;
	}

	public BrainGames() {
		instance = this;

		Record.attach(this);
	}

	/**
	 * Each injected override below hands the event to Enhance before running the normal Activity
	 * behaviour.
	 */
	@Override
	@Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    protected void onDestroy() {InjectionUtils.START_INJECTION(); Enhance.onActivityDestroy(this); InjectionUtils.END_INJECTION(); super.onDestroy();}
	@Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onBackPressed() {InjectionUtils.START_INJECTION(); Enhance.onActivityBackPressed(this); InjectionUtils.END_INJECTION(); super.onBackPressed();}
	@Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {InjectionUtils.START_INJECTION(); Enhance.onActivityResult(this, requestCode, resultCode, data); InjectionUtils.END_INJECTION(); super.onActivityResult(requestCode, resultCode, data);}
	/**
	 * Intents whose action is "com.fgl.INVOKE" go to Enhance instead of being broadcast, and all
	 * other intents reach the system.
	 */
	@Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void sendBroadcast(Intent intent) {InjectionUtils.START_INJECTION(); if (intent.getAction().equals("com.fgl.INVOKE")) Enhance.emulateBroadcastReceive(this, intent); else {InjectionUtils.END_INJECTION(); super.sendBroadcast(intent);}}
	/**
	 * The activity is started only when Enhance.interceptIntent returns false.
	 */
	@Override
    @Inject(insertion = InsertionLocation.START_OF_METHOD, method = InjectionMethod.INSERT_OR_APPEND)
    public void startActivity(Intent intent) {InjectionUtils.START_INJECTION(); if (!Enhance.interceptIntent(this, intent)) {InjectionUtils.END_INJECTION(); super.startActivity(intent);}}

    @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Enhance.onActivityCreate(this, savedInstanceState);

		// Android requires the window feature to be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN
		);

		display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

		gameView = new GameSurfaceView(this);
		setContentView(gameView);

		// Runs once per process. Width and height are stored before LayoutConfig is built because
		// its detectLocale reads them, so the keep-screen-on flag is added only at this first
		// creation.
		if (configurator == null) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			configurator = new LayoutConfig(this);

			// Keeping the screen on is skipped only when the configurator's "X-Nook" property
			// equals "true"; a missing property keeps the screen on.
			if (configurator.getProperty("X-Nook") == null || !configurator.getProperty("X-Nook").equals("true"))
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// The stored flag is flipped to false at once, but this instance keeps the value it read,
		// so onStart still sees true on the very first launch while later launches read false.
		firstPlay = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("first play", true);

		if (firstPlay)
			PreferenceManager.getDefaultSharedPreferences(this)
					.edit()
					.putBoolean("first play", false)
					.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BaseScreen currentScreen = ScreenManager.getInstance(null).getCurrent();
		boolean ret;

		// Menu and Back are passed to the current canvas screen as a key-up and always consumed,
		// so the activity never handles them itself.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_BACK:
			if (currentScreen != null && currentScreen instanceof CanvasScreen)
				((CanvasScreen)currentScreen).onKeyUp(keyCode);
			ret = true;
			break;

		// Volume keys change the music stream directly, show the system volume UI and are
		// consumed.
		case KeyEvent.KEYCODE_VOLUME_UP:
			((AudioManager)getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI
			);
			ret = true;
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			((AudioManager)getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
					AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI
			);
			ret = true;
			break;

		// The power key pauses the current canvas screen and stops every sound, the same steps
		// onWindowFocusChanged takes on focus loss.
		case KeyEvent.KEYCODE_POWER:
			if (currentScreen != null && currentScreen instanceof CanvasScreen) {
				((CanvasScreen)currentScreen).pause();
				SoundManager.stopAll();
			}
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		// configurator is non-null here because onCreate, which builds it, always runs before
		// onPause.
		configurator.stop();
		Enhance.onActivityPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Enhance.onActivityResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Enhance.onActivityStart(this);

		// A failing start is swallowed so the activity still reaches the session calls below.
		try {
			configurator.start();
		} catch (AppException ex) {
		}
		
		com.kontagent.Kontagent.e();
		// The session is started with SaveStore.dataPrefix as its first argument and the
		// "production" mode string.
		com.kontagent.Kontagent.startSession(SaveStore.dataPrefix, this, "production");

		if (firstPlay)
			com.kontagent.Kontagent.a(null);
	}
	
	@Override
	protected void onStop() {
		com.kontagent.Kontagent.c();
		super.onStop();
		Enhance.onActivityStop(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only focus loss acts; regaining focus does nothing here.
		if (!hasFocus) {
			BaseScreen currentScreen = ScreenManager.getInstance(null).getCurrent();
			if (currentScreen != null && currentScreen instanceof CanvasScreen) {
				((CanvasScreen)currentScreen).pause();
				SoundManager.stopAll();
			}
		}
	}

}
