/*
 * Shows a chat web page in a WebView with the action bar hidden and JavaScript on. Setting a
 * WebViewClient keeps link navigation inside the view, and resume and pause bracket an analytics
 * page under one name.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class Jane_version_Fragment extends Fragment {

	View v; 
	WebView web;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hides the host activity's action bar each time the view is built.
		getActivity().getActionBar().hide();
		v = inflater.inflate(R.layout.fragment_jane_version, null);
		web = (WebView) v.findViewById(R.id.webzai);
		web.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		

		// JavaScript is enabled before loadUrl, so it applies to the first page load.
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("http://prt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_CHAT_ID&e=app3");
		return v;
	}
    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("on-lineinquiry HiTravel");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("on-lineinquiry HiTravel");
    }
}
