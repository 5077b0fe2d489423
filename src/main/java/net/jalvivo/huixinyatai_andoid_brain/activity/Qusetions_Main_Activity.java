/*
 * Collects a question for a doctor and sends it in one multipart POST: its text, an age, a gender
 * from the radio group and pictures picked through Published_Grid_Adapter. Pictures are held in
 * the static Bimp.tempSelectBitmap, which this screen clears only after a successful send, so
 * entries already in that list when it opens show in its grid and are sent. On success the user is
 * moved to Qusetions_List_Activity, which replaces this screen.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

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
 * 提问: a question to a doctor (text, pictures, gender, age); then the list of my questions.
 */
public class Qusetions_Main_Activity extends Activity {
	/**
	 * input holds the question text and shuren_1 the age; both are required before ask runs.
	 */
	private EditText input, shuren_1;
	private RadioGroup rg_gender;
	private Published_Grid_Adapter adapter;
	private ProgersssDialog progersssDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_questions_main);
		input = (EditText) findViewById(R.id.input);
		shuren_1 = (EditText) findViewById(R.id.shuren_1);
		rg_gender = (RadioGroup) findViewById(R.id.rg_gender);
		GridView noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		adapter = new Published_Grid_Adapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell right after the last picture opens the system image picker. With 3
				// picked, position 3 is that cell.
				if (position == Bimp.tempSelectBitmap.size()) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}
			}
		});
		((Button) findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked in order, question first and then age, so only the first missing field
				// is reported. Gender always yields a value.
				if (TextUtils.isEmpty(input.getText().toString())) {
					Tools.showToast(getApplicationContext(), "请输入您的问题");
				} else if (TextUtils.isEmpty(shuren_1.getText().toString())) {
					Tools.showToast(getApplicationContext(), "请输入年龄");
				} else {
					ask();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one without a data URI is ignored; the adapter copies the rest into
		// the picture list.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			adapter.add(data.getData());
		}
	}

	private void ask() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "ask");
		params.addBodyParameter("user_id", new UserDao(this).selectuser().get(0).get("user_id"));
		params.addBodyParameter("content", input.getText().toString());
		// Any checked id other than rb_woman, including no selection, sends "男".
		params.addBodyParameter("gender", rg_gender.getCheckedRadioButtonId() == R.id.rb_woman ? "女" : "男");
		// The age goes as typed text; no number check is made here.
		params.addBodyParameter("age", shuren_1.getText().toString());
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			// Pictures go as file parts img0, img1, and so on, from the cached copies the adapter
			// wrote. Precondition for the request: a saved user must exist.
			params.addBodyParameter("img" + i, new File(Bimp.tempSelectBitmap.get(i).imagePath));
		}
		progersssDialog = new ProgersssDialog(this);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				Url_url.url_base + Url_url.Qusetions_Main_Activity, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progersssDialog.dismiss();
						String jsonStr = responseInfo.result;
						// Only code "12" counts as submitted. The picture list is then cleared so
						// the next post or question starts empty.
						if ("12".equals(JsonUtils.parseResultCode(jsonStr))) {
							Tools.showToast(getApplicationContext(), "提交成功");
							Bimp.tempSelectBitmap.clear();
							// The list opens first and this screen then finishes, so back from the
							// list does not return to the sent form.
							startActivity(new Intent(Qusetions_Main_Activity.this, Qusetions_List_Activity.class));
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
