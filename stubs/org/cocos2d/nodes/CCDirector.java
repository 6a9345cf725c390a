// Stand-in for the cocos2d-android engine's director: nothing is drawn. While a scene runs and the
// director is not paused, a main-thread Handler ticks it every animation interval.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector sharedDirector;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable ticker = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			((CCNode) runningScene).tick(dt);
			loop();
		}
	};
	private View view;
	private CCScene runningScene;
	private boolean paused;
	private long interval = 17;
	private long lastTick;

	public static CCDirector sharedDirector() {
		if (sharedDirector == null) {
			sharedDirector = new CCDirector();
		}
		return sharedDirector;
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	/** The attached view's display size in pixels. */
	public CGSize winSize() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	/** Nothing is drawn, so orientation and the FPS display change nothing. */
	public void setDeviceOrientation(int orientation) {
	}

	public void setDisplayFPS(boolean display) {
	}

	public void setAnimationInterval(double seconds) {
		interval = Math.round(seconds * 1000);
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/**
	 * No onExit or onEnter calls happen here, unlike the engine, which calls them on the old and
	 * new scenes.
	 */
	public void replaceScene(CCScene scene) {
		runningScene = scene;
		lastTick = SystemClock.uptimeMillis();
		loop();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		paused = true;
		loop();
	}

	public void resume() {
		paused = false;
		lastTick = SystemClock.uptimeMillis();
		loop();
	}

	public void end() {
		runningScene = null;
		loop();
	}

	/** Posts the next tick while a scene runs unpaused, and none otherwise. */
	private void loop() {
		handler.removeCallbacks(ticker);
		if (runningScene != null && !paused) {
			handler.postDelayed(ticker, interval);
		}
	}
}
