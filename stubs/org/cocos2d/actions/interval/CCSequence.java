// Stand-in for the cocos2d-android engine: runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private final CCAction[] actions;
	/**
	 * Never reset, so a rerun does nothing; the engine restarts a sequence each run.
	 */
	private int current;

	private CCSequence(CCAction[] actions) {
		this.actions = actions;
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public float step(CCNode target, float dt) {
		while (current < actions.length) {
			dt = actions[current].step(target, dt);
			if (dt < 0) {
				return -1;
			}
			current++;
		}
		return dt;
	}
}
