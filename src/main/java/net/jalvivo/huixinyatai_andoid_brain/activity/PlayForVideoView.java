/*
 * Plays in full screen the video whose address arrives in the "url" intent extra, with the
 * standard play, pause and seek bar.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class PlayForVideoView extends Activity {

	private VideoView vv_play;

	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示，需在 setContentView 之前设置
        getWindow().setFlags(  
                WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		setContentView(R.layout.activity_playforvideoview);

		path = getIntent().getStringExtra("url");
		Log.i("as", "path="+path);

		vv_play = (VideoView) findViewById(R.id.vv_play);

		
		Uri uri = Uri.parse(path);

		// Tapping the video shows this bar.
		vv_play.setMediaController(new MediaController(this));// 播放控制条

		vv_play.setVideoURI(uri);

		// start() may be called before the video is prepared; VideoView then begins playback once
		// it is ready.
		vv_play.start();

		vv_play.requestFocus();
	}
}
