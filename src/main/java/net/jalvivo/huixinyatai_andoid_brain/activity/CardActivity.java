/*
 * Shows the cards posted in one circle, with a header row above a pull-to-refresh list. The header
 * holds the circle's picture, name, post count, a follow control and a short list of flagged
 * cards. The circle id, picture, name, count and the caller's followed-circles list arrive as
 * intent extras and fill the header before any request returns. downCard appends a page of cards
 * and serves the first load and load-more, while downCards replaces every list with page 0 and
 * serves refresh, resume and the registered broadcast. addDataLists and the follow button keep the
 * shared isCare flag in step with the server, and that flag decides whether publishing is allowed.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;
import net.jalvivo.huixinyatai_andoid_brain.view.MyGridView;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

import spl.android.utils.TimeUtils;

/**
 * 进入卡片列表
 */
public class CardActivity extends Activity implements XListView.IXListViewListener {
	/**
	 * Dismissed by the load callbacks; the broadcast receiver replaces it with a fresh instance
	 * before each reload.
	 */
	private ProgersssDialog progersssDialog;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	TextView texrs;

	/**
	 * 圈子的头部卡片
	 */
	private View headView;
	/**
	 * 头部卡片的分类热精
	 */
	private ListView lv_headcontainer;
	/**
	 * 头部卡片上的内容
	 */
	private ImageView iv_quanzi;
	private TextView tv_quanzi;
	private TextView tv_topiccount;
	/**
	 * 卡片的下拉列表
	 */
	private XListView card_Xlist;
	/**
	 * 卡片的内容
	 */
	private List<Map<String, Object>> list_cardContent;
	private CardAdapter cardAdapter;
	/**
	 * 卡片的头部信息
	 */
	private List<Map<String, String>> list_cardHead;
	private List<Map<String, String>> list_cardHeads;
	private HeadViewAdapter headAdapter;
	private List<Map<String, String>> list_head;

	private UserDao dao;
	List<Map<String, String>> listdao = new ArrayList<Map<String, String>>();
	private Handler handler = new Handler();
	/**
	 * 添加卡片
	 */
	RelativeLayout alarm_clock;
	/**
	 * Offset that getData and getDataHead advance in steps of 5.
	 */
	int start = 0;
	/**
	 * Time of the last load-more, in milliseconds; it stays 0 until the first load-more finishes,
	 * and onLoadComplete shows it as the refresh time.
	 */
	long lastUpdate = 0;
	/**
	 * Page number sent as the page parameter: 0 on first load, raised by one per load-more and
	 * reset to 0 by refresh, resume and the broadcast.
	 */
	int pno = 0;
	/**
	 * Overwritten from the "circle_id" extra in onCreate; it keys every request and the
	 * followed-circle match.
	 */
	private String circle_id = "";String image;
	String card_num;
	/**
	 * Followed circles, each map carrying a "circle_id"; first taken from the intent, then
	 * replaced by the list that the act=main request returns.
	 */
	private List<Map<String, String>> list_MyCorner = new ArrayList<Map<String, String>>();
	/**
	 * Set to true when this circle's id is found among the followed circles or a follow request
	 * succeeds; nothing here sets it back to false. It picks which of the two header rows shows
	 * and whether publishing is allowed.
	 */
	private boolean isCare=false;
	RelativeLayout rl_addCricle ,rl_isCare;
	/**
	 * Order matters here. isCare is computed before initHeadView because the header reads it to
	 * hide one of its two rows. initView runs before the title is set and before setListener
	 * touches alarm_clock and card_Xlist. The receiver registered here is unregistered in
	 * onDestroy, and the first page is fetched while pno is still 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_card);
		progersssDialog = new ProgersssDialog(this);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDiskCacheEnabled(true);// 设置启用缓存
		bitmapUtils.configMemoryCacheEnabled(true);// 设置启用地内存缓存，默认开启
		inflater = LayoutInflater.from(this); 
		try {
			circle_id = getIntent().getStringExtra("circle_id");
			image=getIntent().getStringExtra("img");
			card_num=getIntent().getStringExtra("card_num");
			list_MyCorner=(List<Map<String, String>>) getIntent().getSerializableExtra("list_MyCorner");
			
			Log.i("asd","circle_id="+circle_id+"  ,image="+image+"  ,card_num="+card_num+",  list_MyCorner="+list_MyCorner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A row whose "circle_id" matches marks the circle as followed; a duplicate match just
		// sets the flag again.
		for (int i = 0; i < list_MyCorner.size(); i++) {
			if (list_MyCorner.get(i).get("circle_id").equals(circle_id)) {
				isCare = true;//是
			}
		}
		dao = new UserDao(this);
		listdao = dao.selectuser();
		initHeadView();
		initView();
		texrs.setText(getIntent().getStringExtra("name"));

		headAdapter = new HeadViewAdapter();
		lv_headcontainer.setAdapter(headAdapter);
		cardAdapter = new CardAdapter();
		card_Xlist.setAdapter(cardAdapter);
		// The header is added as a list row, so the positions passed to the list's item clicks
		// count it.
		card_Xlist.addHeaderView(headView);
		refreshBroadCastReceiver = new RefreshBroadCastReceiver();
		registerReceiver(refreshBroadCastReceiver, new IntentFilter("wangfeidashabi"));
		setListener();
		downCard(pno);
	}

	/**
	 * Lets the first onResume skip reloading, because onCreate has just started the first page
	 * load.
	 */
	private boolean startFlag = true;

