/*
 * Builds its only view in code: a VideoView with a MediaController for pause and seek, set to the
 * URI parsed from the launching intent and started at once.
 */
package cn.lorvaria.dreamjourneyassist;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of the "url" extra over the whole screen.
 */
public class FullScreenVideo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// start may come before the video is prepared; VideoView begins playback once preparation
		// finishes.
		videoView.start();
	}
}
