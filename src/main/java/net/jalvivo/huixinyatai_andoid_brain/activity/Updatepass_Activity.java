/*
 * Lets a user reset a password with an SMS code: the screen gets the phone number from the
 * launching intent, huoquclick asks the server to send a code, and zhuceclick posts the code with
 * the new password. Both requests go to the same endpoint, Url_url.url_base + Url_url.Insertinto,
 * and differ by the "act" parameter. Both carry a token that is an MD5 of a string built from the
 * current hour, so the token changes every hour. On a successful reset the user goes to
 * Login_Activity; back navigation returns to ForgetPass_Activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

public class Updatepass_Activity extends Activity implements View.OnClickListener {
	Button huoma;
	EditText pass;
	EditText yanzhenma;
	RelativeLayout lookkan;
	RelativeLayout lookbi;
	Button regist;
	RelativeLayout passkuang;
	/**
	 * Stays 0 until the first failed reset request, so only that first failure clears the password
	 * and shows a toast; later failures show nothing.
	 */
	protected int Label =0;
	String phone;
	int x=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_updatepass);
		huoma=(Button)findViewById(R.id.huoma);
		pass=(EditText)findViewById(R.id.password);
		yanzhenma=(EditText)findViewById(R.id.yanzhenma);
		lookkan=(RelativeLayout)findViewById(R.id.lookkan);
		lookbi=(RelativeLayout)findViewById(R.id.lookbi);
		passkuang=(RelativeLayout)findViewById(R.id.passkuang);
		regist=(Button)findViewById(R.id.regist);
		Intent intent =getIntent();
		// Null if the launching intent did not put a "phone" extra; both requests send this value
		// as phone_number.
		phone = intent.getStringExtra("phone");
		lookkan.setOnClickListener(this);
		lookbi.setOnClickListener(this);
	}

	public void fanhui(View v) {
		Intent intent = new Intent(this, ForgetPass_Activity.class);
		startActivity(intent);
		finish();
	}
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event){
	        if(keyCode == KeyEvent.KEYCODE_BACK){   
	        	Intent intent = new Intent(this,
						ForgetPass_Activity.class);
				startActivity(intent);
				finish();
	        }
	        // Returns the default result, so after the back key opens ForgetPass_Activity and
	        // finishes, the normal back handling still runs.
	        return super.onKeyDown(keyCode, event);
	    }
	/**
	 * 获取验证码
	 */
	public void huoquclick(View v){
		Date currentTime = new Date();
		// The pattern gives year, month, day and 24-hour hour joined by dashes, so all calls
		// within the same hour build the same token input.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
		String dateString = formatter.format(currentTime);
		Utils u_utils = new Utils();
		u_utils.setYuyue(dateString+"*#7370#regist");
		RequestParams params = new RequestParams();
		String token = "";
		params.addBodyParameter("act", "verify");
		params.addBodyParameter("phone_number", phone);
		// The token is the 32-character hex MD5 of the string read back from u_utils after
		// setYuyue.
		token = md5(u_utils.getYuyue());
		params.addBodyParameter("token", token);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, Url_url.url_base + Url_url.Insertinto,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(Updatepass_Activity.this, "网络故障:"+arg1, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String msg = JsonUtils.parseResult(jsonStr);
						// Only result code "12" counts as sent; for any other code the server's
						// message is shown as it is.
						if (code.equals("12") || code == "12") {
							Toast.makeText(Updatepass_Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(Updatepass_Activity.this, ""+msg, Toast.LENGTH_SHORT).show();
						}
						
					}
				});
		
		
	}


	/**
	 * 重置密码点击事件
	 */
	public void zhuceclick(View view) {
		if (TextUtils.isEmpty(pass.getText().toString())
				|| TextUtils.isEmpty(yanzhenma.getText().toString())) {
			Toast.makeText(this, "请完善您的信息", Toast.LENGTH_SHORT).show();
		} else {
			// pass.length() counts the typed characters, so "12345" is refused and "123456"
			// passes.
			if (pass.length() < 6) {
				Toast.makeText(this, "密码长度最小为6位", Toast.LENGTH_SHORT).show();
			} else {

				Date currentTime = new Date();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
				String dateString = formatter.format(currentTime);
				Utils u_utils = new Utils();
				u_utils.setYuyue(dateString+"*#7370#regist");
				md5(u_utils.getYuyue());
				// Only the MD5 hex of the new password is sent, never the typed text.
				String password = md5(pass.getText().toString());
				String yanzhen = yanzhenma.getText().toString();
				RequestParams params = new RequestParams();
				params.addBodyParameter("phone_number", phone);
				params.addBodyParameter("password", password);
				params.addBodyParameter("verify", yanzhen);
				params.addBodyParameter("act", "reset");
				params.addBodyParameter("token", md5(u_utils.getYuyue()));
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, Url_url.url_base
						+ Url_url.Insertinto, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								  if(Label == 0){
									  pass.setText("");
											Label = 1;
											Toast.makeText(Updatepass_Activity.this,"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
								  }
							
							}
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String jsonStr = responseInfo.result;
								String code = JsonUtils.parseResultCode(jsonStr);
								String msg = JsonUtils.parseResult(jsonStr);
								// Code "103" means the reset succeeded; any other code clears the
								// password field and shows the server message.
								if (code.equals("103") || code == "103") {
									Toast.makeText(Updatepass_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(Updatepass_Activity.this, Login_Activity.class);
									startActivity(intent);
									finish();
								}else{
									pass.setText("");
									Toast.makeText(Updatepass_Activity.this, "" + msg, Toast.LENGTH_SHORT).show();
								}
							
							}
						});
						
			}
		}
	}

	/**
	 * Throws RuntimeException instead of returning if MD5 or UTF-8 is missing; a null argument
	 * throws NullPointerException at getBytes.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking with 0xFF turns a signed byte into 0–255, e.g. -16 becomes 240, which is
			// "f0". Values under 16 need a leading zero: 10 becomes "0a", not "a". With this step
			// every digest is exactly 32 characters.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lookkan:
			// Tapping lookkan swaps to lookbi and masks the password; tapping lookbi swaps back
			// and shows it as plain text, so only one toggle is visible at a time.
			lookkan.setVisibility(View.GONE);
			lookbi.setVisibility(View.VISIBLE);
			pass.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
			break;
		case R.id.lookbi:
			lookkan.setVisibility(View.VISIBLE);
			lookbi.setVisibility(View.GONE);
			pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); 
			break;

		}

	}
	// 友盟统计分析
		@Override
		protected void onResume() {
			super.onResume();
			// The page name "registverification" must match the one passed to onPageEnd in onPause
			// so the SDK can pair the start and end.
			MobclickAgent.onPageStart("registverification");
			MobclickAgent.onResume(this); // 统计时长
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("registverification");
			MobclickAgent.onPause(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "book");
			map.put("quantity", "3");
			// Every pause records a "purchase" event with these fixed attributes, whatever the
			// user did on the screen.
			MobclickAgent.onEvent(this, "purchase", map);// buy
		}
}
