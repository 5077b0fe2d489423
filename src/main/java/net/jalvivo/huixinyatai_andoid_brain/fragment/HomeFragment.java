/*
 * Builds the app's home screen. onCreateView inflates a header layout, binds its views in initView
 * and wires click handlers in setListener and in the onClick switch for the feature tiles. It then
 * starts two GET requests to the same home endpoint. addDoctor's callback fills the doctor list
 * and puts a carousel fragment into the banner, and addbaike's callback sizes and fills a one-row
 * disease grid. A scroll listener on the header's NotifyingScrollView fades the action bar
 * background in as the banner scrolls away, and swaps the search box for a second search field
 * once the banner is fully past. MobclickAgent calls report sessions, page starts and ends, and a
 * few events.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.DoctorInfo_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Doctor_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Encyclopedias_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Healthy_Circle_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.MainActivity;
import net.jalvivo.huixinyatai_andoid_brain.activity.News_Hospital_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Please_look_forward_toActivity;
import net.jalvivo.huixinyatai_andoid_brain.activity.RecoveredActivity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Self_testing_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Home_DiseasesAdapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.fragment_yishengAdapters;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.NotifyingScrollView;
import net.jalvivo.huixinyatai_andoid_brain.utils.NotifyingScrollView.OnScrollChangedListener;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;
import net.jalvivo.huixinyatai_andoid_brain.view.ListViewForScrollView;

/**
 * Doubles as the click listener for the feature tiles, so every tile bound in onCreateView routes
 * to the single onClick switch near the end of the class.
 */
public class HomeFragment extends Fragment implements OnClickListener{
	ListViewForScrollView xindeyinian;
	View view;
	FrameLayout banner;
	View headerView;
	private GridView grid_disease;
	List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	TextView editText, searchkuang_dis;
	CircleImageView icon,icontwo,iconthree;
	/**
	 * Writes the numeric value into the caller's map under "__ct__" before reporting, so the map
	 * passed in is changed; for example, value 1500 adds "__ct__" -> "1500".
	 */
	public static void onEvent(Context context, String id, HashMap<String,String> m, long value){
        m.put("__ct__", String.valueOf(value));
        MobclickAgent.onEvent(context, id, m);
    }
	public static void setCheckDevice(boolean b) {
	}
	public static void reportError(Context context, String errorInfo) {
	}
	BitmapUtils bitmapUtils;
	List<Map<String,String>> mainbaike = new ArrayList<Map<String,String>>();
	/**
	 * Starts with 18 empty slots, but addDoctor replaces the whole array with what
	 * JsonUtils.doctor returns, so its length after a response depends on that parser.
	 */
	String doctoro[]= new String[18];
	Url_url url_url = new Url_url();
	fragment_yishengAdapters adapter;
	/**
	 * Limits addDoctor's failure toast to the first failure for this fragment instance; nothing in
	 * this class sets it back to true.
	 */
	private boolean internet_flag = true;
	/**
	 * Does the same job for addbaike, so two failing requests show at most two toasts, one from
	 * each request.
	 */
	private boolean internet_flag2 = true;
	/**
	 * Read in onCreate. Dp2Px and setGridOptions multiply by it, so they return 0-based sizes if
	 * called before onCreate has run.
	 */
	float density;
	/**
	 * addDoctor replaces this list, and the same object is handed to the adapter and read by the
	 * item click handler, so list positions match the rows on screen.
	 */
	List<Map<String, String>> doclist = new ArrayList<Map<String, String>>();
	ImageView Doctop_List;
	private Home_DiseasesAdapter home_DiseasesAdapter;
	private ActionBar actionBar;
	private UserDao dao;
	protected MyFragments myFragment;
	protected FindFragment findFragment;
	/**
	 * Forwards the user id to the analytics library's profile sign-in.
	 */
	public static void onProfileSignIn(String userID) {
		MobclickAgent.onProfileSignIn(userID);
	}
	/**
	 * Records a profile sign-in under provider "WB", a "Forward" event and a social event built
	 * from fixed strings. All three take getActivity() as context, so it needs an attached
	 * activity.
	 */
	public void onProfileSignOff() {
		MobclickAgent.onProfileSignIn("WB", "userID");
		MobclickAgent.onEvent(getActivity(), "Forward");
		UMPlatformData umed = new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO, "user_id");
		umed.setGender(UMPlatformData.GENDER.MALE); // 用户性别
		umed.setWeiboId("weiboId");//可选字段

