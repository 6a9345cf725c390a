/*
 * Shows the logo centred in game coordinates. A one-shot timer of _DEF_LOGO_TIME_ seconds then
 * replaces this scene with the game screen. This class also holds fitToWindow, the scaling that
 * SceneGameUI shares, so a layer draws in game-size units on any window size.
 */
package com.solriria.scene;

import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** The first screen: the logo, then the game screen after a short wait. */
public class SceneLogo extends CCLayer {
	public final static float _DEF_LOGO_TIME_ = 2.0f;

	public SceneLogo() {
		fitToWindow(this);
		CGSize s = UserOptions.getInstance().getWinSize();

		CCSprite spLogo = CCSprite.sprite("Img/SceneLogo/logo.png");
		spLogo.setPosition(CGPoint.make(s.width / 2, s.height / 2));
		addChild(spLogo, 1);

		// schedule fires every interval, so nextScene unschedules itself on its first call to act
		// only once.
		schedule("nextScene", _DEF_LOGO_TIME_);
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new SceneLogo());
		return scene;
	}

	/** Lays a layer out in game-size coordinates, stretched to the window as SceneShop is. */
	static void fitToWindow(CCNode layer) {
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		// The scale is not uniform, so the game is stretched to the window's shape. A zero game
		// size gives an infinite scale, so the window size must be set in UserOptions before any
		// scene is built.
		float scaleX = winSize.width / gameSize.width;
		float scaleY = winSize.height / gameSize.height;
		layer.setScaleX(scaleX);
		layer.setScaleY(scaleY);
		// The layer scales about its centre, which is half the window, and this offset moves the
		// game origin back to the window corner. Example: window 800 wide, game 480, scale about
		// 1.667, offset 400 × 0.667 ≈ 266.7. Game x 480 then lands at 400 + 1.667 × 80 + 266.7 =
		// 800.
		layer.setPosition(CGPoint.make((winSize.width / 2) * (scaleX - 1.0f), (winSize.height / 2) * (scaleY - 1.0f)));
	}

	public void nextScene(float dt) {
		unschedule("nextScene");
		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
	}
}
