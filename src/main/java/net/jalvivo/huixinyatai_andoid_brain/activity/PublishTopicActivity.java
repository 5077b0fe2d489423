/*
 * Sends a post with a title, text and up to MAX pictures to the circle named by the "circle_id"
 * extra, as one multipart POST. Picked pictures live in the shared static Bimp.tempSelectBitmap.
 * This screen clears that list on creation and after a successful send, and Published_Grid_Adapter
 * both reads it and fills it through add. The grid's add cell opens the system picker, and the
 * adapter copies the result in.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Published_Grid_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

/**
 * 发帖: a post (title, text, pictures) to the circle "circle_id"; CardActivity reloads on the
 * broadcast "wangfeidashabi".
 */
public class PublishTopicActivity extends Activity {
	private EditText et_publish_title, et_publish_content;
	private Published_Grid_Adapter adapter;
	private String circle_id;
	private ProgersssDialog progersssDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publishtopic);
		circle_id = getIntent().getStringExtra("circle_id");
		// Cleared first, so pictures left in this shared static list by an earlier post or
		// question do not show up in this one.
		Bimp.tempSelectBitmap.clear();
		et_publish_title = (EditText) findViewById(R.id.et_publish_title);
		et_publish_content = (EditText) findViewById(R.id.et_publish_content);
		GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		adapter = new Published_Grid_Adapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the cell just after the last picture is the add cell; taps on pictures do
				// nothing. With 2 picked, positions 0 and 1 are pictures and position 2 opens the
				// picker.
				if (position == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}
			}
		});
		((RelativeLayout) findViewById(R.id.rl_publish)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title and text must both be non-empty; pictures are optional.
				if (TextUtils.isEmpty(et_publish_title.getText().toString())
						|| TextUtils.isEmpty(et_publish_content.getText().toString())) {
					Tools.showToast(getApplicationContext(), "请输入标题和内容");
				} else {
					publish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a data URI is ignored. requestCode is not checked,
		// since 1 is the only request started here.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			adapter.add(data.getData());
		}
	}

	private void publish() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "publish");
		// Precondition: a saved user must exist, because user_id comes from the first row of
		// selectuser.
		params.addBodyParameter("user_id", new UserDao(this).selectuser().get(0).get("user_id"));
		params.addBodyParameter("circle_id", circle_id);
		params.addBodyParameter("title", et_publish_title.getText().toString());
		params.addBodyParameter("content", et_publish_content.getText().toString());
		// Each picture goes as its own file part named img0, img1, and so on in list order, read
		// from the cache copy the adapter wrote.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			params.addBodyParameter("img" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
		}
		// Dismissed in both callbacks, so it ends whether the send succeeds, is refused or fails.
		progersssDialog = new ProgersssDialog(this);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				Url_url.url_base + Url_url.PublishTopicActivity, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progersssDialog.dismiss();
						String jsonStr = responseInfo.result;
						// Only code "12" counts as published. Then the picture list is cleared,
						// the broadcast sent and the screen closed. Otherwise the server's message
						// is shown and the form stays filled.
						if ("12".equals(JsonUtils.parseResultCode(jsonStr))) {
							Tools.showToast(getApplicationContext(), "发表成功");
							Bimp.tempSelectBitmap.clear();
							sendBroadcast(new Intent("wangfeidashabi"));
							finish();
						} else {
							Tools.showToast(getApplicationContext(), JsonUtils.parseResult(jsonStr));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progersssDialog.dismiss();
						Tools.showToast(getApplicationContext(), "请检查网络");
					}
				});
	}

	public void fanhui(View view) {
		finish();
	}
}
