package com.ixrenix.words;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

/**
 * Plays one raw resource in a loop for the menu or the game. Nothing plays while the stored
 * music option is off.
 */
public class CMusic {
	private final Context fContext;
	private MediaPlayer player;

	public CMusic(Context context) {
		fContext = context.getApplicationContext();
	}

	boolean musicswith() {
		return PreferenceManager.getDefaultSharedPreferences(fContext).getBoolean("musicswith", true);
	}

	public void changeMusic(int resId) {
		stopMusic();
		if (musicswith()) {
			player = MediaPlayer.create(fContext, resId);
			player.setLooping(true);
			player.start();
		}
	}

	public void resumeMusic() {
		if (player != null && musicswith() && !player.isPlaying()) player.start();
	}

	public void pauseMusic() {
		if (player != null && player.isPlaying()) player.pause();
	}

	public void stopMusic() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
