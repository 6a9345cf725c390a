// Stand-in for the cocos2d-android engine: an action that a node advances as the scene ticks.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	/** Advances the action by dt seconds: returns the seconds left over once it is done, or -1 while it runs. */
	public abstract float step(CCNode target, float dt);
}
