// Stand-in for the cocos2d-android engine: a menu item; activate() is what a tap does.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
	}

	/**
	 * No enabled check here; the engine's activate does nothing while the item is disabled.
	 */
	public void activate() {
		call(target, selector, new Class<?>[] {Object.class}, this);
	}
}
