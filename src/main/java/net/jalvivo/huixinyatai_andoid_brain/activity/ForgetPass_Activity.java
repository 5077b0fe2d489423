/*
 * Requests a password-reset code for a phone number and, on success, moves to the screen where the
 * new password is set. The TimeButton acts as the send button. A text watcher enables it only for
 * an 11-character number while the shared TimeButton.runing_flag is false, and its click posts the
 * number to the server. A result code of "102" opens Updatepass_Activity with the phone number as
 * an extra, and any other code shows the server's message. MyApplication.back is set to 3 on each
 * send and to 2 when the screen is destroyed, and the TimeButton receives the activity's onCreate
 * and onDestroy calls.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.MyApplication;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.TimeButton;

public class ForgetPass_Activity extends Activity {
	TimeButton mashang;
	EditText phonenum;
	int x = 1;
	/**
	 * Becomes 1 after the first network-failure toast, so later failures in this activity stay
	 * silent.
	 */
	protected int Label = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpass);

		phonenum = (EditText) findViewById(R.id.phonenum);
		mashang = (TimeButton) findViewById(R.id.mashang);
		// Passes the saved state to the TimeButton; onDestroy forwards the matching call.
		mashang.onCreate(savedInstanceState);
		mashang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.back = 3;
				// Empty input is refused with a toast before any request is sent.
				if (phonenum.getText().toString() == null || "".equals(phonenum.getText().toString()) || phonenum.getText() .toString().length() == 0 ) {

					Toast.makeText(ForgetPass_Activity.this, "请完善您的信息",
							Toast.LENGTH_SHORT).show();

				} else {
					// Final so the success callback can pass the number on to the next screen.
					final String phone = phonenum.getText().toString();
					RequestParams params = new RequestParams();
					params.addBodyParameter("phone_number",phone);
					params.addBodyParameter("act", "forget");
					HttpUtils httpUtils = new HttpUtils();
					// Posts act=forget and phone_number to the base URL plus Insertinto. The
					// callbacks run after the response arrives.
					httpUtils.send(HttpRequest.HttpMethod.POST, Url_url.url_base
							+ Url_url.Insertinto, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									if (Label == 0) {
										Label = 1;
										Toast.makeText(ForgetPass_Activity.this,
												"加载失败，请检查网络",
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									mashang.setBackgroundResource(R.drawable.zheshibiaomeidiyicifeigeic);
									String jsonStr = responseInfo.result;
									String code = JsonUtils.parseResultCode(jsonStr);
									String resultInfo = JsonUtils.parseResult(jsonStr);
									 
								 // Only code "102" counts as success. In any other case resultInfo
								 // is shown, with "" appended so a null message prints as "null".
								 if (code.equals("102")||code == "102") {
									 Toast.makeText(ForgetPass_Activity.this,
												"提交成功", Toast.LENGTH_SHORT).show();
									 Intent intent = new Intent(ForgetPass_Activity.this,
												Updatepass_Activity.class);
									 intent.putExtra("phone", phone);
									 startActivity(intent);
									 // Finishing removes this screen, so going back from the
									 // update screen does not return here.
									 finish();
								 }else{
									 mashang.setBackgroundResource(R.drawable.zheshibiaomeidiyicifeigeic);
									 Toast.makeText(ForgetPass_Activity.this,
												resultInfo + "", Toast.LENGTH_SHORT).show();
								 }
									
									
								}
							});

				}
			}
		});
		setListener();
	}

	private void setListener() {
		phonenum.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged, so temp holds the new text when the
				// check below reads it.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 11 characters typed while no countdown runs enables the button. A 10-
				// or 12-character entry, or a running countdown, disables it and switches its
				// background.
				if (temp.length() == 11 && TimeButton.runing_flag == false) {
					mashang.setBackgroundResource(R.drawable.denglulogin);
					mashang.setEnabled(true);
				} else {
					mashang.setBackgroundResource(R.drawable.zheshibiaomeidiyicifeigeic);
					mashang.setEnabled(false);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.back = 2;
		mashang.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to Login_Activity. FLAG_ACTIVITY_CLEAR_TOP reuses an existing login
		// instance in the task and closes the screens above it.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent myIntent = new Intent();
	        myIntent =new Intent(ForgetPass_Activity.this,Login_Activity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Opens Login_Activity without CLEAR_TOP and closes this screen.
	 */
	public void fanhui(View v) {
		Intent intent = new Intent(ForgetPass_Activity.this,
				Login_Activity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of s as 32 lowercase hex digits.
	 */
	public static String md5(final String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.update(s.getBytes("UTF-8"));
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
			for (byte b : messageDigest) {
				// Pads bytes below 0x10 so each byte takes two characters, e.g. 0x0A becomes "0a"
				// rather than "a".
				if ((b & 0xFF) < 0x10)
					hexString.append("0");
				hexString.append(Integer.toHexString(b & 0xFF));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, so callers get a RuntimeException
			// rather than a null result.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking under "registretrieve", paired with the end call in onPause.
		MobclickAgent.onPageStart("registretrieve");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("registretrieve");
		MobclickAgent.onPause(this);
		// The same fixed "purchase" event as the other screens, sent on each pause.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "book");
		map.put("quantity", "3");
		MobclickAgent.onEvent(this, "purchase", map);
	}
}
