// Stand-in for the cocos2d-android engine: calls target's method name(Object sender, Object data) once.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncND extends CCAction {
	private final Object target;
	private final String name;
	private final Object data;

	private CCCallFuncND(Object target, String name, Object data) {
		this.target = target;
		this.name = name;
		this.data = data;
	}

	public static CCCallFuncND action(Object target, String name, Object data) {
		return new CCCallFuncND(target, name, data);
	}

	@Override
	public float step(CCNode node, float dt) {
		CCNode.call(target, name, new Class<?>[] {Object.class, Object.class}, node, data);
		return dt;
	}
}