		MobclickAgent.onSocialEvent(getActivity(), umed);
	}
	public static void onProfileSignIn(String provider, String userID) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//检测在线参数
	    MobclickAgent.updateOnlineConfig(getActivity()); 
		//设置友盟日志
		AnalyticsConfig.enableEncrypt(false);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.onKillProcess(getActivity());
		MobclickAgent.setSessionContinueMillis(3000);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false); 
			// Density is read here, before onCreateView, because setGridOptions and Dp2Px later
			// use it for pixel sizes.
			density=getActivity().getResources().getDisplayMetrics().density;
			
			 // Holders are built once and shared by every ObjectAnimator the scroll listener
			 // creates. Fade-out runs alpha and scaleY from 1 to 0 so the search box fades and
			 // collapses vertically together; fade-in reverses both.
			 alphaFadeOutHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
			 scaleYFadeOutHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
			 alphaFadeInHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
			 scaleYFadeInHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
			 
		
	}
	 @Override  
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {  
			// If an earlier headerView is still attached to a parent, it is detached before the
			// new one is inflated below.
			if(headerView!=null){
		        ViewGroup parent=(ViewGroup)headerView.getParent();
		        if(parent!=null){
		        parent.removeView(headerView);	
		        	
		        	}
		        }
			 view = inflater.inflate(R.layout.actionbar, container,false);

		 	Utils.Search_Activity=0;
			// 实例化bitmap
			bitmapUtils =new BitmapUtils(getActivity());
			// 设置默认加载图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.da);
			// 设置加载图片错误
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
			// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves decoded
			// image memory but drops transparency.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			// 设置缓存
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDiskCacheEnabled(true);
			//初始化布局view
		headerView = inflater.inflate(R.layout.fragment_homehead, container, false);
        // Empties the shared static selection of bitmaps; the quanzi tile in onClick clears the
        // same list before opening its screen.
        Bimp.tempSelectBitmap.clear();
        System.gc(); // 虚拟机回收程序
        // Order matters here: initView looks up views in the headerView inflated just above, and
        // setListener dereferences those views, so it must follow initView. The two requests run
        // asynchronously, and their callbacks use adapter and home_DiseasesAdapter, which are
        // assigned further down in this method.
        initView();
		setListener();
		addDoctor();
		addbaike();
		  /**检测升级**/
		if(MainActivity.updateFlag==1){
			final View view_online = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_panben, null);
			TextView dialogTitle  = (TextView)view_online.findViewById(R.id.goudan);
			dialogTitle.setText("检测到新版本需要马上更新");
			final Button okButton = (Button)view_online.findViewById(R.id.onlinesure);
			final AlertDialog dialog =new AlertDialog.Builder(getActivity()).create();
			// setContentView on the dialog's window is called after show(), so the custom layout
			// replaces the default alert content in the window that show() has created.
			dialog.show();		
			dialog.getWindow().setContentView(view_online);	
			// AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it finds no text editor in its own
			// content; clearing it lets the input method work with the custom view.
			dialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);	
			RelativeLayout shab = (RelativeLayout)view_online.findViewById(R.id.shab);
			Button onlinesures =(Button)view_online.findViewById(R.id.onlinesures);
			onlinesures.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
								
				}
			});
			shab.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
							Log.i("as","as");
				}
			});
					
				okButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();        
				    intent.setAction("android.intent.action.VIEW");    
				    // Concatenating with "" means a null update_url becomes the text "null" rather
				    // than a null argument to Uri.parse.
				    Uri content_url = Uri.parse(""+MainActivity.update_url);   
				    intent.setData(content_url);  
				    startActivity(intent);
					dialog.dismiss();
				}
			});
		}
		
		adapter = new fragment_yishengAdapters(getActivity(), bitmapUtils);
		/*** 为xindeyinian_list添加适配器 */
		xindeyinian.setAdapter(adapter);		 
		/*** 添加adapter */
		home_DiseasesAdapter  = new Home_DiseasesAdapter(getActivity(),bitmapUtils);
		// 根容器渐变
		mActionBarBackgroundDrawable = getResources().getDrawable(R.drawable.white);
		mActionBarBackgroundDrawable.setAlpha(0);
		getActivity().getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
		actionBar=getActivity().getActionBar();
		 // 指定自定义的布局文件
        actionBar.setCustomView(R.layout.actionbar);

        // Only the custom view is displayed, so the default title and home icon are hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.show();
		/**监听**/
		scroll_view_pub = (NotifyingScrollView) headerView.findViewById(R.id.scroll_view_pub);
		scroll_view_pub.setOnScrollChangedListener(mOnScrollChangedListener);	
		// On versions before JELLY_BEAN_MR1 the callback sets the drawable on the action bar again
		// whenever the drawable invalidates itself, so alpha changes made while scrolling show up
		// on screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActionBarBackgroundDrawable.setCallback(mDrawableCallback);
        } 
		/**跳转到search界面**/
		searchIcon =(ImageView)getActivity().findViewById(R.id.wojiucaole);
		searchIcon .setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Utils.Search_Activity is set to 0 before each search launch, as it is at the
				// start of onCreateView.
				Utils.Search_Activity=0;
				Intent intent = new Intent(getActivity(),Search_Activity.class);
				startActivity(intent);
			}
		});
		/**桌面搜索**/
		editText = (TextView)getActivity().findViewById(R.id.searchkuang);
		searchkuang_dis = (TextView)getActivity().findViewById(R.id.searchkuang_dis);
		editText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utils.Search_Activity=0;
				Intent intent = new Intent(getActivity(),Search_Activity.class);
				startActivity(intent);
			}
		});
		home = (RelativeLayout) headerView.findViewById(R.id.home);

		quanzi = (RelativeLayout) headerView.findViewById(R.id.quanzi);

		jiuyi = (RelativeLayout) headerView.findViewById(R.id.jiuyi);

		baike = (RelativeLayout) headerView.findViewById(R.id.baike);
		kangfu = (RelativeLayout) headerView.findViewById(R.id.kangfu);
		health_vidio = (RelativeLayout) headerView.findViewById(R.id.health_vidio);
		point_mall = (RelativeLayout) headerView.findViewById(R.id.point_mall);
		kangfu.setOnClickListener(this);// 使用康复监听
		baike.setOnClickListener(this);
		jiuyi.setOnClickListener(this);
		home.setOnClickListener(this);
		quanzi.setOnClickListener(this);
		health_vidio.setOnClickListener(this);
		point_mall.setOnClickListener(this);
		boxone  = (RelativeLayout)headerView. findViewById(R.id.boxone);
		boxtwo  = (RelativeLayout) headerView.findViewById(R.id.boxtwo);
		boxthree  = (RelativeLayout) headerView.findViewById(R.id.boxthree);
		
		// Starts at the top; both request callbacks scroll back to the top after they fill their
		// lists.
		scroll_view_pub.smoothScrollTo(0, 0);
		return headerView;
	}		 
	/**
	 * Needs initView to have run first; every view used here is otherwise null.
	 */
	private void setListener(){
		/**更多*/
		moretwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),Doctor_Activity.class);
				startActivity(intent);
				
			}
		});
		/**更多*/
		moreone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),Self_testing_Activity.class);
				startActivity(intent);
			}
		});
		/**医生列表*/
		Doctop_List.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),Doctor_Activity.class);
				startActivity(intent);
				
			}
		});
		/**点击每一个疾病的跳转**/
		grid_disease.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long arg3) {
					// The disease tag is read from the clicked cell's tag stored under
					// R.id.grid_disease; if that tag was never set, null is sent as the
					// "disease_tag" extra.
					String disease_tag= (String) view.getTag(R.id.grid_disease);

				Intent intent = new Intent(getActivity(), Self_testing_Activity.class);
				intent.putExtra("disease_tag", disease_tag);
				startActivity(intent);	
			}
		});	
	}
	/**
	 * Only looks up views in headerView, so it must run after headerView is inflated in
	 * onCreateView.
	 */
	private void initView() {
		xindeyinian = (ListViewForScrollView)headerView. findViewById(R.id.xindeyinian);
		banner = (FrameLayout) headerView.findViewById(R.id.banner);
		/** 点击 */
		moretwo = (RelativeLayout) headerView.findViewById(R.id.moretwo);
		moreone = (RelativeLayout) headerView.findViewById(R.id.moreone);
		title = (TextView)headerView. findViewById(R.id.title);
		titletwo = (TextView) headerView.findViewById(R.id.titletwo);
		titlethree = (TextView) headerView.findViewById(R.id.titlethree);
		hosName = (TextView)headerView. findViewById(R.id.hosName);
		hosNametwo = (TextView) headerView.findViewById(R.id.hosNametwo);
		hosNamethree = (TextView)headerView. findViewById(R.id.hosNamethree);
		rank = (TextView) headerView.findViewById(R.id.rank);
		ranktwo = (TextView) headerView.findViewById(R.id.ranktwo);
		rankthree = (TextView)headerView. findViewById(R.id.rankthree);
		source = (TextView)headerView. findViewById(R.id.source);
		sourcetwo = (TextView)headerView. findViewById(R.id.sourcetwo);
		sourcethree = (TextView) headerView.findViewById(R.id.sourcethree);
		icon = (CircleImageView) headerView.findViewById(R.id.icon);
		icontwo = (CircleImageView)headerView. findViewById(R.id.icontwo);
		iconthree = (CircleImageView) headerView.findViewById(R.id.iconthree);
		grid_disease = (GridView) headerView. findViewById(R.id.grid_diseases);
		Doctop_List = (ImageView)headerView. findViewById(R.id.Doctop_List);
	}
	private NotifyingScrollView scroll_view_pub;
	
	/**
	 * Drives two effects from the vertical scroll offset t: the action bar background alpha, and
	 * the switch between the two search fields at the bottom edge of the banner.
	 */
	private OnScrollChangedListener mOnScrollChangedListener =new NotifyingScrollView
			.OnScrollChangedListener() {
		
		
		@Override
		public void onScrollChanged(ScrollView who, int l, int t, int oldl,int oldt) { 
		 // Worked example: banner 600 px, action bar 150 px gives headerHeight 450. At t = 225 the
		 // ratio is 0.5 and the alpha is 127; t = -10 clamps to 0; any t of 450 or more gives 255.
		 // If the two heights are equal, 0f/0 is NaN and the int cast gives alpha 0.
		 final int headerHeight = headerView.findViewById(R.id.banner).getHeight() - getActivity().getActionBar().getHeight(); 
       final float ratio = (float) Math.min(Math.max(t, 0), headerHeight) / headerHeight;		     
       final int newAlpha = (int) (ratio * 255);	      
       mActionBarBackgroundDrawable.setAlpha(newAlpha); 
       
        final int bannerHeight = banner.getHeight() ;
        // bannerRatio is exactly 1f only once t reaches the full banner height. With a 600 px
        // banner, t = 600 gives 1f, while t = 599 gives about 0.998 and counts as below the edge.
        final float bannerRatio = (float) Math.min(Math.max(t, 0), bannerHeight) / bannerHeight;	      
       float ratioss =1-ratio ;    
        // fadeOutCount and fadeInCount make each branch run once per crossing of the banner edge. The
        // fade-out re-arms the fade-in by zeroing fadeInCount, and the fade-in re-arms the fade-out
        // by zeroing fadeOutCount. Without them, every scroll event past the edge would restart the
        // animations.
        if(bannerRatio==1f&&fadeOutCount==0){
        	 // Collapses editText over 500 ms and makes searchkuang_dis visible, fading it in over
        	 // 1000 ms.
        	 ObjectAnimator.ofPropertyValuesHolder(editText
     				, alphaFadeOutHolder, scaleYFadeOutHolder)
     				.setDuration(500).start();
     		searchkuang_dis.setVisibility(View.VISIBLE);
     		ObjectAnimator.ofFloat(searchkuang_dis, "alpha", 0f,1f).setDuration(1000).start();
     		  fadeOutCount++; fadeInCount=0;
     }else if(bannerRatio<1f&&fadeInCount==0){
    	 // Brings editText back over 500 ms. searchkuang_dis is hidden with GONE at once, without
    	 // a fade.
    	 ObjectAnimator.ofPropertyValuesHolder(editText
   				, alphaFadeInHolder, scaleYFadeInHolder)
   				.setDuration(500).start();
    	 fadeOutCount=0;
    	 searchkuang_dis.setVisibility(View.GONE);
    	 fadeInCount++;//保证执行一次
     }
	     	 

      }


	};
	/**
	 * fadeInCount starts at 1 so the fade-in branch cannot fire before the first fade-out.
	 */
	int fadeOutCount=0;  int fadeInCount=1;
	/**
	 * 根据疾病条目数设置横向GridView的宽度与列数
	 */
	private void setGridOptions() {

		// Column width is 115 dp, but the grid width allows 119 dp plus 10 dp of spacing per item.
		// At density 2 with 5 items: 5*119*2 + 0.5 + 20*5 = 1290.5, giving 1290 px. An empty list
		// gives width 0 and 0 columns.
		int itemWidth = Dp2Px(getActivity(), 115); // 每个栏目的item宽度
		int num = mainbaike.size();
		float hei = (float) (num);

		// 根据item的多少，来设定gridview的宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(hei*119*density+0.5f+Dp2Px(getActivity(), 10)*num),LinearLayout.LayoutParams.MATCH_PARENT);
		grid_disease.setLayoutParams(params);
		grid_disease.setColumnWidth(itemWidth);
		grid_disease.setHorizontalSpacing(Dp2Px(getActivity(), 10));
		grid_disease.setStretchMode(GridView.NO_STRETCH);
		// Setting the column count to the item count lays every disease in a single row.
		grid_disease.setNumColumns(num);
		// The adapter receives the mainbaike list object itself before it is attached to the grid.
		home_DiseasesAdapter.setList(mainbaike);
		grid_disease.setAdapter(home_DiseasesAdapter);
	}

	/**
	 * The context argument is ignored; the cached density is used instead. Adding 0.5f rounds
	 * positive values to the nearest pixel: 115 dp at density 1.5 is 172.5 + 0.5 = 173.
	 */
	public int Dp2Px(Context context, float dp) {
		return (int) (density * dp + 0.5f);
	}
	/** 加载首页医生列表 */
	private void addDoctor() {
		// Requests the same URL as addbaike; this callback reads the doctor fields and the other
		// one reads the disease list.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,Url_url.url_base+Url_url.New_Mian_Home_Fragment, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response can arrive after the fragment has lost its activity. Returning here
				// skips the Toast and adapter work that need a context.
				if (getActivity() == null) return;
				String jsonStr = responseInfo.result;
				// A result code of "11" marks a successful response; any other code shows the
				// server's result text instead.
				String code = JsonUtils.parseResultCode(jsonStr);
				String resultInfo = JsonUtils.parseResult(jsonStr);
				// doctoro and doclist are replaced before the code is checked, so a non-success
				// response still overwrites them.
				doctoro = JsonUtils.doctor(jsonStr);
							
				doclist = JsonUtils.doctorlist(jsonStr);
				if (code == "11" || code.equals("11")) {
					/*** 网络正常且返回的有列表 */
					if (list.size() > 0 || list != null) {
						// The adapter receives the same doclist object that the click handler
						// below indexes, so row N opens the doctor whose "_id" is at position N.
						adapter.setList(doclist);
						adapter.notifyDataSetChanged();
						try {
							/** 跳转到医生详情 */
							xindeyinian.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									Intent intent2 = new Intent(getActivity(), DoctorInfo_Activity.class);
									intent2.putExtra("_id", "" + doclist.get(arg2).get("_id"));
									startActivity(intent2);
								}
							});
							/**轮播**/
							carouselFragment = new CarouselFragment();
							changeFragment(carouselFragment);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				} else {
					Toast.makeText(getActivity(), "" + resultInfo, Toast.LENGTH_SHORT).show();
				}
				scroll_view_pub.smoothScrollTo(0, 0);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				try {
					// Only the first failure shows a toast. The try block catches a Toast failure,
					// for example when the fragment no longer has an activity.
					if (internet_flag) {
						internet_flag = false;
						Toast.makeText(getActivity(), "对不起加载失败，请检查网络....", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/** 添加疾病 */
	private void addbaike() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,Url_url.url_base+Url_url.New_Mian_Home_Fragment, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) return;
				String jsonStr = responseInfo.result;
				String code = JsonUtils.parseResultCode(jsonStr);
				String resultInfo = JsonUtils.parseResult(jsonStr);
				if (code == "11" || code.equals("11")) {
					/*** 网络正常且返回的有列表 */
					if(list.size() > 0 || list != null){
						// mainbaike is replaced only on a success code; setGridOptions then
						// resizes the grid for the new item count.
						mainbaike = JsonUtils.mainbaike(jsonStr);
						setGridOptions();
					}
				}else{
					Toast.makeText(getActivity(), "" + resultInfo, Toast.LENGTH_SHORT).show();
				}
				scroll_view_pub.smoothScrollTo(0, 0);
			}

			/*** 用来监听总大小和已传输的大小 */
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			/*** 开始请求时执行 */
			@Override
			public void onStart() {
				super.onStart();
			}

			/*** 请求失败时执行 */
			@Override
			public void onFailure(HttpException error, String msg) {
				// The request URL is logged on every failure, even when the one-time toast has
				// already been shown.
				Log.i("aa", Url_url.url_base+Url_url.New_Mian_Home_Fragment);
				if(internet_flag2){
					internet_flag2 = false;
						try {
							Toast.makeText(getActivity(), "对不起加载失败，请检查网络...", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		});
	}
	/**跳转到轮播*/
	void changeFragment(CarouselFragment f) {
		// Uses the activity's FragmentManager rather than a child manager, so the carousel belongs
		// to the activity even though its container is inside headerView. That is why
		// onDestroyView removes it explicitly.
		FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
		 fragmentTransaction.replace(R.id.banner,f);
	        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	        // commitAllowingStateLoss commits even after the activity has saved its state, where
	        // commit() would throw IllegalStateException; the change may be lost if that state is
	        // restored.
	        fragmentTransaction.commitAllowingStateLoss();
	}
	protected CarouselFragment carouselFragment;
	RelativeLayout home,quanzi,jiuyi,baike ,kangfu,health_vidio;
	RelativeLayout point_mall;
	/**
	 * Removes the activity-owned carousel when this fragment's view goes away, so it does not stay
	 * behind without its banner container. Any exception from the removal is printed, not thrown.
	 */
	@SuppressLint("NewApi")
	@Override
    public void onDestroyView() {
        super.onDestroyView();

        if (carouselFragment != null) {
        	FragmentManager f = getFragmentManager();
            if (f != null) {
            	FragmentTransaction ft = f.beginTransaction();
                if (ft != null) {
                    try{
                       ft.remove(carouselFragment).commitAllowingStateLoss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
	}
	TextView hosName,hosNametwo,hosNamethree,rank,ranktwo ,rankthree,source ;
	TextView sourcetwo,sourcethree,title,titletwo,titlethree;
	RelativeLayout boxone,boxtwo,boxthree,top;
	RelativeLayout moreone,moretwo;
	ImageView searchIcon;
	ListView listview;
	private List<Map<String,String>> listdao;
	FrameLayout tuone,tutwo,tuthree,tufour,tufive,tusix,tuseven,tueight;
	Button tutxtone,tutxttwo,tutxtthree,tutxtfour,tutxtfive,tutxtsix,tutxtseven,tutxteight;

	/**
	 * Shared by the action bar and the scroll listener; its alpha (0 to 255) sets how opaque the
	 * action bar background is.
	 */
	private Drawable mActionBarBackgroundDrawable;

	private PropertyValuesHolder alphaFadeOutHolder;

	private PropertyValuesHolder scaleYFadeOutHolder;

	private PropertyValuesHolder alphaFadeInHolder;

	private PropertyValuesHolder scaleYFadeInHolder;

	/**
	 * Only invalidateDrawable acts: it sets the drawable on the action bar again. Scheduling
	 * requests are ignored.
	 */
	private Drawable.Callback mDrawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        	getActivity().getActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    };

	
	/**
	 * Maps each tile id to the screen it opens; kangfu and point_mall both open
	 * Please_look_forward_toActivity, and unknown ids do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(getActivity(), Encyclopedias_Activity.class);
			startActivity(intent);
			break;
		case R.id.jiuyi:
			// 就医，医院
			Intent intent3 = new Intent(getActivity(), News_Hospital_Activity.class);
			startActivity(intent3);
			break;
		case R.id.quanzi:
			// The shared bitmap selection is emptied before the circle screen opens, as it is in
			// onCreateView.
			Bimp.tempSelectBitmap.clear();
			Intent intent4_1 = new Intent(getActivity(),Healthy_Circle_Activity.class);
			startActivity(intent4_1);
			break;
		case R.id.baike:
			Intent intent4 = new Intent(getActivity(),Self_testing_Activity.class);
			startActivity(intent4);
			break;
		case R.id.kangfu:// 康复事件
			startActivity(new Intent(getActivity(), Please_look_forward_toActivity.class));
			break;
		case R.id.health_vidio:
			startActivity(new Intent(getActivity(), RecoveredActivity.class));
			break;
		
		case R.id.point_mall:
			startActivity(new Intent(getActivity(), Please_look_forward_toActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Activity duration tracking is turned off in onCreate, so this page is tracked by hand
		// with onPageStart here and onPageEnd in onPause.
		MobclickAgent.onPageStart("HomeFragment");
		MobclickAgent.onResume(getActivity()); 
     
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment"); 
		MobclickAgent.onPause(getActivity());
		// Every pause also reports a "purchase" event with the fixed values type "book" and
		// quantity "3".
		HashMap<String,String> homeAction = new HashMap<String,String>();
		homeAction.put("type","book");
		homeAction.put("quantity", "3");
		MobclickAgent.onEvent(getActivity(), "purchase", homeAction);
	}
}
