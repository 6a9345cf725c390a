/*
 * Shared base for the Robolectric scene tests. It starts MainActivity, moves the main looper's
 * clock forward, and reads private fields by reflection. Before each test, the static singletons
 * are cleared so state from an earlier test cannot carry over. The helpers tell what is on screen
 * by the image file that a node shows.
 */
package com.solriria.scene;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import bayaba.test.billing.ResponseHandler;

import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;
import com.solriria.xmasslotchamp.MainActivity;
import com.solriria.xmasslotchamp.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a player does, from a fresh process, and reads what the scenes show. */
abstract class GameTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** A fresh process: the singletons are gone, the saved preferences stay. */
	@Before
	public void newProcess() throws Exception {
		// These names must match the private static fields exactly, or getDeclaredField throws.
		// Clearing UserOptions makes the next getInstance reload from preferences.
		setStatic(UserOptions.class, "instance", null);
		setStatic(SoundManager.class, "instance", null);
		setStatic(CCDirector.class, "sharedDirector", null);
		// Stops a purchase report from reaching the observer of an earlier test's activity.
		setStatic(ResponseHandler.class, "observer", null);
	}

	MainActivity start() {
		// setup runs create, start and resume, so the logo scene is running when this returns.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Waits past the logo, then taps the game screen's SHOP button. */
	SceneShop openShop() {
		// Three seconds is past the logo's two-second timer. activate fires the item's callback
		// without a touch.
		idle(3);
		((SceneGameUI) layer()).menuShop.activate();
		return (SceneShop) layer();
	}

	static CCNode layer() {
		// The first child of the running scene is the layer that each scene() adds.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}

	static void idle(double seconds) {
		// Advances the main looper's clock and runs whatever falls due. For example, 0.3 s becomes
		// 300 ms, and fractions of a millisecond are dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	static UserOptions user() {
		return UserOptions.getInstance();
	}

	/** The image a sprite or a menu item shows, as "folder/name". */
	static String image(CCNode node) throws Exception {
		Object sprite = node;
		if (!(node instanceof org.cocos2d.nodes.CCSprite)) {
			// A menu item is not a sprite, so its shown image is read from its normalImage field.
			sprite = get(node, "normalImage");
		}
		String file = (String) get(sprite, "file");
		// Example: a file of ".../Img/SceneShop/price/price_44.png" gives
		// "SceneShop/price/price_44".
		return file.substring(file.indexOf("Img/") + 4, file.length() - ".png".length());
	}

	static int shopClicks() throws Exception {
		SoundPool pool = (SoundPool) get(SoundManager.getInstance(), "soundPool");
		// The shadow pool records playbacks by resource id, so clicks can be counted without real
		// audio.
		return shadowOf(pool).getResourcePlaybacks(R.raw.sound_clickshop).size();
	}

	static Object get(Object target, String name) throws Exception {
		Class<?> c = target.getClass();
		// Searches up the superclasses until the field is found. A name found nowhere ends in a
		// NullPointerException once getSuperclass returns null.
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		// Only finds fields declared on that class itself, not inherited ones.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
