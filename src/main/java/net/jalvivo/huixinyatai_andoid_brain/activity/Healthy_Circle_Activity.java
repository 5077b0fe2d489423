/*
 * Builds the health-circle screen: an auto-rotating banner, four featured circles, a grid of
 * circles the user follows, a list of picked posts and a list of all circles with follow buttons.
 * Each network call fetches the same "act=main" JSON and fills one or more of these sections.
 * addDataList fills everything once from onCreate, while addDataLists (on later resumes) and
 * gridview_data (after follow/unfollow or a "quanziguanzhu" broadcast) refresh only the followed
 * and all-circle lists. The logged-in user is the first row UserDao.selectuser returns; with no
 * row, requests go without a user_id and follow or unfollow opens the login screen instead.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Healthy_Circle_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Healthy_Circle_list3_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Healthy_Circle_list_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;
import net.jalvivo.huixinyatai_andoid_brain.view.ListViewForScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.MyGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康圈
 */
public class Healthy_Circle_Activity extends Activity implements View.OnClickListener{
	/**
	 * Its dismiss is called when a main request succeeds.
	 */
	private ProgersssDialog progersssDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
	 * activity's.
	 */
	private UserBroadCastReceiver userBroadCastReceiver;

	ViewPager vp_banner;
	/**
	 * Banner entries parsed from the main response; each map supplies "img", "title" and "link",
	 * and its index matches the page index in the ViewPager, the dot index and the imageViews
	 * index.
	 */
	List<Map<String,String>> list_banner=new ArrayList<Map<String,String>>();
	CircleImageView imageView1;
	CircleImageView imageView2;
	CircleImageView imageView3;
	CircleImageView imageView4;
	TextView textView1,textView1_1,textView2,textView2_2,textView3,textView3_3,textView4,textView4_4;
	/**
	 * Five fixed dot views from the layout; addDynamicView shows one for each banner entry, so
	 * they bound how many banner pages can have a dot.
	 */
	private View dot0,dot1,dot2,dot3,dot4;
	private List<View> dots;
	/**
	 * Built once in addDynamicView, one per banner entry, and reused by the pager adapter instead
	 * of creating views per page.
	 */
	private List<ImageView> imageViews;// 滚动的图片视图
	private List<View> dotList;
	private UserDao dao;
	/**
	 * Circles the user follows; replaced on every successful main response and read by
	 * addsdatalist to mark which circles in the full list are followed.
	 */
	List<Map<String,String>> list_MyCorner=new ArrayList<Map<String,String>>();
	List<Map<String,String>> list_Choiceness=new ArrayList<Map<String,String>>();
	Healthy_Circle_list3_Adapter adapter_AllCorner;
	Healthy_Circle_list_Adapter adapter_Choiceness;
	TextView tv_editMyCorner,tv_noCorner;
	ListViewForScrollView lv_AllCard,lv_CardChoiceness;
	Healthy_Circle_Adapter adapter_myCorner;
	MyGridView gv_myCornor;
	TextView tv_banner_title;
	/**
	 * The four featured circles; the four header image and text slots and the CornerOne to
	 * CornerFour clicks read indices 0 to 3.
	 */
	List<Map<String,String>> list_CardTitle=new ArrayList<Map<String,String>>();
	/**
	 * Parsed from the response and read by the follow-button callback by position.
	 */
	List<Map<String,String>> list_allCorner=new ArrayList<Map<String,String>>();
	/**
	 * Stays null until addsdatalist first runs; this is the list actually shown by
	 * adapter_AllCorner, with an "if_follow" flag added per entry.
	 */
	List<Map<String,String>> list_allCorners=null;
	BitmapUtils bitmapUtils;
	//定时任务
		private ScheduledExecutorService scheduledExecutorService;
		/**
		 * Volatile because ScrollTask writes it on the executor thread while onPageSelected writes
		 * it and the handler reads it on the main thread.
		 */
		private volatile int currentItem = 0; //当前图片的索引
		/**
		 * True only until the first onResume, so the resume that follows onCreate does not repeat
		 * the load addDataList already started.
		 */
		private boolean startFlag  = true;
		//切换当前显示的图片
			private Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Moving the page fires onPageSelected, which updates the dots and banner
					// title.
					vp_banner.setCurrentItem(currentItem);
				};
			};
			//开始轮播图切换
			private void startAd(){
				// A single thread runs ScrollTask every 2 seconds after a 1-second delay;
				// onDestroy shuts this executor down.
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
				//当Activity显示出来后，每2秒钟切换一次图片显示
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
			}
			//ViewPager的监听器
			//当ViewPager中页面的状态发生改变时调用
			private class HomePageADChangeListener implements ViewPager.OnPageChangeListener{

				/**
				 * Index of the dot currently drawn as focused, so only that one is reset when the
				 * page changes.
				 */
				private int oldPosition = 0;
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				//此方法是在状态改变的情况下调用
				@Override
				public void onPageSelected(int position) {
					// Storing the swiped position makes the next timer tick continue from the page
					// the user chose rather than from the old index.
					currentItem = position ;
					dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
					oldPosition = position;
					// Assumes list_banner has an entry for every page position, which holds
					// because getCount returns list_banner.size().
					tv_banner_title.setText(list_banner.get(position).get("title"));
					
				}
			};
			
			//刷新轮播图
			private class ScrollTask implements Runnable{
				
				public void run() {
					synchronized (vp_banner) {
						currentItem = (currentItem + 1) % imageViews.size() ; 
						handler.obtainMessage().sendToTarget();
					}
				}
			};
			//ViewPager的适配器
			private class HomePageADAdapter extends PagerAdapter{
				@Override
				public int getCount() {
					return list_banner.size();
				}
			
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					// instantiateItem returns the ImageView itself as the page key, so identity
					// comparison identifies the page.
					return arg0 == arg1;
				}

				@Override
				public void restoreState(Parcelable arg0, ClassLoader arg1) {
				}

				@Override
				public Parcelable saveState() {
					// No pager state is saved, so a restored pager starts without adapter state.
					return null;
				}

				@Override
				public void startUpdate(View arg0) {
				}

				@Override
				public void finishUpdate(View arg0) {
				}
				
				//此方法负责设置图片的页面布局信息,instantiateItem前面是要实例化的view,后面是view的位置
				@Override
				public Object instantiateItem(ViewGroup container, final int position) {
					// The same ImageView object is added and later removed on each
					// instantiate/destroy cycle for that position.
					ImageView iv = imageViews.get(position);
					((ViewPager)container).addView(iv);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(list_banner!=null&&list_banner.size()>0){
							Intent intent=new Intent(Healthy_Circle_Activity.this, CardInfoActivity.class);
							// The banner's "link" value is passed as the card id for the card
							// detail screen.
							intent.putExtra("card_id", list_banner.get(position).get("link"));
							startActivity(intent);
							}
						}
					});
					return iv;
				}
				@Override
				public void destroyItem(View container, int postion, Object object) {
					((ViewPager)container).removeView((View)object);
				}
				
			}
			
		

	/**
	 * Sets up the image loader, the adapters and view lookups, registers the follow-change
	 * receiver, wires listeners, then starts the first full load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_healthy_circle);
		progersssDialog=new ProgersssDialog(this);
		bitmapUtils=new BitmapUtils(this);
		// The same drawable is shown while an image loads and when it fails.
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of
		// transparency.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);  
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		dao=new UserDao(Healthy_Circle_Activity.this);
		// Read here and re-read before each request, so a login made on another screen is picked
		// up.
		listdao=dao.selectuser();
		adapter_myCorner=new Healthy_Circle_Adapter(Healthy_Circle_Activity.this, bitmapUtils);
		gv_myCornor=(MyGridView) findViewById(R.id.gv_myCornor);
		adapter_AllCorner=new Healthy_Circle_list3_Adapter(Healthy_Circle_Activity.this, bitmapUtils);
		adapter_Choiceness=new Healthy_Circle_list_Adapter(Healthy_Circle_Activity.this, bitmapUtils);
		gv_myCornor.setAdapter(adapter_myCorner);
		lv_AllCard=(ListViewForScrollView) findViewById(R.id.lv_AllCard);
		lv_CardChoiceness=(ListViewForScrollView) findViewById(R.id.lv_CardChoiceness);
		
		lv_AllCard.setAdapter(adapter_AllCorner);
		lv_CardChoiceness.setAdapter(adapter_Choiceness);
		vp_banner=(ViewPager) findViewById(R.id.vp_banner);
		
		imageView1=(CircleImageView) findViewById(R.id.imageView1);
		imageView2=(CircleImageView) findViewById(R.id.imageView2);
		imageView3=(CircleImageView) findViewById(R.id.imageView3);
		imageView4=(CircleImageView) findViewById(R.id.imageView4);
		
		textView1=(TextView) findViewById(R.id.textView1);
		textView1_1=(TextView) findViewById(R.id.textView1_1);
		textView2=(TextView) findViewById(R.id.textView2);
		textView2_2=(TextView) findViewById(R.id.textView2_2);
		textView3=(TextView) findViewById(R.id.textView3);
		textView3_3=(TextView) findViewById(R.id.textView3_3);
		textView4=(TextView) findViewById(R.id.textView4);		
		textView4_4=(TextView) findViewById(R.id.textView4_4);
		
		tv_editMyCorner=(TextView) findViewById(R.id.tv_editMyCorner);
		tv_noCorner=(TextView) findViewById(R.id.tv_noCorner);
		
		tv_banner_title=(TextView) findViewById(R.id.tv_banner_title);// 轮播banner标题
		// Dot views in layout order; index i pairs with banner page i.
		dots=new ArrayList<View>();// 轮播switch
		imageViews = new ArrayList<ImageView>();// 广告图标
		dotList=new ArrayList<View>();
		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		dot4 = findViewById(R.id.v_dot4);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		
		rl_corner_editor=(RelativeLayout) findViewById(R.id.rl_corner_editor);
		userBroadCastReceiver = new UserBroadCastReceiver();
		// Any broadcast with this action reloads the followed and all-circle lists through
		// gridview_data.
		registerReceiver(userBroadCastReceiver, new IntentFilter("quanziguanzhu"));
		// Listeners are wired before the load starts, so the adapters already have their callbacks
		// when data arrives.
		setLitener();
		addDataList();
	}

	/**
	 * On every resume except the first, re-fetches followed and all circles so follow changes made
	 * on other screens show up; the first resume only clears startFlag.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!startFlag) {
			addDataLists();
			super.onResume();
			MobclickAgent.onPageStart("circle_optionhome page");
			MobclickAgent.onResume(this);
		}
		startFlag=false;
	}
	
	/**
	 * Wires item clicks for the all-circle list, the followed grid and the picked-post list, the
	 * grid's delete buttons, the edit toggle, and the follow button inside the all-circle rows.
	 */
	private void setLitener() {
		lv_AllCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private Map<String, String> map_item;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's map comes from the adapter, and its fields are forwarded to
				// the circle screen with the followed list.
				map_item=(Map<String, String>) parent.getItemAtPosition(position);
				Intent intent=new Intent(Healthy_Circle_Activity.this, CardActivity.class);
				intent.putExtra("circle_id", map_item.get("circle_id"));
				intent.putExtra("img", map_item.get("img"));
				intent.putExtra("card_num", "发帖数："+map_item.get("card_num"));
				intent.putExtra("name", map_item.get("name"));
				intent.putExtra("list_MyCorner", (Serializable)list_MyCorner);
				startActivity(intent);
			}
		});
		gv_myCornor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getHide() true means normal mode, where a tap opens the circle; in edit mode the
				// same tap unfollows it.
				if(adapter_myCorner.getHide()){
					Intent intent=new Intent(Healthy_Circle_Activity.this, CardActivity.class);
					intent.putExtra("circle_id",list_MyCorner.get(position).get("circle_id"));
					intent.putExtra("img", list_MyCorner.get(position).get("img"));
					intent.putExtra("card_num", "发帖数："+list_MyCorner.get(position).get("card_num"));
					intent.putExtra("name", list_MyCorner.get(position).get("name"));
					intent.putExtra("list_MyCorner", (Serializable)list_MyCorner);
					startActivity(intent);
				}else{
				deleteMyCricle(position);
				}
			}
		});
		adapter_myCorner.setLitener(new Healthy_Circle_Adapter.DeleteClickListener() {

			@Override
			public void onClick(int position, View v, ViewGroup gridview) {
				deleteMyCricle(position);
			}
		
			});
		// Toggles the grid between normal and edit mode and swaps the label between "编辑" and "完成";
		// notifyDataSetInvalidated makes the grid rebuild its item views so the mode change shows.
		rl_corner_editor.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(adapter_myCorner.getHide()){
					adapter_myCorner.setHide(false);
					adapter_myCorner.notifyDataSetInvalidated();
					tv_editMyCorner.setText("完成");
				}else{
					adapter_myCorner.setHide(true);
					adapter_myCorner.notifyDataSetInvalidated();
					tv_editMyCorner.setText("编辑");
				}
			}
		});
		// The guard skips navigation while the picked-post list is null or empty.
		lv_CardChoiceness.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(list_Choiceness!=null&&list_Choiceness.size()>0){
					Intent intent=new Intent(Healthy_Circle_Activity.this, CardInfoActivity.class);
					intent.putExtra("card_id", list_Choiceness.get(position).get("card_id"));
					startActivity(intent);
				}
			}
		});
		// Follow button in an all-circle row: needs a logged-in user, sends act=care for that
		// row's circle, and on result code "11" reloads both circle lists.
		adapter_AllCorner.setOnAddClickListener(new Healthy_Circle_list3_Adapter.OnAddClickLitener()  
		{  
			      
		    @Override  
		    public void OnAddClick(View view, String cricleId, int position)  
		    {  
		    	// The user table is re-read at click time rather than trusting the value read in
		    	// onCreate.
		    	dao=new UserDao(Healthy_Circle_Activity.this);
		    	listdao=dao.selectuser();
				if(listdao!=null&&listdao.size()>0){
				final String circle_id=list_allCorner.get(position).get("circle_id");
				HttpUtils http=new HttpUtils();
				// Sets the cached-response lifetime to 1 so a repeated GET to the same URL is
				// fetched again instead of answered from the cache.
				http.configCurrentHttpCacheExpiry(1);
				http.send(HttpRequest.HttpMethod.GET,Url_url.url_base+Url_url.Healthy_Circle_Activity_2+"act=care&user_id="+listdao.get(0).get("user_id")+"&circle_id="+circle_id,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(Healthy_Circle_Activity.this, "网络故障:"+arg1, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonStr=arg0.result;
						String code=JsonUtils.parseResultCode(jsonStr);
						String result_info= JsonUtils.parseResult(jsonStr);
						if(code.equals("11")){
							try {
								gridview_data();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(Healthy_Circle_Activity.this, result_info+"", Toast.LENGTH_SHORT).show();
						}
					}

					});
				}else{
					// Sets this static flag on Content_Info_Activity before opening the login
					// screen, so that screen can read it.
					Content_Info_Activity.loginFromContent="1";
					startActivity(new Intent(Healthy_Circle_Activity.this, Login_Activity.class));
				}
		    }  
		}); 
		
	}
	
	/**
	 * Unfollows the circle at this grid position through act=cancel_care, then reloads the lists
	 * on code "11"; without a logged-in user it opens the login screen instead.
	 */
	private void deleteMyCricle(int position) {
		Log.i("as", "a="+list_MyCorner.get(position).get("circle_id"));
		dao=new UserDao(Healthy_Circle_Activity.this);
		listdao=dao.selectuser();
		if(listdao!=null&&listdao.size()>0){
		final String circle_id=list_MyCorner.get(position).get("circle_id");
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET,Url_url.url_base+Url_url.Healthy_Circle_Activity_2+"act=cancel_care&user_id="+listdao.get(0).get("user_id")+"&circle_id="+circle_id,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(Healthy_Circle_Activity.this, "网络故障:"+arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonStr=arg0.result;
				String code=JsonUtils.parseResultCode(jsonStr);
				String result_info= JsonUtils.parseResult(jsonStr);
				if(code.equals("11")){
					try {
						gridview_data();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(Healthy_Circle_Activity.this, result_info+"", Toast.LENGTH_SHORT).show();
				}
			}

			});
		}else{
			Content_Info_Activity.loginFromContent="1";
			startActivity(new Intent(Healthy_Circle_Activity.this, Login_Activity.class));
		}
	}

	/**
	 * Each featured-circle view opens the circle screen for list_CardTitle index 0, 1, 2 or 3,
	 * passing the same extras as the grid and list clicks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.CornerOne:
			if(list_CardTitle!=null&&list_CardTitle.size()>0){
			Log.i("as", "list_MyCorner="+list_MyCorner);
			Intent intent=new Intent(Healthy_Circle_Activity.this, CardActivity.class);
			intent.putExtra("circle_id",list_CardTitle.get(0).get("circle_id"));
			intent.putExtra("img", list_CardTitle.get(0).get("img"));
			intent.putExtra("card_num", "发帖数："+list_CardTitle.get(0).get("card_num"));
			intent.putExtra("name", list_CardTitle.get(0).get("name"));
			intent.putExtra("list_MyCorner", (Serializable)list_MyCorner);
			startActivity(intent);
			}
			break;
		case R.id.CornerTwo:
			if(list_CardTitle!=null&&list_CardTitle.size()>0){
			Intent intent1=new Intent(Healthy_Circle_Activity.this, CardActivity.class);
			intent1.putExtra("circle_id", list_CardTitle.get(1).get("circle_id"));
			intent1.putExtra("img", list_CardTitle.get(1).get("img"));
			intent1.putExtra("card_num", "发帖数："+list_CardTitle.get(1).get("card_num"));
			intent1.putExtra("name", list_CardTitle.get(1).get("name"));
			intent1.putExtra("list_MyCorner", (Serializable)list_MyCorner);
			startActivity(intent1);
			}
			break;
		case R.id.CornerThree:
			if(list_CardTitle!=null&&list_CardTitle.size()>0){
			Intent intent2=new Intent(Healthy_Circle_Activity.this, CardActivity.class);
			intent2.putExtra("circle_id", list_CardTitle.get(2).get("circle_id"));
			intent2.putExtra("img", list_CardTitle.get(2).get("img"));
			intent2.putExtra("card_num", "发帖数："+list_CardTitle.get(2).get("card_num"));
			intent2.putExtra("name", list_CardTitle.get(2).get("name"));
			intent2.putExtra("list_MyCorner", (Serializable)list_MyCorner);
			startActivity(intent2);
			}
			break;
		case R.id.CornerFour:
			if(list_CardTitle!=null&&list_CardTitle.size()>0){
			Intent intent3=new Intent(Healthy_Circle_Activity.this, CardActivity.class);
			intent3.putExtra("circle_id", list_CardTitle.get(3).get("circle_id"));
			intent3.putExtra("img", list_CardTitle.get(3).get("img"));
			intent3.putExtra("card_num", "发帖数："+list_CardTitle.get(3).get("card_num"));
			intent3.putExtra("name", list_CardTitle.get(3).get("name"));
			intent3.putExtra("list_MyCorner", (Serializable)list_MyCorner);
			startActivity(intent3);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Tapping it toggles edit mode for the followed-circle grid.
	 */
	private RelativeLayout rl_corner_editor;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(userBroadCastReceiver);
		// The executor exists only once a main response has succeeded and startAd has run, hence
		// the null check.
		if (scheduledExecutorService != null) scheduledExecutorService.shutdown();
	}
	
	/**
	 * Full first load: a GET to act=main, with the user_id when logged in, whose response fills
	 * every section of the screen.
	 */
	private void addDataList(){
		dao=new UserDao(Healthy_Circle_Activity.this);
		listdao=dao.selectuser();
		String urls=null;
		if(listdao!=null&&listdao.size()>0){
			urls=Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main&user_id="+listdao.get(0).get("user_id");
		}else{
			urls=Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main";
		}
		Log.i("aar", urls);
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET, 
				urls, 
		new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonStr=arg0.result;
				String code=JsonUtils.parseResultCode(jsonStr);
				String result_info= JsonUtils.parseResult(jsonStr);
				// Result code "11" marks success; any other code shows the server's message in a
				// toast.
				if("11".equals(code)){
					progersssDialog.dismiss();
					list_banner=JsonUtils.Healthy_Circle_Activity1(jsonStr);
					// Page views must exist before the adapter is set, because the adapter serves
					// them from imageViews.
					addDynamicView();
					vp_banner.setAdapter(new HomePageADAdapter());
					// Needs at least one banner entry; the listener only updates the title on a
					// later page change.
					tv_banner_title.setText(list_banner.get(0).get("title"));
					vp_banner.setOnPageChangeListener(new HomePageADChangeListener());
					startAd();
					list_CardTitle=JsonUtils.Healthy_Circle_Activity2(jsonStr);
					Log.i("as", "jsonStr="+list_CardTitle);
					// Header slots read indices 0 to 3, so this branch needs four featured circles
					// in the response.
					bitmapUtils.display(imageView1, list_CardTitle.get(0).get("img"));
					bitmapUtils.display(imageView2, list_CardTitle.get(1).get("img"));
					bitmapUtils.display(imageView3, list_CardTitle.get(2).get("img"));
					bitmapUtils.display(imageView4, list_CardTitle.get(3).get("img"));
					textView1.setText(list_CardTitle.get(0).get("name"));
					textView2.setText(list_CardTitle.get(1).get("name"));
					textView3.setText(list_CardTitle.get(2).get("name"));
					textView4.setText(list_CardTitle.get(3).get("name"));
					textView1_1.setText("发帖数："+list_CardTitle.get(0).get("card_num"));
					textView2_2.setText("发帖数："+list_CardTitle.get(1).get("card_num"));
					textView3_3.setText("发帖数："+list_CardTitle.get(2).get("card_num"));
					textView4_4.setText("发帖数："+list_CardTitle.get(3).get("card_num"));
					
					list_MyCorner=JsonUtils.Healthy_Circle_Activity3(jsonStr);
					
					// With no followed circles the empty-state text replaces the edit button.
					if(list_MyCorner.size()==0){
						tv_noCorner.setVisibility(View.VISIBLE);
						tv_editMyCorner.setVisibility(View.GONE);
					}else{
						tv_noCorner.setVisibility(View.GONE);
						tv_editMyCorner.setVisibility(View.VISIBLE);
					}
					adapter_myCorner.setList(list_MyCorner);
					adapter_myCorner.notifyDataSetChanged();
					
					list_Choiceness=JsonUtils.Healthy_Circle_Activity4(jsonStr);
					adapter_Choiceness.setList(list_Choiceness);
					Log.i("www", "list_Choiceness="+list_Choiceness);
					adapter_Choiceness.notifyDataSetChanged();
					
					list_allCorner=JsonUtils.Healthy_Circle_Activity5(jsonStr);
					// Run after list_MyCorner is replaced, so the follow flags it computes reflect
					// the new followed list.
					addsdatalist(jsonStr);
					adapter_AllCorner.setList(list_allCorners,list_MyCorner);
					adapter_AllCorner.notifyDataSetChanged();
				}else{
					Toast.makeText(Healthy_Circle_Activity.this, result_info+"", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("as", "j="+Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main&user_id=2");
				Toast.makeText(Healthy_Circle_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Rebuilds list_allCorners from data.all_circle, copying four fields and setting "if_follow"
	 * to "1" when the circle id is in list_MyCorner, otherwise "0".
	 */
	private void addsdatalist(String jsonStr) {
		// A new list on each call, so the adapter is given fresh data rather than entries appended
		// to the old list.
		list_allCorners=new ArrayList<Map<String,String>>();
		try {
			JSONObject jsonObject=new JSONObject(jsonStr);
			JSONObject object=jsonObject.getJSONObject("data");
			JSONArray array=object.getJSONArray("all_circle");
			for (int j = 0; j < array.length(); j++) {
				JSONObject job=array.getJSONObject(j);
				Map<String, String> map=new HashMap<String, String>();
				map.put("circle_id", job.getString("circle_id"));
				map.put("img", job.getString("img"));
				map.put("name", job.getString("name"));
				map.put("card_num", job.getString("card_num"));
				// Trace with followed ids 5 and 9: entry 9 first gets "0" at i=0, then "1" at i=1
				// and breaks; entry 7 gets "0" twice. With no followed circles the loop does not
				// run and the map has no "if_follow" key.
				for (int i = 0; i < list_MyCorner.size(); i++) {
					if(list_MyCorner.get(i).get("circle_id").equals(job.getString("circle_id"))){
						Log.i("www", "list_allCorner="+job.getString("circle_id"));
						map.put("if_follow", "1");
						break;
					}else if(!(list_MyCorner.get(i).get("circle_id").equals(job.getString("circle_id")))){
						Log.i("aa", "list_allCorner="+job.getString("circle_id"));
						map.put("if_follow","0");
					}
				} 
				list_allCorners.add(map);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("www", "list="+list_allCorners);
	}

	/**
	 * Resume refresh: same request as addDataList, but updates only the followed grid and the
	 * all-circle list, so banner page views are not added a second time.
	 */
	private void addDataLists(){
		dao=new UserDao(Healthy_Circle_Activity.this);
		listdao=dao.selectuser();
		String urls=null;
		if(listdao!=null&&listdao.size()>0){
			urls=Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main&user_id="+listdao.get(0).get("user_id");
		}else{
			urls=Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main";
		}
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET, 
				urls, 
		new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonStr=arg0.result;
				String code=JsonUtils.parseResultCode(jsonStr);
				String result_info= JsonUtils.parseResult(jsonStr);
				if("11".equals(code)){
					progersssDialog.dismiss();
					list_MyCorner=JsonUtils.Healthy_Circle_Activity3(jsonStr);
					
					if(list_MyCorner.size()==0){
						tv_noCorner.setVisibility(View.VISIBLE);
						tv_editMyCorner.setVisibility(View.GONE);
						// Resets the label when the list empties, so it no longer shows "完成" for a
						// hidden button.
						tv_editMyCorner.setText("编辑");
					}else{
						tv_noCorner.setVisibility(View.GONE);
						tv_editMyCorner.setVisibility(View.VISIBLE);
					}
					adapter_myCorner.setList(list_MyCorner);
					adapter_myCorner.notifyDataSetChanged();
					
					list_allCorner=JsonUtils.Healthy_Circle_Activity5(jsonStr);
					addsdatalist(jsonStr);
					adapter_AllCorner.setList(list_allCorners,list_MyCorner);
					adapter_AllCorner.notifyDataSetChanged();
				}else{
					Toast.makeText(Healthy_Circle_Activity.this, result_info+"", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("as", "j="+Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main&user_id=2");
				Toast.makeText(Healthy_Circle_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * For each banner entry, creates a cropped ImageView loaded from "img" and shows the matching
	 * dot; calling it again would append more views to imageViews.
	 */
	private void addDynamicView() {
		// 动态添加圆点图对应于滚动图片的数量
		for (int i = 0; i < list_banner.size(); i++) {
			ImageView imageView = new ImageView(this);
			bitmapUtils.display(imageView, list_banner.get(i).get("img"));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);

			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
	}
	//广播接收
	class UserBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridview_data();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back finishes the activity, and the event still passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Healthy_Circle_Activity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Closes the screen; its public void (View) signature is the form a layout click attribute
	 * calls.
	 */
	public void fanhui(View v)
	{
		this.finish();
	}
	
	/**
	 * Ends the analytics page session opened in onResume and logs a "purchase" event with fixed
	 * values on every pause.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("circle_optionhome page"); //统计页面
		MobclickAgent.onPause(this);
		//友盟单独参数统计
		HashMap<String, String> dict = new HashMap<String, String>();
		dict.put("type", "book");
		dict.put("quantity", "3"); 
		MobclickAgent.onEvent(this, "purchase", dict);
	}
	
	/**
	 * Reloads the followed grid and all-circle list after a follow change, clearing the grid's
	 * list first; on an empty result it forces the grid back to normal mode, so no hidden edit
	 * mode remains.
	 */
	private void gridview_data()
	{
		dao =new UserDao(Healthy_Circle_Activity.this);
		listdao=dao.selectuser();
		String urls=null;
		
		if(listdao!=null&&listdao.size()>0)
		{
			urls=Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main&user_id="+listdao.get(0).get("user_id");
		}
		else
		{
			urls=Url_url.url_base+Url_url.Healthy_Circle_Activity+"act=main";
		}
		
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1);
		http.send(HttpRequest.HttpMethod.GET,urls, 
				new RequestCallBack<String>() 
				{
	    			@Override
					public void onFailure(HttpException arg0, String arg1) 
	    			{
	    				Toast.makeText(Healthy_Circle_Activity.this,"网络故障:"+arg1, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) 
					{
						String jsonStr=arg0.result;
						String code=JsonUtils.parseResultCode(jsonStr);
						String result_info= JsonUtils.parseResult(jsonStr);
						
						// code.equals needs a non-null code from parseResultCode, unlike the
						// "11".equals form used in the load methods.
						if(code.equals("11"))
						{
							try {
								adapter_myCorner.clearList();
								
								list_MyCorner=JsonUtils.Healthy_Circle_Activity3(jsonStr);
								Log.i("www", ""+list_MyCorner);
								adapter_myCorner.setList(list_MyCorner);
								adapter_myCorner.notifyDataSetChanged();
								
								if(list_MyCorner.size()==0)
								{
									tv_editMyCorner.setText("编辑");
									tv_noCorner.setVisibility(View.VISIBLE);
									tv_editMyCorner.setVisibility(View.GONE);
									// setHide(true) plus invalidation rebuilds the grid items in
									// normal mode.
									adapter_myCorner.setHide(true);
									adapter_myCorner.notifyDataSetInvalidated();
								}else{
									tv_noCorner.setVisibility(View.GONE);
									tv_editMyCorner.setVisibility(View.VISIBLE);
								}
								
								list_allCorner=JsonUtils.Healthy_Circle_Activity5(jsonStr);
								addsdatalist(jsonStr);
								adapter_AllCorner.setList(list_allCorners,list_MyCorner);
								adapter_AllCorner.notifyDataSetChanged();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else{
							Toast.makeText(Healthy_Circle_Activity.this, result_info+"", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}// end gridview_data 
	
	
	/**
	 * Rows from UserDao.selectuser; the first row's "user_id" identifies the logged-in user, and
	 * null or empty means no one is logged in.
	 */
	List<Map<String,String>> listdao=new ArrayList<Map<String,String>>();
}
