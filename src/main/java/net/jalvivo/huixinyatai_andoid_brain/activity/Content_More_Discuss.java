/*
 * Shows a paged list of comments for the product whose id is held in FindFragment.product_id, with
 * pull-to-refresh and load-more. onCreate sets up the image loader, a spinning loading dialog and
 * the adapter, then asks for page pno (0 at start) through addDataListviews. On result code "11"
 * the parsed comments go to the adapter and the "nothing" notice is toggled; on any other code, or
 * on failure, the dialog closes and a toast is shown. onRefresh and onLoadMore change pno after a
 * 2000 ms delay on the Handler and call addDataListviews again, so pno is state they share with
 * the request callbacks.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.ContentInfo_listview_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.fragment.FindFragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.WhorlView;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

import spl.android.utils.TimeUtils;

/*
 * 产品内容的----更多评论 大家说----
 */
public class Content_More_Discuss extends Activity implements XListView.IXListViewListener{
	/**
	 * Handed to the adapter, so list images use the placeholder, the RGB_565 format and the memory
	 * and disk caches set in onCreate.
	 */
	private BitmapUtils bitmapUtils; //网络下载类的对象
	private ContentInfo_listview_Adapter listview_Adapter; //listview的适配器对象
	private AlertDialog alertDialog;//Dialog的对象
	private WhorlView whorlView; //对话框View的控件
	private XListView xlv_moreDis;
	private View alert_view;//对话框的可实例化视图
	private LayoutInflater inflater;// 将xml转换为View对象
	/**
	 * 当前页数
	 */
	private int pno = 0;

	/**
	 * Read and advanced only by getData.
	 */
	int start = 1;
	/**
	 * Milliseconds of the last good reply or load-more, turned into the list's refresh-time text
	 * by TimeUtils.
	 */
	long lastUpdate = 0;
	private Handler handler = new Handler();
	/**
	 * Holds only the comments parsed from the latest "11" reply; each success replaces it.
	 */
	protected List<Map<String, String>> list_discuss;

