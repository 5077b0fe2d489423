/*
 * Runs the login screen, which signs a user in either by phone number and password or through
 * third-party authorization on the QQ, WeChat or Sina platforms via the Umeng social SDK. A
 * platform login goes through four steps: login() gets an authorization uid, then getUserInfo*()
 * fetches the profile into user_info, then a background thread downloads the avatar to
 * faceImage.jpg on external storage, then notifyPHP() posts the profile to the server. If the
 * server answers "030", uploadInfo() posts again with the saved avatar file attached. On success,
 * every path stores the returned ids through UserDao. It then either just finishes, when
 * Content_Info_Activity.loginFromContent is "1", or opens MainActivity with
 * Utils.professional_judgement set to 1.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.db.User_signDao;
import net.jalvivo.huixinyatai_andoid_brain.util.PublicWay;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

public class Login_Activity extends Activity implements View.OnClickListener {
	EditText password;
	EditText phonenum;
	public static String uname;
	private ImageButton qqlogin;
	private ImageButton wxlogin;
	private ImageButton wblogin;
	RelativeLayout lookbi;
	RelativeLayout lookkan;

	/**
	 * Login-type codes carried from onClick through login() into notifyPHP() and uploadInfo(),
	 * where they pick the server "act" value and which user_info keys to read.
	 */
	private final int ISQQLOGIN = 1;
	private final int ISWEIXINLOGIN = 2;
	private final int ISSINALOGIN = 3;

	/**
	 * Local stores filled after a successful login: dao gets user ids, sdao gets one extra field
	 * from the phone-login reply.
	 */
	UserDao dao = new UserDao(this);
	/**
	 * The same path that saveMyBitmap("faceImage", ...) writes and that uploadInfo() attaches as
	 * user_icon.
	 */
	private String uploadFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faceImage.jpg";
	Bitmap taierzhenren = null;
	User_signDao sdao = new User_signDao(this);
	/**
	 * Set to 1 after the first failed phone-login request and never reset here, so only that first
	 * failure shows a toast.
	 */
	protected int Label = 0;
	private ProgersssDialog dialog;
	/**
	 * Server reply parsed by JsonUtils.parseUser; only its "user_id" entry is read, and it is
	 * stored through dao.
	 */
	protected Map<String, String> parseUser;
	/**
	 * Profile map from the last getPlatformInfo callback; notifyPHP() and uploadInfo() read it, so
	 * it must be set before they run.
	 */
	protected Map<String, Object> user_info = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		phonenum = (EditText) findViewById(R.id.phonenum);
		password = (EditText) findViewById(R.id.password);

		qqlogin = (ImageButton) findViewById(R.id.qqimg);
		wxlogin = (ImageButton) findViewById(R.id.wximg);
		wblogin = (ImageButton) findViewById(R.id.wbimg);
		lookkan = (RelativeLayout) findViewById(R.id.lookkan);
		lookbi = (RelativeLayout) findViewById(R.id.lookbi);
		// Registers this instance in the shared PublicWay.activityLists.
		PublicWay.activityLists.add(this);
		lookkan.setOnClickListener(this);
		lookbi.setOnClickListener(this);
		qqlogin.setOnClickListener(this);
		wxlogin.setOnClickListener(this);
		wblogin.setOnClickListener(this);
		// Removes any avatar file left from an earlier run, so the file saved and uploaded later
		// can only come from this login.
		try {
			File f = new File(uploadFile);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "对不起，请检查网络！", Toast.LENGTH_SHORT).show();
		}

		// SSO handlers must be registered before any login button is pressed, because
		// doOauthVerify and onActivityResult look them up on mController.
		configPlatforms();
	}

	/**
	 * Built when the instance is constructed, so it already exists when onCreate calls
	 * configPlatforms().
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Registers one SSO handler per login platform: Sina on the controller config, then QQ and
	 * WeChat through their own addToSocialSDK calls.
	 */
	private void configPlatforms() {

		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		addQQQZonePlatform();
		addWXPlatform();
	}

	/**
	 * SSO authorization comes back as an activity result. Passing it to the handler registered for
	 * that request code lets doOauthVerify's listener fire.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 将SSO授权结果交给对应的处理器 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		// Request codes with no registered handler, such as results from other activities, are
		// ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			Log.i("aar", "requestCode=" + requestCode);
			Log.i("aar", "resultCode=" + resultCode);
			Log.i("aar", "data=" + data);
		}
	}

	/**
	 * Registers the QQ SSO handler with the social SDK, together with its app id, key and share
	 * target URL.
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * The app id and secret come from string resources. Two handlers are registered with them: the
	 * second has setToCircle(true), so both the chat and the circle targets are supported.
	 */
	private void addWXPlatform() {
		String appId = getResources().getString(R.string.WXPlatform_appid);
		String appSecret = getResources().getString(R.string.WXPlatform_appSecret);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * The two eye views swap visibility on each tap. lookbi shows the password in plain text and
	 * lookkan masks it again. The three image buttons each start a platform login with their own
	 * type code.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lookbi:
			lookbi.setVisibility(View.GONE);
			lookkan.setVisibility(View.VISIBLE);
			password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			break;
		case R.id.lookkan:
			lookkan.setVisibility(View.GONE);
			lookbi.setVisibility(View.VISIBLE);
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		case R.id.qqimg:
			login(SHARE_MEDIA.QQ, ISQQLOGIN);
			break;
		case R.id.wximg:
			login(SHARE_MEDIA.WEIXIN, ISWEIXINLOGIN);
			break;
		case R.id.wbimg:
			login(SHARE_MEDIA.SINA, ISSINALOGIN);
			break;
		}
	}

	/* 第三方登陆 */
	private void login(SHARE_MEDIA platform, final int login_type) {
		// Starts OAuth for the chosen platform. Only onComplete leads further; start, error and
		// cancel just show a toast.
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(Login_Activity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(Login_Activity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A null bundle or an empty uid counts as failure, and the profile fetch is
				// skipped.
				String uid = value != null ? value.getString("uid") : null;

				if ((value != null) && !TextUtils.isEmpty(uid)) {
					// Created here but dismissed later by notifyPHP() or uploadInfo() when the
					// user opens MainActivity.
					dialog = new ProgersssDialog(Login_Activity.this);
					dialog.setTitle("正在尝试登陆");
					switch (login_type) {
					case ISQQLOGIN:
						getUserInfoQQ(platform, uid, login_type);
						break;
					case ISWEIXINLOGIN:
						getUserInfo(platform, uid, login_type);
						break;
					case ISSINALOGIN:
						getUserInfoSINA(platform, uid, login_type);
						break;
					}

					Tools.showToast(getApplicationContext(), "授权成功");
				} else {
					Toast.makeText(Login_Activity.this, "授权失败...", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(Login_Activity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 将授权平台的用户信息提交给服务器
	 * 
	 * @param uid
	 * @param type
	 */
	private void notifyPHP(final String uid, final int type) {

		// Builds the first server request from user_info. No file is attached yet, so the server
		// can answer "030" to ask for the avatar.
		RequestParams params = new RequestParams();
		// WeChat profiles use "nickname" and "headimgurl". QQ and Sina use "screen_name" and
		// "profile_image_url". The value of "act" tells the server which platform applies.
		switch (type) {
		case ISQQLOGIN:
			params.addBodyParameter("act", "QQlogin");
			params.addBodyParameter("nick_name", (String) user_info.get("screen_name"));
			params.addBodyParameter("src_icon", (String) user_info.get("profile_image_url"));
			break;
		case ISWEIXINLOGIN:
			params.addBodyParameter("act", "WeChatlogin");
			params.addBodyParameter("nick_name", (String) user_info.get("nickname"));
			params.addBodyParameter("src_icon", (String) user_info.get("headimgurl"));
			break;
		case ISSINALOGIN:
			params.addBodyParameter("act", "Sinalogin");
			params.addBodyParameter("nick_name", (String) user_info.get("screen_name"));
			params.addBodyParameter("src_icon", (String) user_info.get("profile_image_url"));
			break;
		}

		// The platform uid is sent in every case and identifies the account on the server.
		params.addBodyParameter("usid_key", uid);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url_url.url_base + Url_url.Insertinto, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String info) {
				Tools.showToast(getApplicationContext(), "联网失败，请检查网络");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonStr = responseInfo.result;
				String code = JsonUtils.parseResultCode(jsonStr);
				String resultInfo = JsonUtils.parseResult(jsonStr);
				Log.i("aar", "code=" + code);
				Log.i("aar", "resultInfo=" + resultInfo);
				Log.i("aar", "jsonStr=" + jsonStr);
				// Reply codes: "030" leads to a second post with the avatar file, "100" or "101"
				// means signed in, and any other code shows the server's message text.
				if ("030" == code || "030".equals(code)) {
					uploadInfo(type, uid);
				} else if ("100" == code || "100".equals(code) || "101" == code || "101".equals(code)) {
					parseUser = JsonUtils.parseUser(jsonStr);
					dao.insert(parseUser.get("user_id"), "", "");
					// "1" means the login was opened from Content_Info_Activity, so finishing
					// returns there. Otherwise MainActivity is started and this screen closes.
					if (Content_Info_Activity.loginFromContent == "1" || Content_Info_Activity.loginFromContent.equals("1")) {
						finish();
					} else {
						dialog.dismiss();
						Intent intent = new Intent(Login_Activity.this, MainActivity.class);
						Utils.professional_judgement = 1;
						startActivity(intent);
						finish();
					}
				} else {
					Tools.showToast(getApplicationContext(), resultInfo);
				}
			}
		});
	}

	/**
	 * 上传用户信息及头像
	 * 
	 * @param uid
	 */
	private void uploadInfo(final int type, String uid) {
		// Same fields as notifyPHP() plus the saved avatar file as user_icon. It runs only after
		// the server replies "030".
		RequestParams params = new RequestParams();
		switch (type) {
		case ISQQLOGIN:
			params.addBodyParameter("act", "QQlogin");
			params.addBodyParameter("nick_name", (String) user_info.get("screen_name"));
			params.addBodyParameter("src_icon", (String) user_info.get("profile_image_url"));
			params.addBodyParameter("user_icon", new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
			break;
		case ISWEIXINLOGIN:
			params.addBodyParameter("act", "WeChatlogin");
			params.addBodyParameter("nick_name", (String) user_info.get("nickname"));
			params.addBodyParameter("src_icon", (String) user_info.get("headimgurl"));
			params.addBodyParameter("user_icon", new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
			break;
		case ISSINALOGIN:
			params.addBodyParameter("act", "Sinalogin");
			params.addBodyParameter("nick_name", (String) user_info.get("screen_name"));
			params.addBodyParameter("src_icon", (String) user_info.get("profile_image_url"));
			params.addBodyParameter("user_icon", new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"));
			break;
		}

		params.addBodyParameter("usid_key", uid);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, Url_url.url_base + Url_url.Insertinto, params, new RequestCallBack<String>() {
			// A network failure on this second request is ignored and shows no message.
			@Override
			public void onFailure(HttpException error, String info) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonStr = responseInfo.result;
				String code = JsonUtils.parseResultCode(jsonStr);
				String resultInfo = JsonUtils.parseResult(jsonStr);
				Log.i("aar", "code=" + code);
				Log.i("aar", "resultInfo=" + resultInfo);
				Log.i("aar", "jsonStr=" + jsonStr);
				// Only "100" or "101" finishes the login here. A second "030" shows the server
				// text instead of posting again.
				if ("100" == code || "100".equals(code) || "101" == code || "101".equals(code)) {
					parseUser = JsonUtils.parseUser(jsonStr);
					dao.insert(parseUser.get("user_id"), "", "");
					if (Content_Info_Activity.loginFromContent == "1" || Content_Info_Activity.loginFromContent.equals("1")) {
						finish();
					} else {
						dialog.dismiss();
						Intent intent = new Intent(Login_Activity.this, MainActivity.class);
						Utils.professional_judgement = 1;
						startActivity(intent);
						finish();
					}
				} else {
					Tools.showToast(getApplicationContext(), resultInfo);
				}

			}
		});

	}

	/**
	 * 获取微信登陆的信息
	 */
	private void getUserInfo(SHARE_MEDIA platform, final String uid, final int login_type) {
		// The WeChat profile is read with the "headimgurl" key for the avatar.
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				Log.i("aar", "获取用户信息");
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Only status 200 with a non-null map goes on, and the map replaces user_info for
				// the later requests.
				if (status == 200 && info != null) {
					user_info = info;// 用户信息
					// The avatar download opens a network connection, which Android does not allow
					// on the main thread, so it runs on a new thread.
					new Thread() {
						public void run() {
							Bitmap headImg = getBitmapFromUrl((String) user_info.get("headimgurl"));
							// If the avatar can't be fetched or decoded, the flow stops here and
							// the server is never told of the login.
							if (headImg != null) {
								saveMyBitmap("faceImage", headImg);
								notifyPHP(uid, login_type);
							}
						};
					}.start();

				} else {
					Log.d("TestData", "发生错误：" + status);
					Toast.makeText(Login_Activity.this, "授权失败请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 获取QQ登陆的信息
	 * 
	 * @param uid
	 * @param login_type
	 */
	private void getUserInfoQQ(SHARE_MEDIA platform, final String uid, final int login_type) {
		// Same flow as getUserInfo(), but the avatar URL is read from "profile_image_url".
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				Log.i("aar", "获取用户信息");
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status == 200 && info != null) {
					user_info = info;// 用户信息
					new Thread() {
						public void run() {
							Bitmap headImg = getBitmapFromUrl((String) user_info.get("profile_image_url"));
							if (headImg != null) {
								saveMyBitmap("faceImage", headImg);
								notifyPHP(uid, login_type);// 将获得的信息上传给PHP
								Log.i("aar", uid);
							}
						};
					}.start();

				} else {
					Log.d("TestData", "发生错误：" + status);
					Toast.makeText(Login_Activity.this, "授权失败请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 获取新浪登陆的信息
	 * 
	 * @param uid
	 * @param login_type
	 */
	private void getUserInfoSINA(SHARE_MEDIA platform, final String uid, final int login_type) {
		// Sina version of the same flow, also reading the avatar from "profile_image_url".
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				Log.i("aar", "获取用户信息");
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status == 200 && info != null) {
					user_info = info;// 用户信息
					new Thread() {
						public void run() {
							Bitmap headImg = getBitmapFromUrl((String) user_info.get("profile_image_url"));
							Log.i("aar", headImg + "");
							if (headImg != null) {
								saveMyBitmap("faceImage", headImg);
								notifyPHP(uid, login_type);
							}
						};
					}.start();

				} else {
					Log.d("TestData", "发生错误：" + status);
					Toast.makeText(Login_Activity.this, "授权失败请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 登陆接口
	public void loginonclick(View view) {
		// Both fields must be non-empty before any request is sent.
		if (TextUtils.isEmpty(password.getText().toString()) || TextUtils.isEmpty(phonenum.getText().toString())
				|| TextUtils.isEmpty(phonenum.getText().toString())) {
			Toast.makeText(this, "登录信息不能为空", Toast.LENGTH_SHORT).show();
		} else {
			String phone = phonenum.getText().toString();
			// Only the MD5 hex of the password is sent, never the plain text.
			String pass = md5(password.getText().toString());
			Date currentTime = new Date();
			// The token is the MD5 of the current hour stamp (for example "2024-05-01-13") plus a
			// fixed suffix, so its value changes every hour. This relies on the device clock
			// agreeing with the server's to the hour.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
			String dateString = formatter.format(currentTime);
			Utils utils = new Utils();
			utils.setYuyue(dateString + "*#7370#regist");
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone_number", phone);
			params.addBodyParameter("password", pass);
			params.addBodyParameter("act", "login");
			params.addBodyParameter("token", md5(utils.getYuyue()));

			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, Url_url.url_base + Url_url.Insertinto, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String info) {
							if (Label == 0) {
								Label = 1;
								Toast.makeText(Login_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							Log.i("aa", "jsonStr=" + jsonStr);
							String code = JsonUtils.parseResultCode(jsonStr);
							String resultInfo = JsonUtils.parseResult(jsonStr);
							// Here only "101" counts as success. Any other code shows the server
							// message and clears the password field.
							if (code.equals("101") || code == "101") {
								// Fills the static seven-slot array. Slots 0 to 2 go to dao and
								// slot 4 may go to sdao.
								login = JsonUtils.login(jsonStr);
								Toast.makeText(Login_Activity.this, "登录成功", Toast.LENGTH_SHORT).show();
								dao.insert(login[0], login[1], login[2]);
								Log.i("www", "a=" + login[3]);
								// Slot 4 is stored only when slot 3 is longer than one character.
								if (login[3] == null || login[3].length() <= 1 || login[3] == "") {

								} else {
									sdao.insert(login[4]);
									File z = new File(uploadFile);
								}
								// Whether slot 4 is empty or not, the screen then finishes. It
								// returns to the previous screen when loginFromContent is "1", and
								// otherwise opens MainActivity.
								if (login[4] == null || login[4].equals("")) {
									if (Content_Info_Activity.loginFromContent == "1" || Content_Info_Activity.loginFromContent.equals("1")) {
										finish();
										return;
									}
									Intent intent = new Intent(Login_Activity.this, MainActivity.class);
									Utils.professional_judgement = 1;
									startActivity(intent);
									finish();
									return;
								}
								if (Content_Info_Activity.loginFromContent == "1" || Content_Info_Activity.loginFromContent.equals("1")) {
									finish();
								} else {
									Intent intent = new Intent(Login_Activity.this, MainActivity.class);
									Utils.professional_judgement = 1;
									startActivity(intent);
									finish();
								}
							} else {
								Toast.makeText(Login_Activity.this, "" + resultInfo, Toast.LENGTH_SHORT).show();
								password.setText("");
							}
						}
					});
		}
	}

	/**
	 * 根据图片的Url获取图片对象
	 * 
	 * @param imgUrl
	 * @return
	 */
	private Bitmap getBitmapFromUrl(String imgUrl) {
		// Any failure, including a null or malformed URL or a network error, is caught and returns
		// null. BitmapFactory also gives null for data it can't decode.
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(imgUrl);
			InputStream is = url.openConnection().getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to external storage under bitName + ".jpg",
	 * replacing any earlier content.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File(Environment.getExternalStorageDirectory(), bitName + ".jpg");
		Log.i("www", "" + mBitmap);
		try {
			// A failure here is ignored. The FileOutputStream below creates the file anyway, or
			// fails on its own.
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			// If the file can't be opened, nothing is written and the caller goes on without
			// knowing.
			fOut = new FileOutputStream(f);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens phone registration and finishes this screen, so Back from there doesn't return here.
	 */
	public void newnumclick(View v) {
		Intent intent2 = new Intent(this, PhoneRegisterActivity.class);
		startActivity(intent2);
		finish();
	}

	/**
	 * Opens password recovery and likewise removes this screen from the back stack.
	 */
	public void forgetclick(View v) {
		Intent intent2 = new Intent(this, ForgetPass_Activity.class);
		startActivity(intent2);
		finish();
	}

	/**
	 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits. Both checked exceptions are
	 * turned into RuntimeException.
	 */
	public static String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Masking with 0xFF makes a negative byte non-negative. Bytes below 0x10 get a leading
			// zero: 0x0A becomes "0a" and -1 becomes 255, or "ff", so every byte gives exactly two
			// digits.
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Static and shared by all instances; holds the fields of the last successful phone-login
	 * reply.
	 */
	static String[] login = new String[7];

	/**
	 * Layout click handler for the back control; it closes this screen the same way onKeyDown
	 * does.
	 */
	public void fanhui(View view) {
		if (Content_Info_Activity.loginFromContent == "1" && !"1".equals(Content_Info_Activity.loginFromContent)) {
			finish();
		} else {
			Utils.professional_judgement = 1;
			finish();
		}
	}

	/**
	 * On Back it sets the shared flag and finishes, then still passes the key to super, like every
	 * other key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Content_Info_Activity.loginFromContent == "1" && !"1".equals(Content_Info_Activity.loginFromContent)) {
				finish();
			} else {
				Utils.professional_judgement = 1;
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts Umeng page tracking for "registInterface" and session timing. onPause must end both
	 * so that they stay paired.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("registInterface"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	/**
	 * Ends the page and session tracking begun in onResume. Each pause also reports a "purchase"
	 * event with fixed type and quantity values.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("registInterface");
		MobclickAgent.onPause(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "book");
		map.put("quantity", "3");
		MobclickAgent.onEvent(this, "purchase", map);
	}
}
