/*
 * Registers a new account by phone number through two POSTs to Url_url.url_base +
 * Url_url.Insertinto. huoquclick sends act=verify so that a code is sent to the phone; zhuceclick
 * then sends act=regist with the phone, the MD5 hex of the password and that code. The TimeButton
 * huoma is enabled only for an 11-character number while no countdown runs, and it is reset when
 * the server refuses to send a code. A successful registration stores the returned fields through
 * UserDao and opens MainActivity; Back and fanhui return to Login_Activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.MyApplication;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.TimeButton;

//注册
public class PhoneRegisterActivity extends Activity implements OnClickListener {
	TimeButton huoma;
	EditText pass;
	EditText phonenum;
	EditText yanzhenma;
	Button regist;
	RelativeLayout passkuang, lookkan, lookbi;
	int x = 1;
	UserDao dao = new UserDao(this);
	/**
	 * Only the verify request uses this: it starts at 0 and is set to 1 on the first failure, so
	 * each instance shows at most one failure toast.
	 */
	protected int Label = 0;
	/**
	 * Replaced by the array from JsonUtils.regist when registration succeeds; elements 0 to 2 are
	 * then passed to dao.insert.
	 */
	static String[] login = new String[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phoneregister);
		huoma = (TimeButton) findViewById(R.id.huoma);
		// Passes the saved state on to the TimeButton; huoma.onDestroy in onDestroy is its
		// matching call.
		huoma.onCreate(savedInstanceState);
		phonenum = (EditText) findViewById(R.id.phonenum);
		pass = (EditText) findViewById(R.id.password);
		yanzhenma = (EditText) findViewById(R.id.yanzhenma);
		lookkan = (RelativeLayout) findViewById(R.id.lookkan);
		lookbi = (RelativeLayout) findViewById(R.id.lookbi);
		passkuang = (RelativeLayout) findViewById(R.id.passkuang);
		regist = (Button) findViewById(R.id.regist);
		lookkan.setOnClickListener(this);
		lookbi.setOnClickListener(this);
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes 2 into the shared MyApplication.back; huoquclick writes 3 there.
		MyApplication.back = 2;
		huoma.onDestroy();
	}

	private void setListener() {
		phonenum.addTextChangedListener(new TextWatcher() {
			// Holds the text from the last onTextChanged, which runs before afterTextChanged, so
			// its length is the current text length.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {// s变化后的字符串
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = temp.length();
				// For example, 10 digits leave the button grey and disabled, 11 enable it in blue,
				// and 12 disable it again; while TimeButton.runing_flag is true it stays disabled
				// at any length.
				if (len == 11 && TimeButton.runing_flag == false) {
					huoma.setEnabled(true);
					huoma.setTextColor(0xff5b80a9);
				} else {
					huoma.setEnabled(false);
					huoma.setTextColor(0xffd8d8d8);
				}

			}

		});

	}

	// 网络请求获取验证码
	public void huoquclick(View v) {
		MyApplication.back = 3;
		String phonenum1 = phonenum.getText().toString();

		// Only an empty number is refused here; its format is left to the server.
		if (TextUtils.isEmpty(phonenum1)) {
			Toast.makeText(getApplicationContext(), "请填写用户名", Toast.LENGTH_SHORT).show();
		} else {

			RequestParams params = new RequestParams();
			params.addBodyParameter("act", "verify");
			params.addBodyParameter("phone_number", phonenum1);

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpMethod.POST, Url_url.url_base
					+ Url_url.Insertinto, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							if (Label == 0) {
								Label = 1;
								Toast.makeText(PhoneRegisterActivity.this,
										"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;

							String code = JsonUtils.parseResultCode(jsonStr);
							String result = JsonUtils.parseResult(jsonStr);
							Log.i("as", "code = " + code);
							Log.i("as", "resultInfo = " + result);

							// "102" means the code was sent. Any other code shows the server's
							// message, stops the countdown and re-enables the button so the user
							// can ask again.
							if (code.equals("102") || code == "102") {
								Toast.makeText(PhoneRegisterActivity.this,
										"发送成功", Toast.LENGTH_SHORT).show();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										PhoneRegisterActivity.this)
										.setTitle("提示信息")
										.setMessage(result)
										.setPositiveButton("确定", null);
								builder.create().show();
								huoma.clearTimer();
								huoma.setEnabled(true);

								huoma.setText("点击获取验证码");
								huoma.setTextColor(0xff5b80a9);
							}

						}
					});
		}

	}

	// 注册信息
	public void zhuceclick(View view) {
		if (!TextUtils.isEmpty(pass.getText().toString())
				&& !TextUtils.isEmpty(phonenum.getText().toString())
				&& !TextUtils.isEmpty(yanzhenma.getText().toString())) {
			// pass.length() counts the characters in the field, so a 5-character password is
			// refused before any request is made.
			if (pass.length() < 6) {
				Toast.makeText(PhoneRegisterActivity.this, "密码长度最小为6位", Toast.LENGTH_SHORT)
						.show();
			} else {
				String phonenum1 = phonenum.getText().toString();
				// The password in this request is the 32-character MD5 hex string, not the text as
				// typed.
				String password = md5(pass.getText().toString());
				String yanzhen = yanzhenma.getText().toString();
				RequestParams params = new RequestParams();
				params.addBodyParameter("phone_number", phonenum1);
				params.addBodyParameter("password", password);
				params.addBodyParameter("verify", yanzhen);
				params.addBodyParameter("act", "regist");
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpMethod.POST, Url_url.url_base
						+ Url_url.Insertinto, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								Toast.makeText(PhoneRegisterActivity.this,
										"对不起 ，请检查网络！", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								String jsonStr = info.result;
								String code = JsonUtils
										.parseResultCode(jsonStr);
								String result = JsonUtils.parseResult(jsonStr);
								// "100" marks success: the returned fields are stored locally,
								// then MainActivity opens and this screen finishes. Any other code
								// clears only the password field and shows the server's message.
								if (code.equals("100") || code == "100") {
									login = JsonUtils.regist(jsonStr);
									Toast.makeText(PhoneRegisterActivity.this,
											"注册成功", Toast.LENGTH_SHORT).show();
									dao.insert(login[0], login[1],
											login[2]);
									Intent intent = new Intent(
											PhoneRegisterActivity.this,
											MainActivity.class);
									
									startActivity(intent);
									Utils.professional_judgement = 1;
									finish();

								} else {
									pass.setText("");
									Toast.makeText(PhoneRegisterActivity.this,
											"" + result, Toast.LENGTH_SHORT).show();
								}

							}
						});
			}

		} else {
			Toast.makeText(PhoneRegisterActivity.this, "请完善您的信息", Toast.LENGTH_SHORT).show();
		}

	}

	// 按手机返回键跳转
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent = new Intent(PhoneRegisterActivity.this, Login_Activity.class);
			// CLEAR_TOP brings an existing Login_Activity to the front and removes the activities
			// above it in the task, instead of adding another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击返回键跳转
	public void fanhui(View view) {
		// Unlike the Back key, this path starts Login_Activity without CLEAR_TOP.
		Intent intent = new Intent(PhoneRegisterActivity.this,
				Login_Activity.class);
		startActivity(intent);
		finish();
	}

	// MD5 摘要（十六进制）
	public static String md5(String string) {
		byte[] hash = null;
		try {
			hash = MessageDigest
					.getInstance("MD5")
					.digest(string.getBytes(
							"UTF-8"));

			// Each byte is masked to 0–255 and gets a leading zero when below 0x10, so every byte
			// gives exactly two lowercase hex digits: 0x0A becomes "0a" and -1 becomes "ff". The
			// 16-byte digest therefore always yields 32 characters.
			StringBuilder hex = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				if ((b & 0xFF) < 0x10)
					hex.append("0");
				hex.append(Integer.toHexString(b & 0xFF));

			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so both branches rethrow as
			// unchecked exceptions instead of returning null.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}

	@Override
	public void onClick(View v) {
		// lookkan and lookbi are shown one at a time as a toggle. Tapping lookkan masks the
		// password and shows lookbi; tapping lookbi shows the typed characters and brings lookkan
		// back.
		switch (v.getId()) {
		case R.id.lookkan:
			lookkan.setVisibility(View.GONE);
			lookbi.setVisibility(View.VISIBLE);
			pass.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			break;
		case R.id.lookbi:
			lookbi.setVisibility(View.GONE);
			lookkan.setVisibility(View.VISIBLE);
			pass.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			break;
		}
  
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the Umeng page record "registuser"; onPause ends it.
		MobclickAgent.onPageStart("registuser");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("registuser");
		MobclickAgent.onPause(this);
		HashMap<String, String> userAction = new HashMap<String, String>();
		userAction.put("type", "book"); // 购买书籍
		userAction.put("quantity", "3"); // 购买数量
		// Sends the same fixed "purchase" event on every pause.
		MobclickAgent.onEvent(this, "purchase", userAction);
	}
}
