/*
 * Shows one article. Its body loads into a WebView by the id held in FindFragment.product_id, with
 * Content_Info_Fragment below it, a share button and a comment box. The id is copied into a field
 * at creation and written back on every resume, because the shared static can change while this
 * screen is hidden. Posting a comment needs a saved user from UserDao. Without one, the login
 * screen opens with loginFromContent set. A successful post clears the box and broadcasts
 * "refresh.comment.example", and every finish hands back MyApplication.RESULT_TAG.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Content_Info_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.FindFragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.MyApplication;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

/**
 * 资讯详情: the article FindFragment.product_id names (the search screens also pass it as "_id"),
 * its body in a WebView, Content_Info_Fragment below it, share, and a comment box.
 */
public class Content_Info_Activity extends Activity {
	/** "1" when a login screen was opened from an article or circle, so Login_Activity just closes. */
	public static String loginFromContent = "";
	/**
	 * Umeng share controller under the key "com.umeng.share". configPlatforms registers handlers
	 * on it, setShareContent gives it the WeChat and Moments content, and the share button's
	 * openShare uses what they set.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private WebView web;
	private EditText zixunpinglun;
	/**
	 * This article's own id, kept apart from the shared FindFragment.product_id so that later
	 * changes to that static cannot redirect this screen's requests.
	 */
	private String product_id;
	/**
	 * Rows from UserDao.selectuser, read again on every send tap. comment takes user_id from the
	 * first row, so the list must be non-empty before comment runs.
	 */
	private List<Map<String, String>> user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contentinfo_list);
		// Read once here; the WebView URL, the comment request and onResume all use this copy.
		product_id = FindFragment.product_id;
		web = (WebView) findViewById(R.id.web);
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(Url_url.url_base + Url_url.contentinfo_webview
				+ "act=content&product_id=" + product_id);
		getFragmentManager().beginTransaction()
				.add(R.id.suipian, new Content_Info_Fragment()).commit();
		zixunpinglun = (EditText) findViewById(R.id.zixunpinglun);
		((TextView) findViewById(R.id.zixunpinglunanniu)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = zixunpinglun.getText().toString();
				// Only zero-length text is refused. Text made only of spaces still goes to the
				// server.
				if (TextUtils.isEmpty(content)) {
					Tools.showToast(getApplicationContext(), "请输入内容");
					return;
				}
				user = new UserDao(Content_Info_Activity.this).selectuser();
				// With no saved user, the flag is set before Login_Activity starts. The typed text
				// stays in the box, so the user can send it after logging in.
				if (user.size() == 0) {
					Tools.showToast(getApplicationContext(), "请先登录");
					loginFromContent = "1";
					startActivity(new Intent(Content_Info_Activity.this, Login_Activity.class));
				} else {
					comment(content);
				}
			}
		});
		((RelativeLayout) findViewById(R.id.rl_info_share)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The platforms are narrowed to WeChat and Moments on every tap before the share
				// panel opens. Both listener callbacks are empty, so the share's outcome is not
				// reported anywhere.
				mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE);
				mController.openShare(Content_Info_Activity.this,
						new SocializeListeners.SnsPostListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int eCode,
									SocializeEntity entity) {
							}
						});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a related article's tap overwrote the shared id; this article's requests read it again
		FindFragment.product_id = product_id;
	}

	// 发表评论, then the fragment reloads its comments on the broadcast
	private void comment(String content) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "comment");
		params.addBodyParameter("product_id", product_id);
		params.addBodyParameter("user_id", user.get(0).get("user_id"));
		params.addBodyParameter("content", content);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				Url_url.url_base + Url_url.contentinfo_webview, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						// For comments, only code "12" means stored. The box is emptied, the
						// keyboard is hidden from the box's window, and the broadcast lets the
						// fragment reload. Any other code shows the server's own message from
						// JsonUtils.parseResult and leaves the text in place.
						if ("12".equals(code)) {
							zixunpinglun.setText("");
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(zixunpinglun.getWindowToken(), 0);
							Tools.showToast(getApplicationContext(), "评论成功");
							sendBroadcast(new Intent("refresh.comment.example"));
						} else {
							Tools.showToast(getApplicationContext(), resultInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On network failure the typed comment stays in the box for another try.
						Tools.showToast(getApplicationContext(), "请检查网络");
					}
				});
	}

	//配置分享的平台
	public void configPlatforms() {
		// Registers a Sina SSO handler and two WeChat handlers built from the same app id and
		// secret in string resources. The second one, with setToCircle(true), is the Moments
		// target.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		String appId = getResources().getString(R.string.WXPlatform_appid);
		String appSecret = getResources().getString(R.string.WXPlatform_appSecret);
		new UMWXHandler(this, appId, appSecret).addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	//设置分享的内容 from what the fragment read from act=relate
	public void setShareContent() {
		// Both WeChat and Moments get the same excerpt, title and share_url. These are static
		// fields of Content_Info_Fragment, so the shared content is whatever those fields hold
		// when this is called.
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(Content_Info_Fragment.excerpt);
		weixinContent.setTitle(Content_Info_Fragment.product_title);
		weixinContent.setTargetUrl(Content_Info_Fragment.share_url);
		mController.setShareMedia(weixinContent);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(Content_Info_Fragment.excerpt);
		circleMedia.setTitle(Content_Info_Fragment.product_title);
		circleMedia.setTargetUrl(Content_Info_Fragment.share_url);
		mController.setShareMedia(circleMedia);
	}

	@Override
	public void finish() {
		// 3 after a praise: FindFragment then adds it to the article's row
		setResult(MyApplication.RESULT_TAG);
		super.finish();
	}

	public void fanhui(View view) {
		finish();
	}
}
