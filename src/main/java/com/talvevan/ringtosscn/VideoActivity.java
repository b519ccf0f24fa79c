/*
 * Plays a video bundled in the app and reports its end to the activity that opened it. Callers
 * start it through show with a request code; when playback completes, the listener sets RESULT_OK
 * and closes the activity.
 */
package com.talvevan.ringtosscn;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.VideoView;

public class VideoActivity extends Activity {

  /**
   * If the user leaves before the video ends, the caller gets the default RESULT_CANCELED instead.
   */
  public static final void show(Activity context, int requestCode) {
    Intent intent = new Intent(context, VideoActivity.class);
    context.startActivityForResult(intent, requestCode);
    context.overridePendingTransition(0, 0);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.video);

    final VideoView _videoView = (VideoView)findViewById(R.id.MediaViewId);

    // An android.resource URI built from the package name and raw resource id lets VideoView load
    // the video packed with the app.
    String uri = "android.resource://" + getPackageName() + "/" + R.raw.cocovideo1024;
    
    _videoView.setVideoURI(Uri.parse(uri));
    _videoView.requestFocus();
    _videoView.start();

    _videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        Log.i("test", "finish");
        setResult(RESULT_OK);
        finish();
        // Called after finish so the exit shows no animation, matching the entry in show.
        overridePendingTransition(0, 0);
      }
    });
  }

}
