/*
 * Shows a doctor's photo, name and a paged list of that doctor's evaluations, taking id, name and
 * image URL from the Intent extras "_id", "name" and "img". commentdoctor requests page pno for
 * doctor _ID. On result code "11" the parsed list goes to the adapter; otherwise the reply text is
 * toasted and the list's footer hint becomes "暂无内容". After a 2000 ms delay on the Handler,
 * onRefresh installs a fresh adapter and restarts at page 0, and onLoadMore moves pno forward. The
 * Label field allows one network-failure notice per activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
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

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Doctorinfo_Comment_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

import spl.android.utils.TimeUtils;

/**
 * 医生详情页的评价
 */
public class DoctorInfo_Commetn_Activity extends Activity implements XListView.IXListViewListener {
	CircleImageView iv_centerhead;
	TextView tv_centername;
	View v;
	XListView comment;
	BitmapUtils bitmapUtils;
	String _ID;
	String name;
	/**
	 * Page to request next: 0 by int default, set to 0 by onRefresh and raised by onLoadMore.
	 */
	int pno;
	String img;
	Doctorinfo_Comment_Adapter adapter;
	/**
	 * Read and advanced only by getData.
	 */
	int start = 1;
	/**
	 * Set only in onLoadMore, so until the first load-more the refresh time shown is built from 0.
	 */
	long lastUpdate = 0;
	protected int Label = 0;//判断加载失败的标识  避免重复提示 0为有网 1为无网
		/**
		 * Holds only the items parsed from the latest "11" reply.
		 */
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctorinfo_commetn);
		// getStringExtra gives null when an extra is absent, and a null _ID then enters the
		// request URL as the text "null".
		_ID = this.getIntent().getStringExtra("_id");
		name = this.getIntent().getStringExtra("name");
		img = this.getIntent().getStringExtra("img");
		Log.i("as", "_ID="+_ID+"  ,name="+name+"   ,img="+img);
		//通过BitmapUtils的对象完成网络资源的加载（图片）
		bitmapUtils = new BitmapUtils(DoctorInfo_Commetn_Activity.this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);// 设置默认显示的图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);// 设置加载出错显示的图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 设置图片形式...
		bitmapUtils.configMemoryCacheEnabled(true);//是否開啟內存緩存
		bitmapUtils.configDiskCacheEnabled(true);//是否開啟本地緩存  
		iv_centerhead = (CircleImageView) findViewById(R.id.iv_centerhead);
		tv_centername = (TextView) findViewById(R.id.tv_centername);
		//创建ListView控件单体对象
		comment = (XListView) findViewById(R.id.comment);
		//实例化listview的适配器对象
		comment.setXListViewListener(this);
		comment.setPullLoadEnable(true);
		// The adapter shares bitmapUtils, so its images use the placeholder and caches set above.
		adapter = new Doctorinfo_Comment_Adapter(DoctorInfo_Commetn_Activity.this, bitmapUtils);
		//通知适配器刷新
		adapter.notifyDataSetChanged();
		//为listview加载适配器对象
		comment.setAdapter(adapter);


		tv_centername.setText(name);
		// Loads the doctor's photo from the img URL, showing R.drawable.da while loading or on
		// error.
		bitmapUtils.display(iv_centerhead, img);
		commentdoctor();
	}

	/************* 加载评价**********/
	private void commentdoctor() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,  
				Url_url.url_base+Url_url.New_Doctor_Activity+"act=evaluate_list&doctor_id="+_ID+"&page="+pno, new RequestCallBack<String>() {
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
						String json = responseInfo.result;
						Log.i("sb ", "json="+json);
						/************* 解析json判断**********/
						String code = JsonUtils.parseResultCode(json);
						String resultInfo = JsonUtils.parseResult(json);
						if(code.equals("11") || code == "11"){
							
							list = JsonUtils.commentdoc(json);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(DoctorInfo_Commetn_Activity.this, ""+resultInfo, Toast.LENGTH_SHORT).show();
							// Searches the whole window by id, so it reaches the hint text inside
							// the list footer.
							TextView nothing = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
							nothing.setText("暂无内容");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Label only ever goes from 0 to 1 here, so later failures in this
						// activity show no toast and leave the footer text alone.
						if (Label == 0) {
							Label = 1;
							Toast.makeText(DoctorInfo_Commetn_Activity.this,
									"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
							 TextView nothing = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
							nothing.setText("暂无内容");
						}
					}
				});
	}



	/**
	 * Returns a new list and moves start on by 5, so successive calls loop over 1 to 5, then 6 to
	 * 10.
	 */
	public List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = start; i < start + 5; i++) {
			list.addAll(list);
		}
		start += 5;
		return list;
	}
	private void onLoadComplete() {
		comment.stopRefresh();
		comment.stopLoadMore();
		comment.setRefreshTime(TimeUtils.getTime(lastUpdate));
	}
	@Override
	public void onRefresh() {
		// After 2000 ms, page 0 is asked again into a new adapter and the pull indicators stop.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pno = 0;
				// A new adapter drops all earlier rows, so only the page 0 reply is shown.
				adapter = new Doctorinfo_Comment_Adapter(DoctorInfo_Commetn_Activity.this, bitmapUtils);
				comment.setAdapter(adapter);
				commentdoctor();
				// Runs right after the request is sent, since HttpUtils.send returns before the
				// reply, so the indicators stop before the data arrives.
				onLoadComplete();
			}

		}, 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// No step in this activity lowers pno, so after a failed page 2 the next load-more
				// requests page 3.
				pno++;
				commentdoctor();
				adapter.notifyDataSetChanged();
				onLoadComplete();
				// Set after onLoadComplete, so the time that call shows is the previous one.
				lastUpdate = System.currentTimeMillis();
			}
		}, 2000);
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
	 * 点返回
	 * @param view
	 */
	public void fanhui(View view) {
		// Closes the screen; the single View parameter fits a click handler.
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: the onPageStart here pairs with onPageEnd in onPause under
		// "doctoralllist".
		MobclickAgent.onPageStart("doctoralllist"); //统计页面
		MobclickAgent.onResume(this);  
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("doctoralllist");
		MobclickAgent.onPause(this);  

		// Each pause also records a "purchase" event with fixed type and quantity values.
		HashMap<String, String> testFlurry = new HashMap<String, String>(); //购买产品的事件统计
        testFlurry.put("type", "book");  
        testFlurry.put("quantity", "3");  
        MobclickAgent.onEvent(DoctorInfo_Commetn_Activity.this, "purchase", testFlurry);
	}
}
