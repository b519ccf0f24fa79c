package com.telrilio.game.jni;

import android.content.Context;
import android.widget.VideoView;

/**
 * A VideoView that fills the space it is given instead of keeping the clip's aspect ratio, so the
 * bundled clip covers the whole screen.
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
