/*
 * Shows one video's page. The cover is loaded at once as the play area's background, then the
 * title, text and stream url are fetched by "video_id" with act=info. The start button works only
 * after that fetch has stored a url, and it hands that url to PlayForVideoView. The loading bar is
 * hidden whatever the fetch's outcome.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

/**
 * A video's page ("video_id", cover "img"): its title and text from the server; the start button
 * plays its url in PlayForVideoView.
 */
public class VideoPlay extends Activity {
	private TextView tv_title, tv_content;
	private ProgressBar pb_loading;
	/**
	 * Stays null until a successful info reply. While null the start button does nothing, and
	 * after a failed load it stays that way.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videoplay);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		// R.drawable.da is shown both while loading and on failure. RGB_565 stores two bytes per
		// pixel, half of ARGB_8888.
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// the cover becomes the play area's background
		bitmapUtils.display(findViewById(R.id.play_area), getIntent().getStringExtra("img"));
		((ImageView) findViewById(R.id.iv_recordcourse_start)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (url != null) {
					Intent intent = new Intent(VideoPlay.this, PlayForVideoView.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		});
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.Recovered
				+ "act=info&video_id=" + getIntent().getStringExtra("video_id"),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						pb_loading.setVisibility(View.GONE);
						Map<String, String> map = JsonUtils.getVideoInfo(jsonStr);
						// Needs both code "11" and a parsed map. Otherwise the server's message is
						// shown and url stays null.
						if ("11".equals(code) && map != null) {
							tv_title.setText(map.get("title"));
							tv_content.setText(map.get("content"));
							url = map.get("url");
						} else {
							Toast.makeText(VideoPlay.this, "" + JsonUtils.parseResult(jsonStr), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pb_loading.setVisibility(View.GONE);
						Toast.makeText(VideoPlay.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void fanhui(View view) {
		finish();
	}
}
