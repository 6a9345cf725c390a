// Stand-in for the cocos2d-android engine: a layer of menu items, placed at the window's centre.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		CGSize winSize = CCDirector.sharedDirector().winSize();
		menu.setPosition(CGPoint.make(winSize.width / 2, winSize.height / 2));
		for (CCMenuItem item : items) {
			menu.addChild(item);
		}
		return menu;
	}
}
