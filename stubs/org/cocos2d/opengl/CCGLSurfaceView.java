// Stand-in for the cocos2d-android engine: a plain View where the engine would draw with OpenGL.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.View;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}
}
