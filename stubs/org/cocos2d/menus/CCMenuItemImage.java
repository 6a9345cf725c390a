// Stand-in for the cocos2d-android engine: a menu item shown by a normal and a pressed image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage;

	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(target, selector);
		normalImage = CCSprite.sprite(normal);
		// The selected image is only opened, never shown; the engine shows it while the item is
		// pressed.
		CCSprite.imageSize(selected);
		contentSize = normalImage.getContentSize();
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}
}
