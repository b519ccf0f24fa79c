// Stand-in for the cocos2d-x engine's activity (the engine is native code, not part of this
// project): it builds the content view that holds the GL view, and nothing of the engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext = null;

	public FrameLayout mContentView;
	public Cocos2dxGLSurfaceView mGLSurfaceView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mContentView = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		mContentView.addView(mGLSurfaceView);
		setContentView(mContentView);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void onTerminate() {
	}
}
