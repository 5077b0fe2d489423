/*
 * Loads the consultation chat page into a WebView with JavaScript on. The back button's fanhui
 * handler closes the screen.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * 在线咨询: the consultation chat page (the one Jane_version_Fragment loads), for doctors and
 * hospitals with no 400 number.
 */
public class Business_website_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_website);
		WebView website = (WebView) findViewById(R.id.website);
		// A WebViewClient keeps the chat's links and redirects inside this view rather than
		// handing them to an outside browser.
		website.setWebViewClient(new WebViewClient());
		website.getSettings().setJavaScriptEnabled(true);
		website.loadUrl("http://prt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_CHAT_ID&e=app3");
	}

	public void fanhui(View view) {
		finish();
	}
}
