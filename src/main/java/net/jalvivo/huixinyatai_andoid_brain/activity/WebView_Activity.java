/*
 * Loads the "url" extra in a WebView with JavaScript on and copies each finished page's title into
 * the yishengdename bar.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * Shows the page of the "url" extra (a banner whose open_type is webview); its title goes to the
 * title bar.
 */
public class WebView_Activity extends Activity {
	private TextView yishengdename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mian_webview);
		yishengdename = (TextView) findViewById(R.id.yishengdename);
		WebView mian_webview = (WebView) findViewById(R.id.mian_webview);
		// With this client, link taps stay inside this view, so the title is refreshed for every
		// page reached, not only the first.
		mian_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A null title leaves the bar's earlier text in place.
				if (view.getTitle() != null) {
					yishengdename.setText(view.getTitle());
				}
			}
		});
		mian_webview.getSettings().setJavaScriptEnabled(true);
		mian_webview.loadUrl(getIntent().getStringExtra("url"));
	}

	public void fanhui(View view) {
		finish();
	}
}
