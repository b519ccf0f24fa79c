// Stand-in for the cocos2d-x engine's GL view: it keeps the EGL config it is given; no renderer
// is rebuilt, so there is nothing to render and requestRender() does nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	/** red, green, blue, alpha, depth and stencil sizes, once setEGLConfigChooser has run. */
	public int[] eglConfig = null;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	@Override
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		super.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
		eglConfig = new int[] { redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize };
	}

	@Override
	public void requestRender() {
	}
}
