// Stand-in for the cocos2d-android engine: a node of the scene tree. Nothing is drawn; the
// director ticks the running scene, which runs each node's scheduled methods and actions.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private final List<CCAction> actions = new ArrayList<CCAction>();
	/** Scheduled method name to {interval, seconds since its last call}. */
	private final Map<String, float[]> schedules = new LinkedHashMap<String, float[]>();
	private CGPoint position = CGPoint.make(0, 0);
	private float scaleX = 1;
	private float scaleY = 1;
	private boolean visible = true;
	protected CGSize contentSize = CGSize.make(0, 0);

	/** Calls target's public method name with args, as the engine's selectors do. */
	public static void call(Object target, String name, Class<?>[] types, Object... args) {
		try {
			target.getClass().getMethod(name, types).invoke(target, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	/**
	 * z is ignored, so children keep insertion order; the engine orders children by z.
	 */
	public void addChild(CCNode child, int z) {
		children.add(child);
	}

	/**
	 * cleanup is ignored here; in the engine it also stops the child's actions and schedules.
	 */
	public void removeChild(CCNode child, boolean cleanup) {
		children.remove(child);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void setPosition(CGPoint p) {
		position = CGPoint.make(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void runAction(CCAction action) {
		actions.add(action);
	}

	public void schedule(String name, float interval) {
		schedules.put(name, new float[] {interval, 0});
	}

	public void unschedule(String name) {
		schedules.remove(name);
	}

	/** One tick of dt seconds for this node and, after it, its children. */
	void tick(float dt) {
		for (Map.Entry<String, float[]> e : new ArrayList<Map.Entry<String, float[]>>(schedules.entrySet())) {
			float[] s = e.getValue();
			s[1] += dt;
			if (s[1] >= s[0] && schedules.get(e.getKey()) == s) {
				float elapsed = s[1];
				s[1] = 0;
				call(this, e.getKey(), new Class<?>[] {float.class}, elapsed);
			}
		}
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (action.step(this, dt) >= 0) {
				actions.remove(action);
			}
		}
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.tick(dt);
		}
	}
}
