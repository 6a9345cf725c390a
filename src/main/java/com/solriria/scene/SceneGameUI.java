/*
 * Builds the game screen in game-size coordinates. When its one button is tapped, it plays the
 * shop click and replaces itself with a new shop scene.
 */
package com.solriria.scene;

import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** The game screen: a background and the SHOP button. */
public class SceneGameUI extends CCLayer {
	CCMenuItem menuShop;

	public SceneGameUI() {
		// Must run before anything is placed. It scales the layer so that the positions below are
		// in game-size units.
		SceneLogo.fitToWindow(this);
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize s = UserOptions.getInstance().getWinSize();

		CCSprite spBG = CCSprite.sprite("Img/SceneGameUI/bg.png");
		spBG.setPosition(CGPoint.make(s.width / 2, s.height / 2));
		addChild(spBG, 1);

		menuShop = CCMenuItemImage.item(
				"Img/SceneGameUI/shop0.png",
				"Img/SceneGameUI/shop1.png",
				this,
				"callBackMenuShop");
		// Placed relative to the menu, which sits at the window centre.
		menuShop.setPosition(CGPoint.make(-winSize.width / 2 + s.width / 2, -winSize.height / 2 + s.height / 2));
		// Example: with a window of 800 by 480 and a game size of 480 by 320, the item is offset
		// (-160, -80) from the menu at (400, 240). That puts it at the game centre (240, 160). Z
		// order 10 keeps it above the background at 1.
		addChild(CCMenu.menu(menuShop), 10);
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		scene.addChild(new SceneGameUI());
		return scene;
	}

	public void callBackMenuShop(Object pSender) {
		// The click is played before the scene change, so each tap adds one sound_clickshop
		// playback.
		SoundManager.getInstance().playSound(3);
		// A new SceneShop is built on every tap, and this layer is dropped.
		CCDirector.sharedDirector().replaceScene(SceneShop.scene());
	}
}