	/**
	 * Made visible when the latest reply parses to an empty list, and hidden when it has rows.
	 */
	private TextView nothing;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_content_more_discuss);
		initView();
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		// RGB_565 stores 2 bytes a pixel with no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 设置图片形式...
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		/**************下载Dialog对话框********************/
		inflater = LayoutInflater.from(Content_More_Discuss.this);
		alert_view = inflater.inflate(R.layout.popup_start, null);
		whorlView = (WhorlView) alert_view.findViewById(R.id.whorlView);
		alertDialog = new AlertDialog.Builder(Content_More_Discuss.this).create();
		alertDialog.setCancelable(true);// 对话框可被取消
		// The dialog is shown only here, for the first load; later refreshes and load-mores rely
		// on the list's own indicators.
		whorlView.start();
		alertDialog.show();
		// The content view is set after show(), because showing the AlertDialog builds its default
		// layout, which would otherwise replace this view.
		alertDialog.getWindow().setContentView(alert_view);
		/***************************************/
		listview_Adapter = new ContentInfo_listview_Adapter(getApplicationContext(), bitmapUtils);
		xlv_moreDis.setAdapter(listview_Adapter);

		// Needs listview_Adapter and the dialog from the lines above, since the reply callback
		// uses both.
		addDataListviews();//加载listview的数据
	}
	private void initView(){
		xlv_moreDis = (XListView) findViewById(R.id.xlv_moreDis);
		xlv_moreDis.setXListViewListener(this);
		xlv_moreDis.setPullLoadEnable(true);

		nothing = (TextView) findViewById(R.id.nothing);
	}
	private void addDataListviews(){
		// A value from 0 to 254 sent as parameter "a", so two requests for the same page usually
		// differ in URL.
		final int cacheBuster = new Random().nextInt(255);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				Url_url.url_base+Url_url.contentinfo_webview+
				"act=comment_list&product_id="+FindFragment.product_id+"&page="+pno+
				"&a="+cacheBuster, 
				new RequestCallBack<String>() {
					private boolean internet_flag4 = true;
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// pno is read when the reply arrives, so if a load-more changed it
						// meanwhile, the logged page can differ from the one requested.
						Log.i("as", Url_url.url_base+Url_url.contentinfo_webview+
								"act=comment_list&product_id="+FindFragment.product_id+"&page="+pno+
								"&a="+cacheBuster);
						String jsonStr = responseInfo.result;
						Log.i("as", "jsonStr="+jsonStr);

						/***************解析json判断******************/
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						// "11" is the result code treated as success; every other code keeps the
						// current rows.
						if(code.equals("11") || code == "11"){
							lastUpdate = System.currentTimeMillis();
							xlv_moreDis.setRefreshTime(TimeUtils.getTime(lastUpdate));

							// The adapter appends this response's comments below the earlier
							// pages.
							list_discuss = JsonUtils.comments_All(jsonStr);
							if(list_discuss.size()>0 || list_discuss!= null){
								nothing.setVisibility(View.GONE);
								listview_Adapter.setList(list_discuss);
								listview_Adapter.notifyDataSetChanged();
							}
							if(list_discuss.size() == 0 || list_discuss == null){
								nothing.setVisibility(View.VISIBLE);
							}
							whorlView.stop();
							alertDialog.dismiss();
						}else{
							// resultInfo is the text JsonUtils.parseResult took from the reply.
							Toast.makeText(Content_More_Discuss.this, ""+resultInfo, Toast.LENGTH_SHORT).show();
							whorlView.stop();
							alertDialog.dismiss();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// The failed page is asked again by the next load-more.
						pno--;
						// The flag belongs to this one callback object, so it limits the toast to
						// the first failure reported for this request.
						if (internet_flag4) {
							internet_flag4 = false;
							whorlView.stop();
							alertDialog.dismiss();
							Toast.makeText(Content_More_Discuss.this,
									"对不起加载失败，请检查网络...", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * 点击实体键返回前一个页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; the key is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Closes the screen; the single View parameter fits a click handler.
	 */
	public void fanhui(View view){
		finish();
	}
	@Override
	public void onRefresh() {
		// After 2000 ms, page 0 is asked again in place of the old comments and the pull
		// indicators stop.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pno = 0;
				// Emptying the adapter first makes the reply for page 0 the only rows shown.
				listview_Adapter.setLists(new ArrayList<Map<String, String>>());
				addDataListviews();
				// Runs as soon as the request is sent, because HttpUtils.send returns before the
				// reply, so the indicators stop before the new rows arrive.
				onLoadComplete();
			}

		}, 2000);
	}
	/**
	 * Returns a new list and moves start on by 5, so the first call loops from 1 to 5 and the next
	 * from 6 to 10.
	 */
	protected List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		for (int i = start; i < start + 5; i++) {
			list.addAll(list);
		}
		start += 5;
		return list;
	}
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With the pno-- in onFailure, a failed page 2 leaves pno at 1, and this step asks
				// for page 2 again.
				pno ++;
				addDataListviews();
				listview_Adapter.notifyDataSetChanged();
				onLoadComplete();
				// lastUpdate is set after onLoadComplete, so the time shown by that call is the
				// one from the previous update.
				lastUpdate = System.currentTimeMillis();
			}
		}, 2000);
	}
	/**
	 * Ends both the pull-down and the pull-up indicators, and shows lastUpdate as the refresh
	 * time.
	 */
	private void onLoadComplete() {
		xlv_moreDis.stopRefresh();
		xlv_moreDis.stopLoadMore();
		xlv_moreDis.setRefreshTime(TimeUtils.getTime(lastUpdate));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: the onPageStart here pairs with onPageEnd in onPause under the same
		// name.
		MobclickAgent.onPageStart("productallcomment"); //统计页面
		MobclickAgent.onResume(this);  
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("productallcomment");
		MobclickAgent.onPause(this);  
		
		// Each pause also records a "purchase" event with fixed type and quantity values.
		HashMap<String, String> testFlurry = new HashMap<String, String>(); //购买产品的事件统计
        testFlurry.put("type", "book");  
        testFlurry.put("quantity", "3");  
        MobclickAgent.onEvent(Content_More_Discuss.this, "purchase", testFlurry);
	}
}
