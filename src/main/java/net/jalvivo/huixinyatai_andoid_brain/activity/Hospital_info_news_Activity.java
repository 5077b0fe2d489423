/*
 * Shows one hospital's details, fetched by the id passed in the intent extra "_ID". onCreate binds
 * the views and starts doctor(), whose asynchronous GET fills the shared field list. The name,
 * introduction, two images and the phone and map click handlers are set only once that list
 * arrives. The duty-doctor handler reads the same list and hands the hospital name to the search
 * screen through a static field. getHttpBitmap is a separate download helper that blocks its
 * caller.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

public class Hospital_info_news_Activity extends Activity {

	ImageView imageView;
	Button button;
	Button hospital_but1;
	Button hospital_but2;
	ImageView Hospital_shouc;
	RelativeLayout guanhao;
	RelativeLayout dianhuazixun;
	RelativeLayout zhibanyishengdedianjishijian;
	BitmapUtils bitmapUtils;
	ImageView ceshiyiyuan;
	ImageView qitatupian;

	TextView yishengdename;
	TextView yiyuanjieshao;
	/**
	 * Replaced by doctor()'s success callback; every handler reads entry 0 as the current
	 * hospital.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	String _ID;
	String Goto;
	/**
	 * Becomes 1 after the first failure toast, so later failures are silent.
	 */
	protected int Label = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_infirmary_info);
		_ID = getIntent().getStringExtra("_ID");
		// Static flag shared with other screens, set to 1 each time this screen is created.
		Utils.Search_Activity = 1;
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888. A 400 by 300 image therefore
		// takes 240,000 bytes instead of 480,000.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 开启内存缓存
		bitmapUtils.configMemoryCacheEnabled(true);
		// 开启硬盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		// 主界面
		imageView = (ImageView) this.findViewById(R.id.imageView_1);
		// Draws this image above its siblings in the parent layout.
		imageView.bringToFront();
		guanhao = (RelativeLayout) this.findViewById(R.id.guanhao);
		dianhuazixun = (RelativeLayout) this.findViewById(R.id.dianhuazixun);
		zhibanyishengdedianjishijian = (RelativeLayout) this
				.findViewById(R.id.zhibanyishengdedianjishijian);
		Hospital_shouc = (ImageView) this.findViewById(R.id.Hospital_shouc);
		yishengdename = (TextView) this.findViewById(R.id.yishengdename);
		yiyuanjieshao = (TextView) this.findViewById(R.id.yiyuanjieshao);
		ceshiyiyuan = (ImageView) this.findViewById(R.id.ceshiyiyuan);
		qitatupian = (ImageView) this.findViewById(R.id.qitatupian);
		
		doctor();

		// list is filled only in onSuccess. Until then it is empty, and the click does nothing.
		zhibanyishengdedianjishijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (list.isEmpty()) return;
				Intent intent = new Intent(Hospital_info_news_Activity.this,
						Search_list_Activity.class);
				intent.putExtra("yigebanduan", "2");
				// The hospital name reaches the search screen through the static
				// Search_Activity.searchKeyword, not the intent.
				Search_Activity.searchKeyword = list.get(0).get("name");
				startActivity(intent);
			}
		});

		guanhao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(Hospital_info_news_Activity.this, "此功能正在建设中！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void doctor() {
		HttpUtils httpUtils = new HttpUtils();
		// GET to the base URL plus New_Hospital_Activity with act=info and the hospital id. If _ID
		// is null, string concatenation sends the text "null".
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				Url_url.url_base + Url_url.New_Hospital_Activity
						+ "act=info&hospital_id=" + _ID,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						Log.i("aa", "j=" + jsonStr);
						// The lines below assume the parsed list has at least one entry with the
						// name, info, bigImg, mapImg and 400phone keys.
						list = JsonParse.Hospital_info(jsonStr);
						yishengdename.setText(list.get(0).get("name"));
						yiyuanjieshao.setText(list.get(0).get("info"));

						// BitmapUtils loads asynchronously and shows R.drawable.da while loading
						// or after a failure.
						bitmapUtils.display(ceshiyiyuan, list.get(0).get(
								"bigImg"));
						bitmapUtils.display(qitatupian, list.get(0)
								.get("mapImg"));

						// Attached here rather than in onCreate so the handler can read the loaded
						// phone number. Until the response arrives, this code sets no handler on
						// the view.
						dianhuazixun
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// A non-empty 400phone opens the dialer with the number
										// filled in; ACTION_DIAL does not place the call. An empty
										// number opens Business_website_Activity instead.
										if (!list.get(0).get("400phone")
												.equals("")
												&& list.get(0).get("400phone") != "") {
											Intent intent = new Intent(
													Intent.ACTION_DIAL, Uri
															.parse("tel:"
																	+ list.get(
																			0)
																			.get("400phone")));
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										} else {
											Intent intent2 = new Intent(
													Hospital_info_news_Activity.this,
													Business_website_Activity.class);
											
											startActivity(intent2);
										}
									}
								});
						
						qitatupian.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Passes the map image URL under "mapImg" so the next screen can
								// show it enlarged.
								startActivity(new Intent(Hospital_info_news_Activity.this, Image_magnification_Activity.class).putExtra("mapImg", list.get(0).get("mapImg")));
							}
						});
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (Label == 0) {
							Label = 1;
							Toast.makeText(Hospital_info_news_Activity.this,
									"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * 功 能:网络图片转换为bitmp
	 */
	public static Bitmap getHttpBitmap(String path) {
		// Blocks the calling thread. It connects with a 6,000 ms timeout, decodes the stream and
		// returns null if any step throws or the data cannot be decoded.
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(path);
			HttpURLConnection conn;
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * Has the signature of a layout click handler and closes the screen.
	 */
	public void fanhui(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking under "hospitaldetails", paired with the end call in onPause.
		MobclickAgent.onPageStart("hospitaldetails");  
		MobclickAgent.onResume(this);
		 
		}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("hospitaldetails"); 
		MobclickAgent.onPause(this);
		// The same fixed "purchase" event, sent on each pause.
		Map<String, String> map = new HashMap<String, String>();
		 map.put("type", "book");
		map.put("quantity", "3"); 
		MobclickAgent.onEvent(this, "purchase", map);
		
	}
}
