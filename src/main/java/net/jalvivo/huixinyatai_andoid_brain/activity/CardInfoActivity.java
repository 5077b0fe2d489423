/*
 * Shows one forum post with its replies and lets a logged-in user post a reply. onCreate reads the
 * post id from the intent extra "card_id", binds the views and fetches page pno of the post. A
 * response with code "11" fills a header view (author, title, text, image grid) and appends one
 * inflated row per reply to a vertical container. Pulling up to load more increments pno and
 * appends that page's replies, while posting a reply sends a POST and then fetches the current
 * page again to append its last reply. The field pno is shared by all three GET requests, and
 * cardReply holds the replies of the latest successful response.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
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
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;
import net.jalvivo.huixinyatai_andoid_brain.view.LoadListView;
import net.jalvivo.huixinyatai_andoid_brain.view.PullToRefreshLayout;
import net.jalvivo.huixinyatai_andoid_brain.view.PullableScrollView;

public class CardInfoActivity extends Activity {
	
	/**
	 * Reply text read from the input box when the reply button is clicked, then sent by reply().
	 */
	protected String reply_content;
	private BitmapUtils bitmapUtils;
	/**
	 * Parsed post data; only element 0 is read, as a map whose "img" key holds a list of image
	 * URLs and whose other keys hold header strings.
	 */
	protected List<Map<String, Object>> cardInfoMaster;
	private ScrollView sv_cardinfo;
	private LinearLayout ll_card_container;
	private PullToRefreshLayout refresh_view;
	private LoadListView lv_cardinfo;
	private GridView gv_image;
	private List<String> list;
	private MasterImgAdapter adapter;

	private RelativeLayout rl_card_dianzan,rl_card_reply;
	private EditText et_card_reply;
	private LayoutInflater inflater;
	private View viewMaster, viewReply;
	private CircleImageView iv_masterhead;
	private TextView tv_mastername, tv_masterdate,tv_master_title,tv_master_content;
	private final int MEASURED_OK = 1;
	/**
	 * Image URLs of the post, shown in the header grid and passed to the full-screen viewer when
	 * an image is tapped.
	 */
	protected List<String> masterImg;
	ImageView i_1,i_2,i_3,i_4,i_5 ;
	private ImageView view;

	private String card_id;
	/**
	 * Replies from the latest successful response; each load replaces the list rather than merging
	 * into it, so addReply only sees one page at a time.
	 */
	private List<Map<String, String>> cardReply;
	private  UserDao dao;
	protected List<Map<String, String>> user;
	/**
	 * Modes for addReply: append only the last reply in cardReply, or append every reply in it.
	 */
	private final int TYPE_MYSELF = 2, TYPE_ALLREPLY = 3;
	
	/**
	 * Zero-based reply page sent with every GET; incremented before loading more and decremented
	 * when a page comes back empty or the fetch after a reply fails.
	 */
	private int pno = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cardinfo);
		inflater = LayoutInflater.from(this);
		// The header is inflated before initView, because initView looks up the grid and author
		// fields inside it.
		viewMaster = inflater.inflate(R.layout.item_cardinfo_headview, null);

		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		// RGB_565 decodes at 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		card_id = getIntent().getStringExtra("card_id");
		initView();
		setListener();
		// The request is asynchronous and its callback runs on the main thread after onCreate
		// returns, so adapter is assigned below before initCardHead uses it.
		loadCard();
		adapter = new MasterImgAdapter();
		gv_image.setAdapter(adapter);
	}


	/**
	 * Initial load of page pno: fills the header when post data is present, appends that page's
	 * replies, and otherwise shows the server's message unless the code is "10".
	 */
	private void loadCard() {
		String req_url = Url_url.url_base+ Url_url.PublishTopicActivity
				+ "act=info&card_id=" + card_id +"&page="+pno;
		Log.i("aar", req_url);
		HttpUtils httpUtils = new HttpUtils();
		// A 1 ms cache expiry keeps xUtils from answering a repeated GET to the same URL from its
		// cache.
		httpUtils.configCurrentHttpCacheExpiry(1);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				Url_url.url_base + Url_url.PublishTopicActivity + "act=info&card_id="
						+ card_id+"&page="+pno,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						if ("11" == code || "11".equals(code)) {
							cardInfoMaster = JsonUtils
									.getCardInfoMaster(jsonStr);
							Log.i("aar", "cardInfoMaster=" + cardInfoMaster);
							cardReply = JsonUtils.getCardReply(jsonStr);
							if (cardInfoMaster != null
									&& cardInfoMaster.size() > 0) {
								// Unchecked cast; the parser is expected to store a List<String>
								// under "img".
								masterImg = (List<String>) cardInfoMaster.get(0)
										.get("img");
								
								initCardHead();
							}
							if (cardReply != null && cardReply.size() > 0) {
								addReply(TYPE_ALLREPLY);
								// Each of the five slots shows the URL at index 1 of the matching
								// list_imag entry; the first exception, such as a missing entry,
								// skips the remaining slots and is only printed.
								try {
									if (!TextUtils.isEmpty(list_imag.get(0).get(1))) {
										i_1.setVisibility(View.VISIBLE);
										bitmapUtils.display(i_1, list_imag.get(0).get(1));
									}
									if (!TextUtils.isEmpty(list_imag.get(1).get(1))) {
										i_2.setVisibility(View.VISIBLE);
										bitmapUtils.display(i_2, list_imag.get(1).get(1));
									}
									if (!TextUtils.isEmpty(list_imag.get(2).get(1))) {
										i_3.setVisibility(View.VISIBLE);
										bitmapUtils.display(i_3, list_imag.get(2).get(1));
									}
									if (!TextUtils.isEmpty(list_imag.get(3).get(1))) {
										i_4.setVisibility(View.VISIBLE);
										bitmapUtils.display(i_4, list_imag.get(3).get(1));
									}
									if (!TextUtils.isEmpty(list_imag.get(4).get(1))) {
										i_5.setVisibility(View.VISIBLE);
										bitmapUtils.display(i_5, list_imag.get(4).get(1));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							
							}
							

						} else if (!"10".equals(code) && "10" != code) {
							Tools.showToast(CardInfoActivity.this.getApplicationContext(), resultInfo);
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);

					}

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
			
						Toast.makeText(CardInfoActivity.this, "加载失败，请检查网络",
								Toast.LENGTH_SHORT).show();
					

					}
				});

	}
	
	
	/**
	 * Load-more fetch of page pno. When the page is empty, pno is decremented so the next pull
	 * asks for the same page again; for example pno 1 becomes 2 on the pull, then returns to 1.
	 */
	private void loadCardForReply() {
		String req_url = Url_url.url_base+ Url_url.PublishTopicActivity
				+ "act=info&card_id=" + card_id +"&page="+pno;
		Log.i("aar", req_url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				Url_url.url_base + Url_url.PublishTopicActivity + "act=info&card_id="
						+ card_id+"&page="+pno,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						if ("11" == code || "11".equals(code)) {
					
							cardReply = JsonUtils.getCardReply(jsonStr);
							addReply(TYPE_ALLREPLY);
							if(cardReply.size() == 0){
								pno--;
								Tools.showToast(CardInfoActivity.this.getApplicationContext(),
										"暂无更多评论");
							}
						

						} else {
							Tools.showToast(CardInfoActivity.this.getApplicationContext(), resultInfo);
						}
						Log.i("aar", "pno="+pno);
					}
					@Override
					public void onFailure(HttpException error, String info) {
						Tools.showToast(CardInfoActivity.this.getApplicationContext(), info);
					}
				});

	}

	/**
	 * Each reply map supplies icon_path, nick_name, add_time and content to a fresh row, which is
	 * appended after the header and any earlier rows.
	 */
	protected void addReply(int type) {
		int last;
		switch (type) {
		case TYPE_ALLREPLY:
			for (int i = 0; i < cardReply.size(); i++) {
				viewReply = inflater
						.inflate(R.layout.item_cardinfo_reply, null);
				CircleImageView iv_replyhead = (CircleImageView) viewReply
						.findViewById(R.id.iv_replyhead);
				TextView tv_replyname = (TextView) viewReply
						.findViewById(R.id.tv_replyname);
				TextView tv_replydate = (TextView) viewReply
						.findViewById(R.id.tv_replydate);
				TextView tv_reply_content = (TextView) viewReply
						.findViewById(R.id.tv_reply_content);
				bitmapUtils.display(iv_replyhead, cardReply.get(i).get(
						"icon_path"));
				tv_replyname.setText(cardReply.get(i).get("nick_name"));
				tv_replydate.setText(cardReply.get(i).get("add_time"));
				tv_reply_content.setText(cardReply.get(i).get("content"));
				ll_card_container.addView(viewReply);
			}
			break;
		case TYPE_MYSELF:
			// Only the last entry of the page is shown; with three replies, last is 2. An empty
			// cardReply would make last -1 and the get call would throw.
			last = cardReply.size() - 1;
			viewReply = inflater.inflate(R.layout.item_cardinfo_reply, null);
			CircleImageView iv_replyhead = (CircleImageView) viewReply
					.findViewById(R.id.iv_replyhead);
			TextView tv_replyname = (TextView) viewReply
					.findViewById(R.id.tv_replyname);
			TextView tv_replydate = (TextView) viewReply
					.findViewById(R.id.tv_replydate);
			TextView tv_reply_content = (TextView) viewReply
					.findViewById(R.id.tv_reply_content);
			bitmapUtils.display(iv_replyhead,
					cardReply.get(last).get("icon_path"));
			tv_replyname.setText(cardReply.get(last).get("nick_name"));
			tv_replydate.setText(cardReply.get(last).get("add_time"));
			tv_reply_content.setText(cardReply.get(last).get("content"));
			ll_card_container.addView(viewReply);
			// Scrolling to the container's height brings the newly appended row into view.
			sv_cardinfo.smoothScrollTo(0, ll_card_container.getHeight());
			
			break;

		default:
			break;
		}
	}

	/**
	 * Binds element 0 of cardInfoMaster to the header, hands the image list to the grid adapter,
	 * then adds the header to the container so it sits above the reply rows loadCard appends next.
	 */
	private void initCardHead() {
		bitmapUtils.display(iv_masterhead,
				(String) cardInfoMaster.get(0).get("icon_path"));
		tv_mastername.setText((String) cardInfoMaster.get(0).get("nick_name"));
		tv_masterdate.setText((String) cardInfoMaster.get(0).get("add_time"));
		tv_master_title.setText((String) cardInfoMaster.get(0).get("title"));
		tv_master_content.setText((String) cardInfoMaster.get(0).get("content"));
		adapter.setList(masterImg);
		adapter.notifyDataSetChanged();
		
		ll_card_container.addView(viewMaster);
	}

   
	/**
	 * Wires pull-to-refresh, the reply button and taps on header images.
	 */
	private void setListener() {
		refresh_view.setOnRefreshListener(new MyListener());
		rl_card_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 回复帖子
					reply_content = et_card_reply.getText().toString();
					// Empty input stops here with a prompt; nothing is sent.
					if (TextUtils.isEmpty(reply_content)) {
						Tools.showToast(CardInfoActivity.this.getApplicationContext(),
								"请输入内容");
					} else {
						
						dao= new UserDao(CardInfoActivity.this);
				        user= dao.selectuser();
				        // No stored user row means not logged in:
				        // Content_Info_Activity.loginFromContent is set to "1" and Login_Activity
				        // is opened instead of sending.
				        if (user.size()==0||user==null) {
				        	Tools.showToast(CardInfoActivity.this.getApplicationContext(),
									"请先登录");
				        	   Content_Info_Activity.loginFromContent="1";
						      Intent intent=new Intent(CardInfoActivity.this,Login_Activity.class);
						      CardInfoActivity.this.startActivity(intent);
						}else{
							reply();
						}
					}

				}
			});
		
	      
	      gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(masterImg!=null&&masterImg.size()>0){
						Intent intent =new Intent(CardInfoActivity.this,ViewPagerActivity2.class);
						// The tapped position is passed along so the viewer opens at that image.
						intent.putExtra("img_list", (Serializable) masterImg);
						intent.putExtra("position", position);
						startActivity(intent);
						
					}
					
				}
			});
	}

	/**
	 * Posts the reply as form fields act, card_id, content and user_id, taking user_id from the
	 * first stored user row that the click handler loaded.
	 */
	private void reply() {

		// 此处访问网络取出回复结果
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "reply");
		params.addBodyParameter("card_id", card_id);
		params.addBodyParameter("content", reply_content);
		params.addBodyParameter("user_id", user.get(0).get("user_id"));
		
		Log.i("aar", "card_id=" + card_id);
		Log.i("aar", "reply_content=" + reply_content);
		Log.i("aar", "user_id=" + user.get(0).get("user_id"));
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				Url_url.url_base + Url_url.PublishTopicActivity, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						// Code "12" means the reply was accepted: the input is cleared, the
						// current page is fetched again to show the new reply, and the keyboard is
						// hidden.
						if ("12" == code || "12".equals(code)) {
							et_card_reply.setText("");
							addMyReply();
						
							Tools.showToast(CardInfoActivity.this.getApplicationContext(),
									"提交成功");
							 // 隱藏軟鍵盤
					         InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
					         imm.hideSoftInputFromWindow(et_card_reply.getWindowToken(),0);
						} else {
							Tools.showToast(CardInfoActivity.this.getApplicationContext(), resultInfo);
						}
					}

					@Override
					public void onFailure(HttpException error, String info) {
						Tools.showToast(CardInfoActivity.this.getApplicationContext(),
								"请检查网络");
					}
				});
	}

	/**
	 * Refetches page pno after a successful reply and appends only its last entry through
	 * TYPE_MYSELF; a code other than "11" decrements pno.
	 */
	protected void addMyReply() {
		String req_url = Url_url.url_base+ Url_url.PublishTopicActivity
				+ "act=info&card_id=" + card_id +"&page="+pno;
		Log.i("aar", req_url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1);
		httpUtils.send(HttpRequest.HttpMethod.GET,
				Url_url.url_base + Url_url.PublishTopicActivity + "act=info&card_id="
						+ card_id+"&page="+pno,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String jsonStr = responseInfo.result;
						String code = JsonUtils.parseResultCode(jsonStr);
						String resultInfo = JsonUtils.parseResult(jsonStr);
						if ("11" == code || "11".equals(code)) {
							cardReply = JsonUtils.getCardReply(jsonStr);
							addReply(TYPE_MYSELF);

						} else {
							pno--;
							Tools.showToast(CardInfoActivity.this.getApplicationContext(), resultInfo);
						}
						Log.i("aar", "pno="+pno);
					}

					@Override
					public void onFailure(HttpException error, String info) {
						Tools.showToast(CardInfoActivity.this.getApplicationContext(), info);
					}
				});

	}

	@SuppressLint("NewApi")
	private void initView() {
		// The view is a PullableScrollView but is kept as a plain ScrollView, which is enough for
		// smoothScrollTo.
		sv_cardinfo = (PullableScrollView) findViewById(R.id.sv_cardinfo);
		ll_card_container = (LinearLayout) findViewById(R.id.ll_card_container);
		rl_card_dianzan = (RelativeLayout) findViewById(R.id.rl_card_dianzan);
		rl_card_reply = (RelativeLayout) findViewById(R.id.rl_card_reply);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		et_card_reply = (EditText) findViewById(R.id.et_card_reply);
		
	
		

		gv_image = (GridView) viewMaster.findViewById(R.id.gv_image);
		iv_masterhead = (CircleImageView) viewMaster
				.findViewById(R.id.iv_masterhead);
		tv_mastername = (TextView) viewMaster.findViewById(R.id.tv_mastername);
		tv_masterdate = (TextView) viewMaster.findViewById(R.id.tv_masterdate);
		tv_master_title = (TextView) viewMaster.findViewById(R.id.tv_master_title);
		tv_master_content = (TextView) viewMaster.findViewById(R.id.tv_master_content);
		// The five image slots come from the activity layout, not from the header view.
		i_1 = (ImageView) findViewById(R.id.i_1);
		i_2 = (ImageView) findViewById(R.id.i_2);
		i_3 = (ImageView) findViewById(R.id.i_3);
		i_4 = (ImageView) findViewById(R.id.i_4);
		i_5 = (ImageView) findViewById(R.id.i_5);
		

	}

	/**
	 * Grid adapter for the post's images; setList swaps in the caller's list by reference, so it
	 * starts empty until initCardHead runs.
	 */
	class MasterImgAdapter extends BaseAdapter {
		private List<String> list = new ArrayList<String>();

		public void setList(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder recycling: only a new cell is inflated and sized, and a recycled cell
			// reuses the ImageView stored in its tag.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_cardinfo_master_img, null);
				holder.iv_master_item = (ImageView) convertView.findViewById(R.id.iv_master_item);
				// Cells fill the column width and are 110 dp tall, converted to pixels with Dp2Px;
				// the padding of 8 is in raw pixels.
				holder.iv_master_item.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, Dp2Px(
								CardInfoActivity.this.getApplicationContext(), 110)));
				holder.iv_master_item.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.iv_master_item.setPadding(8, 8, 8, 8);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Every bind, new or recycled, loads the URL for this position, so a recycled cell
			// never keeps its old image.
			bitmapUtils.display(holder.iv_master_item, list.get(position));
			return convertView;
		}

		class ViewHolder {
			ImageView iv_master_item;
		}
	}

	/**
	 * 回退按钮
	 */
	public void fanhui(View v) {
		finish();
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel: 110 dp at density 2.0 gives 220.5,
	 * truncated to 220; at 1.5 gives 165.5, truncated to 165.
	 */
	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "cardinfo", paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("cardinfo");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("cardinfo"); 
	    MobclickAgent.onPause(this);
	    
	    // Each pause also records an event named "purchase" with fixed attributes type "book" and
	    // quantity "3".
	    HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "book");
        map.put("quantity", "3");
        MobclickAgent.onEvent(this, "purchase", map);
	}
	
	/**
	 * Handles pull-down refresh and pull-up load-more, each after a 2000 ms delay posted to a
	 * Handler.
	 */
	class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Refresh only closes the indicator after the delay; no data is reloaded.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					pullToRefreshLayout
							.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Log.i("www", "asdasd");
					// The page is advanced and its request started, and the load-more indicator
					// closes at once without waiting for the response.
					pno++;
					loadCardForReply();
					pullToRefreshLayout
							.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

	}
	
	
	/**
	 * List of string lists; only index 1 of each of the first five entries is read, as image URLs
	 * for i_1 to i_5.
	 */
	List<ArrayList<String>> list_imag = new ArrayList<ArrayList<String>>();
	
}
