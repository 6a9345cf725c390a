// Stand-in for the cocos2d-android engine: scales a node to a size over a duration.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
	private final float duration;
	private final float endScale;
	private float startScale;
	/**
	 * Never reset, so a rerun of this instance ends at once; the engine restarts an action each
	 * run.
	 */
	private float elapsed = -1;

	private CCScaleTo(float duration, float scale) {
		this.duration = duration;
		this.endScale = scale;
	}

	public static CCScaleTo action(float duration, float scale) {
		return new CCScaleTo(duration, scale);
	}

	@Override
	public float step(CCNode target, float dt) {
		if (elapsed < 0) {
			startScale = target.getScale();
			elapsed = 0;
		}
		elapsed += dt;
		float t = Math.min(1, elapsed / duration);
		target.setScale(startScale + (endScale - startScale) * t);
		return elapsed >= duration ? elapsed - duration : -1;
	}
}
