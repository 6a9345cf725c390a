/*
 * Loads every raw sound into one SoundPool and plays each by its position in the resource range,
 * through a lazily made singleton. loadResource must run before playSound, because the pool is
 * only created there.
 */
package com.solriria.engine;

import android.media.AudioManager;
import android.media.SoundPool;

import com.solriria.xmasslotchamp.R;

import org.cocos2d.nodes.CCDirector;

public class SoundManager {
	private static SoundManager instance;

	private SoundPool soundPool;
	/**
	 * Sized by the span of raw ids from sound_alert to sound_win_good, so those resource ids must
	 * be consecutive.
	 */
	private final int[] soundIds = new int[R.raw.sound_win_good - R.raw.sound_alert + 1];

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/** Loads the R.raw sounds, in R.raw's order, with the director's activity. */
	public void loadResource() {
		if (soundPool != null) {
			// Reloading frees the earlier pool first, so a second loadResource call does not leave
			// two pools alive.
			soundPool.release();
		}
		soundPool = new SoundPool(soundIds.length, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < soundIds.length; i++) {
			soundIds[i] = soundPool.load(CCDirector.sharedDirector().getActivity(), R.raw.sound_alert + i, 1);
		}
	}

	/** Plays the n-th sound of R.raw: 3 is sound_clickshop. */
	public void playSound(int n) {
		// Plays at full volume on both sides, priority 1, no loop, normal rate. n indexes soundIds
		// and is not a resource id.
		soundPool.play(soundIds[n], 1, 1, 1, 0, 1);
	}

	/** Stops what is playing. */
	public void stopBGM() {
		if (soundPool != null) {
			// autoPause pauses every active stream of the pool; it does not release them.
			soundPool.autoPause();
		}
	}
}