	/**
	 * On later resumes, for example after returning from a card or from publishing, it re-reads
	 * the follow state and reloads page 0, replacing the list. The analytics page-start and resume
	 * calls pair with those in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();Log.i("as", "www");
		if(!startFlag){
			addDataLists();
			pno = 0;
			downCards(pno);
		}
		MobclickAgent.onPageStart("circle_optionlist");
		MobclickAgent.onResume(this); // 统计时长
		startFlag = false;
	}
	/**
	 * Requests act=main from the circle service, adding user_id when a local user row exists. On
	 * result code "11" it reruns the circle_id match and shows either the follow row or the
	 * followed row; any other code shows the returned message as a toast.
	 */
	private void addDataLists() {
		String urls="";
		dao = new UserDao(this);
		listdao = dao.selectuser();
		if (listdao != null && listdao.size() > 0) {
			urls = Url_url.url_base + Url_url.Healthy_Circle_Activity+ "act=main"+"&user_id="+listdao.get(0).get("user_id");
		}else{
			urls = Url_url.url_base + Url_url.Healthy_Circle_Activity+ "act=main";
		}
		HttpUtils http = new HttpUtils();
		// Sets a one-millisecond cache expiry on this HttpUtils so a repeated GET goes back to the
		// server instead of reusing a cached reply; every request in this class does the same.
		http.configCurrentHttpCacheExpiry(1 * 1);
		http.send(HttpRequest.HttpMethod.GET, urls, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonStr = responseInfo.result;
				String code = JsonUtils.parseResultCode(jsonStr);
				String result = JsonUtils.parseResult(jsonStr);
				if ("11".equals(code) || code == "11") {
					progersssDialog.dismiss();
					list_MyCorner=JsonUtils.Healthy_Circle_Activity3(jsonStr);
					Log.i("as", "list_MyCorner=" + String.valueOf(list_MyCorner));
					for (int i = 0; i < list_MyCorner.size(); i++) {
						if (list_MyCorner.get(i).get("circle_id").equals(circle_id)) {
							isCare = true;//是
						}
					}
					if(isCare){
						rl_addCricle.setVisibility(View.GONE);
						rl_isCare.setVisibility(View.VISIBLE);
					}else{
						rl_addCricle.setVisibility(View.VISIBLE);
						rl_isCare.setVisibility(View.GONE);
					}
					// Calling setListener again replaces each listener with a new instance; the
					// listeners read isCare when clicked, so they see the value just computed.
					setListener();
		
				} else {
					Toast.makeText(CardActivity.this, "" + result	,Toast.LENGTH_SHORT).show();
				}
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
				Log.i("as", "j=" + Url_url.url_base
						+ Url_url.Healthy_Circle_Activity + "act=main&user_id=2");
				Toast.makeText(CardActivity.this, "加载失败，请检查网络",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Unregisters the receiver registered in onCreate so the registration does not outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshBroadCastReceiver);
	}

	/**
	 * Wires the click handlers for the card list, the publish button, the flagged-card list and
	 * the follow row. Calling it again replaces the previous listeners rather than adding more.
	 */
	private void setListener() {
		card_Xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// getItemAtPosition goes through the list's wrapping adapter, so rows added with
				// addHeaderView, like headView, return null and are skipped; card rows return the
				// map from CardAdapter.
				Map<String, Object> map_item = (Map<String, Object>) parent
						.getItemAtPosition(position);
				if (null != map_item) {
					String card_id = (String) map_item.get("card_id");
					if (card_id != null && !"".equals(card_id)) {
						Intent intent = new Intent();
						intent.setClass(CardActivity.this, CardInfoActivity.class);
						Log.i("aar", "card_id="+card_id);
						intent.putExtra("card_id", card_id);
						startActivity(intent);
					}
				}
			}

		});
		alarm_clock.setOnClickListener(new View.OnClickListener() {
			
			private Intent intent;
			
			public void onClick(View v) {
				// The local user table decides login. An empty result first sets the static
				// loginFromContent flag on Content_Info_Activity and then opens Login_Activity.
				List<Map<String, String>> user = dao.selectuser();        
				if (user.size()==0||user==null) {										
					Content_Info_Activity.loginFromContent="1";
					startActivity(new Intent(CardActivity.this,
							Login_Activity.class));
				} else {
					// Publishing opens PublishTopicActivity with this circle's id only while
					// isCare is true; otherwise a toast asks the user to follow first.
					if(isCare){
					intent=new Intent(CardActivity.this,PublishTopicActivity.class);
					intent.putExtra("circle_id", circle_id);
					Log.i("www", "circle_idC="+circle_id);
					startActivity(intent);
					}else{
						Tools.showToast(getApplicationContext(), "您还没有关注该圈子，请先关注");
					}
				}
			}
		});
		lv_headcontainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// position indexes list_cardHead directly because the header adapter was given
				// that same list through setLists.
				if (list_cardHead != null && list_cardHead.size() > 0) {
					Intent intent = new Intent(CardActivity.this,
							CardInfoActivity.class);
					intent.putExtra("card_id",
							list_cardHead.get(position).get("card_id"));
					startActivity(intent);
				}
			}
		});
		// Follow control: sends act=care with the stored user_id and the circle_id. A logged-out
		// user is sent to login instead, and an empty circle_id sends nothing.
		rl_addCricle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dao = new UserDao(CardActivity.this);
				listdao = dao.selectuser();
				if (listdao != null && listdao.size()>0 ) {
					if(!TextUtils.isEmpty(circle_id)){
						HttpUtils http = new HttpUtils();
						http.configCurrentHttpCacheExpiry(1 * 1);
						http.send(
						HttpRequest.HttpMethod.GET,
						Url_url.url_base+Url_url.Healthy_Circle_Activity_2
						+"act=care"+"&user_id="+listdao.get(0).get("user_id")+"&circle_id="+circle_id,
						new RequestCallBack<String>() {

							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(CardActivity.this, "网络故障:"+arg1, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String jsonStr = responseInfo.result;	
								String code = JsonUtils.parseResultCode(jsonStr);
								String result = JsonUtils.parseResult(jsonStr);
								
								// On code "11" the flag is set before the rows swap, so a later
								// publish tap is allowed without another request. A
								// "quanziguanzhu" broadcast then goes to any receiver registered
								// for that action.
								if (code.equals("11") || code == "11") {
									try {
										isCare = true;
										rl_addCricle.setVisibility(View.GONE);
										rl_isCare.setVisibility(View.VISIBLE);
										Toast.makeText(CardActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
										
										sendBroadcast(new Intent("quanziguanzhu"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									Toast.makeText(CardActivity.this, "" + result	,Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}else {
					Content_Info_Activity.loginFromContent="1";
					startActivity(new Intent(CardActivity.this,	Login_Activity.class));
				}
			
			}
		});
	}

	private RefreshBroadCastReceiver refreshBroadCastReceiver;

	/**
	 * Reloads page 0 whenever an intent with the action registered in onCreate arrives. A new
	 * ProgersssDialog is created before each reload, and downCards dismisses it when a reply
	 * succeeds.
	 */
	class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			progersssDialog = new ProgersssDialog(CardActivity.this);
			pno = 0;
			downCards(pno);
		}

	}

	/**
	 * Fetches one page with act=info and appends its cards through setList, so pages accumulate:
	 * page 0 fills the empty list and page 1 is added after it. On success the header picture,
	 * name and post count come from the first entry of getCardHeads. A non-"11" code shows the
	 * server message instead.
	 */
	private void downCard(int pno) {
		Log.i("as", "j=" + Url_url.url_base + Url_url.Healthy_Circle_Activity
				+ "act=info" + "&circle_id=" + circle_id + "&page=" + pno);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1 * 1);
		http.send(HttpRequest.HttpMethod.GET,Url_url.url_base + Url_url.Healthy_Circle_Activity+ "act=info"+ "&circle_id=" + circle_id + "&page=" + pno,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						Log.i("as", "j=" + jsonStr);
						String code = JsonUtils.parseResultCode(jsonStr);
						String result = JsonUtils.parseResult(jsonStr);
						if ("11".equals(code) || code == "11") {
							list_cardContent = JsonUtils.getCardContent(jsonStr);
							// The hot and essence rows are page 0's; later pages keep them.
							if (pno == 0) list_cardHead = JsonUtils.getCardHead(jsonStr);
							list_cardHeads = JsonUtils.getCardHeads(jsonStr);
							bitmapUtils.display(iv_quanzi, list_cardHeads.get(
									0).get("img"));
							tv_quanzi.setText(list_cardHeads.get(0).get("name"));
							tv_topiccount.setText("发帖数："+list_cardHeads.get(0).get("card_num"));
							progersssDialog.dismiss();
							headAdapter.setLists(list_cardHead);
							Log.i("www", "list_cardHead="+ String.valueOf(list_cardHead));
							headAdapter.notifyDataSetChanged();
							// setList appends rather than replaces, which is what lets load-more
							// extend the list.
							cardAdapter.setList(list_cardContent);
							cardAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(CardActivity.this, "" + result,
									Toast.LENGTH_SHORT).show();
						}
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
						Toast.makeText(CardActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Sends the same request as downCard but replaces every list. setLists makes each adapter hold
	 * the parsed list itself, which drops any earlier pages. Refresh, resume and the broadcast
	 * call it with pno 0.
	 */
	private void downCards(int pno) {
		Log.i("as", "j=" + Url_url.url_base + Url_url.Healthy_Circle_Activity
				+ "act=info" + "&circle_id=" + circle_id + "&page=" + pno);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(1 * 1);
		http.send(HttpRequest.HttpMethod.GET,Url_url.url_base + Url_url.Healthy_Circle_Activity+ "act=info"+ "&circle_id=" + circle_id + "&page=" + pno,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						Log.i("as", "j=" + jsonStr);
						String code = JsonUtils.parseResultCode(jsonStr);
						String result = JsonUtils.parseResult(jsonStr);
						if ("11".equals(code) || code == "11") {
							list_cardContent = JsonUtils.getCardContent(jsonStr);
							// Unlike in downCard, the flagged header rows are refreshed on every
							// call here.
							list_cardHead = JsonUtils.getCardHead(jsonStr);
							list_cardHeads = JsonUtils.getCardHeads(jsonStr);
							bitmapUtils.display(iv_quanzi, list_cardHeads.get(
									0).get("img"));
							tv_quanzi.setText(list_cardHeads.get(0).get("name"));
							tv_topiccount.setText("发帖数："+list_cardHeads.get(0).get("card_num"));
							progersssDialog.dismiss();
							headAdapter.setLists(list_cardHead);
							Log.i("www", "list_cardHead="+ String.valueOf(list_cardHead));
							headAdapter.notifyDataSetChanged();
							cardAdapter.setLists(list_cardContent);
							cardAdapter.notifyDataSetChanged();
							progersssDialog.dismiss();
						} else {
							Toast.makeText(CardActivity.this, "" + result,
									Toast.LENGTH_SHORT).show();
						}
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
						Toast.makeText(CardActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Builds the header from intent data alone, so the picture, name and post count show before
	 * the first reply; downCard and downCards later overwrite the same views. Exactly one of the
	 * follow and followed rows stays visible, chosen by isCare.
	 */
	private void initHeadView() {
		headView = inflater.inflate(R.layout.item_cardhead, null);
		// 设置圈子头像，名称，发帖数
		iv_quanzi = (ImageView) headView.findViewById(R.id.iv_quanzi);
		bitmapUtils.display(iv_quanzi,image);
		tv_quanzi = (TextView) headView.findViewById(R.id.tv_quanzi);
		tv_quanzi.setText(getIntent().getStringExtra("name"));
		tv_topiccount = (TextView) headView.findViewById(R.id.tv_topiccount);
		rl_addCricle = (RelativeLayout) headView.findViewById(R.id.rl_addCricle);
		rl_isCare = (RelativeLayout) headView.findViewById(R.id.rl_isCare);	
		if(isCare) rl_addCricle.setVisibility(View.GONE);else rl_isCare.setVisibility(View.GONE);
		tv_topiccount.setText(card_num);
		// 设置卡片头部listview中的数据
		lv_headcontainer = (ListView) headView
				.findViewById(R.id.lv_headcontainer);
		list_head = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 3; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "jing");
			map.put("content", "巴拉拉小魔仙" + i);
			list_head.add(map);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "re");
		map.put("content", "東京熱");
		list_head.add(map);
	}

	/**
	 * Enables pull-to-load on the card list and routes its refresh and load-more callbacks to this
	 * activity.
	 */
	private void initView() {
		texrs = (TextView) findViewById(R.id.texrs);
		card_Xlist = (XListView) findViewById(R.id.card_Xlist);
		card_Xlist.setXListViewListener(this);
		card_Xlist.setPullLoadEnable(true);

		alarm_clock = (RelativeLayout) findViewById(R.id.alarm_clock);
	}

	public void fanhui(View v) {
		this.finish();
	}

	/**
	 * After a 2000 ms delay it reloads the follow state and page 0, then stops the indicators at
	 * once. They therefore close when the requests are sent, not when the replies arrive.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			public void run() {
				addDataLists();
				pno = 0;
				downCards(pno);			
				onLoadComplete();			
			}
		}, 2000);
	}

	/**
	 * Stops both pull indicators and shows lastUpdate, formatted by TimeUtils, as the refresh
	 * time; before any load-more that value is still 0.
	 */
	protected void onLoadComplete() { // 加载完成
		card_Xlist.stopRefresh();
		card_Xlist.stopLoadMore();
		card_Xlist.setRefreshTime(TimeUtils.getTime(lastUpdate));
	}

	protected List<Map<String, Object>> getData() { // 为列表加载数据
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = start; i < start + 5; i++) {
			list.addAll(list);
		}
		start += 5;
		return list;
	}
	protected List<Map<String, String>> getDataHead() { // 为列表加载数据
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = start; i < start + 5; i++) {
			list.addAll(list);
		}
		start += 5;
		return list;
	}
	/**
	 * After 2000 ms it raises pno and appends that page: starting from page 0, the first pull asks
	 * for page 1 and the next for page 2. lastUpdate is stamped after onLoadComplete, so the time
	 * shown belongs to the previous load-more.
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			public void run() {
				pno = pno + 1;
				downCard(pno);
		
				onLoadComplete();
				lastUpdate = System.currentTimeMillis();
			}
		}, 2000);
	}
	/**
	 * Ends the analytics page and the session timing started in onResume.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("circle_optionlist");
        //友盟统计时长
        MobclickAgent.onPause(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "book");
		map.put("quantity", "3");
		MobclickAgent.onEvent(this, "purchase", map);
    }
	/**
	 * Binds card maps to rows using the keys icon_path, nick_name, add_time, praise_num,
	 * replies_num, title, content and img. setList adds the given entries to its own list, while
	 * setLists adopts the caller's list; listclear empties whichever list it currently holds.
	 */
	class CardAdapter extends BaseAdapter {
		private List<Map<String, Object>> list_card = new ArrayList<Map<String, Object>>();
		/**
		 * Overwritten on every row bind, so it only ever holds the images of the row bound last.
		 */
		private List<String> list_imge = new ArrayList<String>();
		private List<String> list_imge_gv = new ArrayList<String>();

		public void listclear() {
			list_card.clear();
		}
		public void setList(List<Map<String, Object>> list_card) {
			this.list_card.addAll(list_card);
		}
		public void setLists(List<Map<String, Object>> list_card) {
			this.list_card=list_card;
		}
		@Override
		public int getCount() {
			return list_card.size();
		}

		@Override
		public Object getItem(int position) {
			return list_card.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CardContentViewHolder holder = null;
			// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				holder = new CardContentViewHolder();
				convertView = inflater.inflate(R.layout.item_cardcontent, null);
				holder.iv_carduserhead = (CircleImageView) convertView
						.findViewById(R.id.iv_carduserhead);
				holder.tv_cardusername = (TextView) convertView
						.findViewById(R.id.tv_cardusername);
				holder.tv_cardtime = (TextView) convertView
						.findViewById(R.id.tv_cardtime);
				holder.tv_dianzancount = (TextView) convertView
						.findViewById(R.id.tv_dianzancount);
				holder.tv_pingluncount = (TextView) convertView
						.findViewById(R.id.tv_pingluncount);
				holder.tv_cardtitle = (TextView) convertView
						.findViewById(R.id.tv_cardtitle);
				holder.tv_cardcontent = (TextView) convertView
						.findViewById(R.id.tv_cardcontent);
				holder.gv_img = (MyGridView) convertView
						.findViewById(R.id.gv_img);
				convertView.setTag(holder);
			} else {
				holder = (CardContentViewHolder) convertView.getTag();
			}
			bitmapUtils.display(holder.iv_carduserhead,
					(String) list_card.get(position).get("icon_path"));
			holder.tv_cardusername.setText((String) list_card.get(position)
					.get("nick_name"));
			holder.tv_cardtime.setText((String) list_card.get(position).get(
					"add_time"));
			holder.tv_dianzancount.setText((String) list_card.get(position)
					.get("praise_num"));
			holder.tv_pingluncount.setText((String) list_card.get(position)
					.get("replies_num"));
			holder.tv_cardtitle.setText((String) list_card.get(position).get(
					"title"));
			holder.tv_cardcontent.setText((String) list_card.get(position).get(
					"content"));
			// 对Gridview进行操作
			list_imge = (List<String>) list_card.get(position).get("img");
			holder.gv_img.setAdapter(new ImgAdapter(list_imge));
			holder.gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int positions, long arg3) {
					Intent intent = new Intent(CardActivity.this, ViewPagerActivity2.class);
						// Reads the images from list_card by the captured row position rather than
						// from list_imge, which by click time may hold another row's images. The
						// tapped cell index goes along as "position".
						list_imge_gv = (List<String>) list_card.get(position).get("img");
						intent.putExtra("img_list", (Serializable) list_imge_gv);
						intent.putExtra("position", positions);

					startActivity(intent);
				}
			});
			return convertView;
		}

		class CardContentViewHolder {
			CircleImageView iv_carduserhead;
			TextView tv_cardusername, tv_cardtime, tv_dianzancount,
					tv_pingluncount, tv_cardtitle, tv_cardcontent;
			MyGridView gv_img;
		}
	}

	/**
	 * Shows the flagged cards, each with its title and up to two type icons read from if_hot and
	 * if_essence.
	 */
	class HeadViewAdapter extends BaseAdapter {
		private List<Map<String, String>> list_head = new ArrayList<Map<String, String>>();

		public void setList(List<Map<String, String>> list_head) {
			this.list_head.addAll(list_head);
		}
		public void setLists(List<Map<String, String>> list_head) {
			this.list_head = list_head;
		}
		@Override
		public int getCount() {
			return list_head.size();
		}

		@Override
		public Object getItem(int position) {
			return list_head.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CardHeadViewHolder holder = null;
			if (convertView == null) {
				holder = new CardHeadViewHolder();
				convertView = inflater.inflate(R.layout.item_item_head, null);
				holder.iv_cardtype = (ImageView) convertView
						.findViewById(R.id.iv_itme_head);
				holder.tv_cardtitle = (TextView) convertView
						.findViewById(R.id.tv_itme_head);
				holder.if_essence = (ImageView) convertView
						.findViewById(R.id.if_essence);
				convertView.setTag(holder);
			} else {
				holder = (CardHeadViewHolder) convertView.getTag();
			}
			holder.tv_cardtitle.setText(list_head.get(position).get("title"));
			Log.i("www", "list_head.get(position).get(if_hot)="+list_head.get(position).get("if_hot")+"   ,position="+position);
			Log.i("www", "list_head.get(position).get(if_essence)="+list_head.get(position).get("if_essence")+"   ,position="+position);
			// Icon rules: if_hot "1" alone shows the re icon, and any other value shows the jing
			// icon. When both flags are "1", the block below shows jing in the main icon and re in
			// the second. For example, if_hot "1" with if_essence "0" gives only re, and "0" with
			// "1" gives only jing. Both branches hide the second icon first, so a recycled row
			// never keeps one from an earlier binding.
			if (list_head.get(position).get("if_hot").equals("1")||list_head.get(position).get("if_hot")=="1") {
				holder.iv_cardtype.setImageResource(R.drawable.re);
				holder.if_essence.setVisibility(View.GONE);
				
			} else {
				holder.if_essence.setVisibility(View.GONE);
				holder.iv_cardtype.setImageResource(R.drawable.jing);
			}
			if(list_head.get(position).get("if_hot").equals("1")&&list_head.get(position).get("if_essence").equals("1")) {
				Log.i("www", "进来="+"list_head.get(position).get(if_hot) ="+list_head.get(position).get("if_hot")+"positinon="+position+"    ,list_head.get(position).get(if_essence)="+list_head.get(position).get("if_essence")+"positinon="+position);
				holder.if_essence.setVisibility(View.VISIBLE);
				holder.if_essence.setImageResource(R.drawable.re);
				holder.iv_cardtype.setImageResource(R.drawable.jing);
			}
			return convertView;
		}

		class CardHeadViewHolder {
			TextView tv_cardtitle;
			ImageView iv_cardtype;
			ImageView if_essence;
		}
	}

	/**
	 * Grid adapter for one card's images; it keeps the list it is given and loads each entry
	 * through bitmapUtils.
	 */
	class ImgAdapter extends BaseAdapter {
		private List<String> list_img = new ArrayList<String>();

		public ImgAdapter(List<String> list_img) {
			this.list_img = list_img;
		}

		@Override
		public int getCount() {
			return list_img.size();
		}

		@Override
		public Object getItem(int position) {
			return list_img.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImgViewHolder holder = null;
			if (convertView == null) {
				holder = new ImgViewHolder();
				convertView = inflater.inflate(R.layout.item_card_img, null);
				holder.iv_img = (ImageView) convertView
						.findViewById(R.id.item_card_image);
				convertView.setTag(holder);
			} else {
				holder = (ImgViewHolder) convertView.getTag();
			}
			bitmapUtils.display(holder.iv_img, list_img.get(position));

			return convertView;
		}

		class ImgViewHolder {
			ImageView iv_img;
		}
	}

}
