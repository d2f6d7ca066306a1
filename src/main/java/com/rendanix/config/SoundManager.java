/*
 * Plays sound resources while honouring a persisted on/off setting. When the media version reads
 * as 12 or more, each SoundManager preloads its own player and adds it to a shared list on play,
 * so stopAll can stop them all. Otherwise a single shared player is reloaded from the resource on
 * every play. stopAll and setSoundActive act on static state that all instances share.
 */
package com.rendanix.config;

import app.audio.MidiLoader;
import app.audio.MidiPlayer;
import app.audio.MidiListener;
import app.audio.PlayerException;

import java.util.Vector;

public class SoundManager implements MidiListener {

	/**
	 * Mirrors the SOUND_ACTIVE preference, where 1 means on and 0 means off.
	 */
	private static boolean soundActive;
	private static final boolean advancedMedia;
	private static final Vector players;
	private static MidiPlayer currentPlayer;

	private MidiPlayer player = null;
	private final String resourcePath;

	static {
		boolean mediaSupported = false;

		// Integer.MIN_VALUE from getInt is treated as unset, so sound defaults to on and that
		// default is saved.
		if (SaveStore.getInt("SOUND_ACTIVE") == Integer.MIN_VALUE)
			SaveStore.putInt("SOUND_ACTIVE", 1);
		soundActive = (SaveStore.getInt("SOUND_ACTIVE") == 1);

		String m = System.getProperty("supports.mixing");
		if (!"false".equals(m)) {
			// the mixing property is read but has no effect
		}
		// Joins all digits of the version string into one number: "1.2" gives 12 and enables
		// per-instance players, while "1.1" gives 11.
		m = System.getProperty("microedition.media.version");
		if (m != null && m.length() > 0) {
			int v = 0;
			for (int i = 0; i < m.length(); i++) {
				char c = m.charAt(i);
				if (Character.isDigit(c))
					v = 10 * v + c - '0';
			}
			mediaSupported = (v >= 12);
		}

		advancedMedia = mediaSupported;
		players = new Vector();
		currentPlayer = null;
	}

	public SoundManager(String resourcePath) {
		this.resourcePath = resourcePath;

		// A load failure is ignored and leaves player null.
		if (advancedMedia) {
			try {
				player = MidiLoader.load(getClass().getResourceAsStream(resourcePath), Resource.soundMimeType);
				player.setListener(this);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * The setting is saved at once, and turning sound off also stops everything already playing.
	 */
	public static void setSoundActive(boolean active) {
		soundActive = active;
		SaveStore.putInt("SOUND_ACTIVE", (soundActive) ? 1 : 0);

		if (!soundActive)
			stopAll();
	}

	public static boolean isSoundActive() {
		return soundActive;
	}

	public static void stopAll() {
		if (advancedMedia) {
			for (int i = 0; i < players.size(); i++) {
				MidiPlayer p = (MidiPlayer) players.elementAt(i);

				// Only players at state 400 are stopped; any left at 300 afterwards are reset.
				if (p.getState() == 400)
					try {
						p.stop();
					} catch (Throwable ex) {
						/* ignore */
					}

				if (p.getState() == 300)
					p.resetState();
			}

			players.removeAllElements();
		} else {
			if (currentPlayer != null) {
				try {
					currentPlayer.stop();
				} catch (Throwable ex) {
					/* ignore */
				}

				try {
					currentPlayer.release();
				} catch (Throwable ex) {
					/* ignore */
				}

				currentPlayer = null;
			}
		}
	}

	/**
	 * Synchronized per instance only, so the static list and shared player are not guarded by this
	 * lock.
	 */
	public synchronized void play(boolean stopOthers) {
		if (!soundActive)
			return;

		try {
			if (advancedMedia) {
				if (stopOthers) {
					stopAll();
				}

				// The contains check keeps a player from being listed twice, so stopAll visits it
				// once; a player that failed to load is never listed.
				if (player != null && !players.contains(player)) {
					players.addElement(player);
				}

				// Brings the player to a startable state in order: a player at 400 is stopped and
				// then reset if it reports 300, one at 100 is realized, and one at 200 is
				// prefetched. Because of this order, a single call can pass through both of the
				// last two steps.
				try {
					if (player.getState() == 400) {
						player.stop();
						if (player.getState() == 300)
							player.resetState();
					}
					if (player.getState() == 100)
						player.realize();
					if (player.getState() == 200)
						player.prefetch();

					try {
						player.scheduleRestart();
					} catch (Throwable ex) {
						throw new PlayerException("Throwble thown by p.start");
					}
				} catch (PlayerException ex) {
					// On failure every registered player is stopped, and this one is prepared and
					// restarted once more; an error here reaches the outer catch and is only
					// printed.
					stopAll();
					if (player.getState() == 100)
						player.realize();
					if (player.getState() == 200)
						player.prefetch();
					player.scheduleRestart();
				}
			} else {
				// Only one sound plays at a time on this path: the previous shared player is
				// stopped and released before a fresh one is loaded.
				if (currentPlayer != null) {
					currentPlayer.stop();
					currentPlayer.release();
				}

				currentPlayer = MidiLoader.load(getClass().getResourceAsStream(resourcePath), Resource.soundMimeType);
				currentPlayer.scheduleRestart();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
