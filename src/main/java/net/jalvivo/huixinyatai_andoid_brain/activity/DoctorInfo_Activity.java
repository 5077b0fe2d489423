/*
 * Shows one doctor's profile page, whose doctor id arrives as the "_id" intent extra. onCreate
 * finds the views, attaches the listeners and then sends a single GET request. On a success code,
 * the reply fills the header, up to five comment slots and the share content. Scrolling shrinks
 * the avatar and fades the info block. The share button opens the social share panel and tells the
 * backend a share began. The doctor fields saved in setDocInfo are later read by the share text,
 * the share callback and the comments link.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.AppManager;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;
import net.jalvivo.huixinyatai_andoid_brain.view.MyHorizontalScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.MyScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.ScrollViewListener;

public class DoctorInfo_Activity extends Activity {
	ImageView ib_consult;
	ImageView ib_register;
	TextView check_more;
	ImageView iv_back;
	/**
	 * True while the intro text is collapsed to three lines with an ellipsis; each tap on
	 * infojiequ flips it.
	 */
	boolean flag = true;// 收起详情判断
	BitmapUtils bitmapUtils;
	ImageView docimg;
	TextView docname;
	TextView docscore;
	TextView hospital;
	TextView hosbiaoqian;
	TextView attending;
	TextView fans;
	TextView askNum;
	TextView infocontent;
	/**
	 * One social service instance holds the platform handlers, the platform order and the
	 * per-platform share content set by the methods below.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private TextView dianji;
	ImageView shangla;
	RelativeLayout infojiequ;
	private ProgersssDialog progersssDialog;
	/**
	 * Doctor id from the launching intent; it is used for the info request and passed on to the
	 * comments screen.
	 */
	String _ID;
	private TextView docjob;
	private TextView tv_disNum;
	private CircleImageView iv_centerhead;
	private TextView tv_centername;
	private MyScrollView scroll;
	private LinearLayout ll_anim;
	private RelativeLayout rl_dochead;
	private RelativeLayout docInfo_text;
	private RelativeLayout top;
	private RelativeLayout rl_share;
	private Animation anim_circle;
	private Animation anim_text;
	private TextView username;
	private TextView content;
	private TextView contentdate;
	private ImageView starone;
	private ImageView startwo;
	private ImageView starthree;
	private ImageView starfour;
	private ImageView starfive;
	private RelativeLayout pone;
	private TextView usernametwo;
	private TextView contenttwo;
	private TextView contentdatetwo;
	private ImageView staronetwo;
	private ImageView startwotwo;
	private ImageView starthreetwo;
	private ImageView starfourtwo;
	private ImageView starfivetwo;
	private RelativeLayout ptwo;
	private TextView usernamethree;
	private TextView contentthree;
	private TextView contentdatethree;
	private ImageView staronethree;
	private ImageView startwothree;
	private ImageView starthreethree;
	private ImageView starfourthree;
	private ImageView starfivethree;
	private RelativeLayout pthree;
	private TextView usernamefour;
	private TextView contentfour;
	private TextView contentdatefour;
	private ImageView staronefour;
	private ImageView startwofour;
	private ImageView starthreefour;
	private ImageView starfourfour;
	private ImageView starfivefour;
	private RelativeLayout pfour;
	private TextView usernamefive;
	private TextView contentfive;
	private TextView contentdatefive;
	private ImageView staronefive;
	private ImageView startwofive;
	private ImageView starthreefive;
	private ImageView starfourfive;
	private ImageView starfivefive;
	private RelativeLayout pfive;
	/**
	 * Each view array starts as five nulls and gets its slots filled by initView; index i in every
	 * array and in its matching id array refers to comment slot i.
	 */
	private TextView[] tv_dis = { username, usernametwo, usernamethree,
			usernamefour, usernamefive };
	private int[] tv_dis_id = { R.id.username, R.id.usernametwo,
			R.id.usernamethree, R.id.usernamefour, R.id.usernamefive };
	private TextView[] tv_content = { content, contenttwo, contentthree,
			contentfour, contentfive };
	private int[] tv_content_id = { R.id.content, R.id.contenttwo,
			R.id.contentthree, R.id.contentfour, R.id.contentfive };
	private TextView[] tv_contentdate = { contentdate, contentdatetwo,
			contentdatethree, contentdatefour, contentdatefive };
	private int[] tv_contentdate_id = { R.id.contentdate, R.id.contentdatetwo,
			R.id.contentdatethree, R.id.contentdatefour, R.id.contentdatefive };
	private ImageView[] iv_star0 = { starone, startwo, starthree, starfour,
			starfive };
	private int[] iv_star_id0 = { R.id.starone, R.id.startwo, R.id.starthree,
			R.id.starfour, R.id.starfive };
	private ImageView[] iv_star1 = { staronetwo, startwotwo, starthreetwo,
			starfourtwo, starfivetwo };
	private int[] iv_star_id1 = { R.id.staronetwo, R.id.startwotwo,
			R.id.starthreetwo, R.id.starfourtwo, R.id.starfivetwo };
	private ImageView[] iv_star2 = { staronethree, startwothree,
			starthreethree, starfourthree, starfivethree };
	private int[] iv_star_id2 = { R.id.staronethree, R.id.startwothree,
			R.id.starthreethree, R.id.starfourthree, R.id.starfivethree };
	private ImageView[] iv_star3 = { staronefour, startwofour, starthreefour,
			starfourfour, starfivefour };
	private int[] iv_star_id3 = { R.id.staronefour, R.id.startwofour,
			R.id.starthreefour, R.id.starfourfour, R.id.starfivefour };
	private ImageView[] iv_star4 = { staronefive, startwofive, starthreefive,
			starfourfive, starfivefive };
	private int[] iv_star_id4 = { R.id.staronefive, R.id.startwofive,
			R.id.starthreefive, R.id.starfourfive, R.id.starfivefive };
	private RelativeLayout[] rl_dis = { pone, ptwo, pthree, pfour, pfive };
	private int[] rl_dis_id = { R.id.pone, R.id.ptwo, R.id.pthree, R.id.pfour,
			R.id.pfive };
	/**
	 * Entry i holds the five star views of comment slot i, in the same order as the other per-slot
	 * arrays.
	 */
	private ArrayList<ImageView[]> List_star;
	protected List<Map<String, String>> listDiscuss;
	protected String name;
	protected String img;
	protected String disease_names;
	protected String hospital_name;
	protected String department_name;
	protected String share_url;
	/**
	 * Starts as an empty list and is replaced by the parsed doctor data on a successful load; the
	 * register button's listener reads its first entry.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Stays 0 until the first failed load, so the network error toast shows at most once per
	 * screen.
	 */
	protected int Label = 0;
	/**
	 * Doctor id taken from the response, as opposed to _ID from the intent; the share notification
	 * request sends this one.
	 */
	protected String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_doctorinfo);
		// Sets a shared static flag in Utils to 1; other screens read it.
		Utils.Search_Activity = 1;
		progersssDialog = new ProgersssDialog(DoctorInfo_Activity.this);
		AppManager.getAppManager().addActivity(this);
		bitmapUtils = new BitmapUtils(DoctorInfo_Activity.this);
		bitmapUtils.configDefaultLoadingImage(R.drawable.da); // 默认图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da); // 加载失败时显示的图片
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565); // 设置图片样式
		bitmapUtils.configMemoryCacheEnabled(true); // 设置图片内存缓存
		bitmapUtils.configDiskCacheEnabled(true); // 设置本地磁盘缓存
		// 获取传递过来的doctor_id
		Intent intent = getIntent();
		_ID = intent.getStringExtra("_id");
		// The order matters: listeners and the request callbacks write to views, so initView must
		// find them first.
		initView();
		setListener();
		docinfo();
	}

	private void initView() {
		ib_consult = (ImageView) findViewById(R.id.ib_consult);
		ib_register = (ImageView) findViewById(R.id.ib_register);
		check_more = (TextView) findViewById(R.id.check_more);
		docimg = (ImageView) findViewById(R.id.docimg);
		docname = (TextView) findViewById(R.id.docname);
		docscore = (TextView) findViewById(R.id.docscore);
		askNum = (TextView) findViewById(R.id.askNum);
		fans = (TextView) findViewById(R.id.fans);
		hospital = (TextView) findViewById(R.id.hospital);
		hosbiaoqian = (TextView) findViewById(R.id.hosbiaoqian);
		attending = (TextView) findViewById(R.id.attending);
		infocontent = (TextView) findViewById(R.id.infocontent);
		iv_back = (ImageView) findViewById(R.id.imageView_1);
		dianji = (TextView) findViewById(R.id.dianji);
		shangla = (ImageView) findViewById(R.id.shangla);
		infojiequ = (RelativeLayout) findViewById(R.id.infojiequ);
		docjob = (TextView) findViewById(R.id.docjob);
		tv_disNum = (TextView) findViewById(R.id.tv_disNum);
		// 整体
		iv_centerhead = (CircleImageView) findViewById(R.id.iv_centerhead);
		tv_centername = (TextView) findViewById(R.id.tv_centername);
		scroll = (MyScrollView) findViewById(R.id.scroll);
		scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		ll_anim = (LinearLayout) findViewById(R.id.ll_anim);
		rl_dochead = (RelativeLayout) findViewById(R.id.rl_dochead);
		docInfo_text = (RelativeLayout) findViewById(R.id.docInfo_text);
		top = (RelativeLayout) findViewById(R.id.top);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		// 评论部分
		for (int i = 0; i < tv_dis.length; i++) {
			tv_dis[i] = (TextView) findViewById(tv_dis_id[i]);
			tv_content[i] = (TextView) findViewById(tv_content_id[i]);
			tv_contentdate[i] = (TextView) findViewById(tv_contentdate_id[i]);
			rl_dis[i] = (RelativeLayout) findViewById(rl_dis_id[i]);
		}
		List_star = new ArrayList<ImageView[]>();
		for (int i = 0; i < iv_star0.length; i++) {
			iv_star0[i] = (ImageView) findViewById(iv_star_id0[i]);
			iv_star1[i] = (ImageView) findViewById(iv_star_id1[i]);
			iv_star2[i] = (ImageView) findViewById(iv_star_id2[i]);
			iv_star3[i] = (ImageView) findViewById(iv_star_id3[i]);
			iv_star4[i] = (ImageView) findViewById(iv_star_id4[i]);
		}
		List_star.add(iv_star0);
		List_star.add(iv_star1);
		List_star.add(iv_star2);
		List_star.add(iv_star3);
		List_star.add(iv_star4);
	}

	// 以下是事件监听
	private void setListener() {
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DoctorInfo_Activity.this.finish();
			}
		});
		infojiequ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Expanding clears the ellipsis and turns single-line off so the full text wraps.
				// Collapsing restores the end ellipsis and caps the text at three lines.
				if (flag == true) {
					flag = false;
					infocontent.setEllipsize(null); // 展开
					infocontent.setSingleLine(flag);
					dianji.setText("点击收起详情");
					shangla.setImageResource(R.drawable.shangla);
				} else {
					flag = true;
					infocontent.setEllipsize(TextUtils.TruncateAt.END); // 收缩
					infocontent.setLines(3);
					dianji.setText("点击查看全部");
					shangla.setImageResource(R.drawable.xiala);
				}
			}
		});
		scroll.setListener(new ScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// The avatar scales with how far the page has scrolled through the image height
				// (a), and the text fades over the header height minus half the image (b).
				// Example: a = 200 and header 400 give b = 300. At y = 100, i = 0.5, so the scale
				// is 0.5; j = 1/3, so the alpha is about 0.67.
				int a = docimg.getHeight();
				int b = top.getMeasuredHeight();
				b = b - a / 2;
				float y1 = Math.min(Math.max(y, 0), a);
				float i = y1 / a;
				float x1 = Math.min(Math.max(y, 0), b);
				float j = x1 / b;
				float k = 1 - i;
				float l = 1 - j;

				// The scale pivot sits at the horizontal centre and the bottom edge, so the avatar
				// shrinks downward toward its base. fillAfter keeps the end state, since each
				// scroll event replaces the animation.
				anim_circle = new ScaleAnimation(k, k, k, k, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 1.0f);
				anim_circle.setFillAfter(true);

				anim_text = new AlphaAnimation(l, l);
				anim_text.setFillAfter(true);

				docimg.startAnimation(anim_circle);
				docInfo_text.startAnimation(anim_text);

				// Truncating gives 1 only once y reaches the full image height. ll_anim is shown
				// only at that point and hidden at every smaller offset.
				int f = (int) i;

				if (f == 1) {
					ll_anim.setVisibility(View.VISIBLE);
				} else {
					ll_anim.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onScrollChanged(MyHorizontalScrollView myHorizontalScrollView, int l, int t, int oldl, int oldt) {
				
			}
		});
		rl_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addCustomPlatforms();
			}
		});
	}

	// 分享
	private void addCustomPlatforms() {
		// Registers the WeChat and QQ handlers again, then fixes the panel's platform list and
		// order before opening it.
		addWXPlatform();
		addQQQZonePlatform();
		mController.getConfig().setPlatforms(
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ,
				SHARE_MEDIA.SINA);
		mController.openShare(DoctorInfo_Activity.this,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
						Log.i("www", "sha");
						// The backend is notified when a share starts, not when it completes;
						// onComplete only logs the chosen platform.
						ShareComplete();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						Log.i("aar", "SHARE_MEDIA=" + platform);
					}
				});
	}
	//分享开始时通知后台
	private void ShareComplete() {
		HttpUtils httpUtils = new HttpUtils();
		// Uses the id field saved by setDocInfo, so it sends the id from the last successful info
		// load.
		httpUtils.send(HttpRequest.HttpMethod.GET,
				Url_url.url_base + Url_url.New_Doctor_Activity + "act=share"
						+ "&doctor_id=" + id,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("aar", "联网失败...");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = JsonUtils.parseResultCode(result);
						String info = JsonUtils.parseResult(result);
						// Both branches log the server's message, so the result code has no effect
						// on behaviour.
						if(code == "12" || code.equals("12")){
							Log.i("aar", info);
						}else{
							Log.i("aar", info);
						}
					}
				});
	}

	public void docinfo() {
		HttpUtils httpUtils = new HttpUtils();
		// The GET request carries act=info and the intent's doctor id. The callbacks run after the
		// request returns and fill the views found in initView.
		httpUtils.send(HttpRequest.HttpMethod.GET,
				Url_url.url_base + Url_url.New_Doctor_Activity
						+ "act=info&doctor_id=" + _ID,
				new RequestCallBack<String>() {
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
					public void onFailure(HttpException arg0, String arg1) {
						if (DoctorInfo_Activity.this.Label == 0) {
							DoctorInfo_Activity.this.Label = 1;
							Toast.makeText(DoctorInfo_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						String code = JsonUtils.parseResultCode(result);
						String info = JsonUtils.parseResult(result);
						// Only code "11" counts as success; any other code shows the server's
						// message as a toast.
						if (code.equals("11") || code == "11") {
							try {
								progersssDialog.dismiss();
								// The button listeners are attached only after a successful parse,
								// so before that the consult and register buttons do nothing.
								list = JsonUtils.docinfo(result);
								ib_register.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Log.i("sb",
												"list="
														+ list.get(0).get(
																"400phone"));
										// An empty "400phone" value sends the user to the business
										// website screen. Otherwise ACTION_DIAL opens the dialer
										// with the number filled in and does not place the call.
										if (list.get(0).get("400phone")
												.equals("")
												|| list.get(0)
														.get("400phone") == "") {
											Intent intent = new Intent(
													DoctorInfo_Activity.this,
													Business_website_Activity.class);
											startActivity(intent);
										} else {
											Intent intent = new Intent(
													Intent.ACTION_DIAL, Uri
															.parse("tel:"
																	+ list.get(
																			0)
																			.get("400phone")));
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
										}
									}
								});
								ib_consult
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														DoctorInfo_Activity.this,
														Business_website_Activity.class);
												startActivity(intent);
											}
										});

							} catch (Exception e) {
								e.printStackTrace();
							}
							// 网络请求后台得到的数据
							listDiscuss = JsonUtils.getDiscussInfo(result);
							if (list.size() > 0 || list != null) {
								// Each map is applied in turn, so if the list holds several
								// doctors, the last one decides the header and the share fields.
								for (Map<String, String> map : list) {
									//设置各个控件的数据
									setDocInfo(map);
								}
							}
							if (listDiscuss.size() > 0 && listDiscuss != null) {
								setDiscussInfo(listDiscuss);
							}
						} else {
							Toast.makeText(DoctorInfo_Activity.this,
									info + "", Toast.LENGTH_SHORT).show();
						}
					}
					//设置评论部分
					private void setDiscussInfo(
							List<Map<String, String>> listDiscuss) {
						// Slot i takes comment i. Only the first five comments have slots.
						for (int i = 0; i < listDiscuss.size() && i < rl_dis.length; i++) {
							rl_dis[i].setVisibility(View.VISIBLE);
							tv_dis[i].setText(listDiscuss.get(i).get(
									"nick_name"));
							tv_content[i].setText(listDiscuss.get(i).get(
									"content"));
							tv_contentdate[i].setText(listDiscuss.get(i).get(
									"add_time"));
							// The score is parsed as a base-10 integer, and a non-numeric value
							// throws NumberFormatException. Each full 2 points lights one star.
							// Example: "7" lights stars 0 to 2, and "10" lights all five.
							int score = Integer.parseInt(listDiscuss.get(i).get(
									"eval_score"));
							ImageView[] imageView = List_star.get(i);
							for (int j = 0; j < score / 2; j++) {
								imageView[j]
										.setImageResource(R.drawable.pingfenxuanzhong);
							}
						}
					}
					//设置个人信息
					private void setDocInfo(Map<String, String> map) {
						// The same image URL fills both the large header image and the small
						// circular avatar shown once scrolling passes the image.
						bitmapUtils.display(docimg, map.get("img"));
						bitmapUtils.display(iv_centerhead, map.get("img"));
						docname.setText(map.get("name"));
						tv_centername.setText(map.get("name"));
						docjob.setText(map.get("rank"));
						fans.setText(map.get("care_num"));
						askNum.setText(map.get("ask_num"));
						docscore.setText(map.get("score"));
						hospital.setText(map.get("hospital_name"));
						hosbiaoqian.setText(map.get("department_name"));
						attending.setText(map.get("disease_names"));
						infocontent.setText(map.get("info"));
						tv_disNum.setText(map.get("evaluate_num"));
						//设置shareContent
						id = map.get("_id");
						name = map.get("name");
						img = map.get("img");
						disease_names = map.get("disease_names");
						hospital_name = map.get("hospital_name");
						department_name = map.get("department_name");
						share_url = map.get("share_url");
						//配置分享的平台
						configPlatforms();
						// 设置分享内容
						setShareContent();
												check_more
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(
												DoctorInfo_Activity.this,
												DoctorInfo_Commetn_Activity.class);
										// Passes the intent's doctor id and the loaded name and
										// image to the comments screen.
										intent.putExtra("_id", _ID);
										intent.putExtra("name", name);
										intent.putExtra("img", img);
										startActivity(intent);
									}
								});
					}
				});
	}

	//配置分享的平台
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加QQ、QQ空间
		addQQQZonePlatform();
		// 添加微信、微信朋友圈
		addWXPlatform();
	}
	//设置分享的内容
	private void setShareContent() {
		// 要分享的图片
		UMImage urlImage = new UMImage(DoctorInfo_Activity.this,
				img);
		// 配置微信分享信息
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// All four platforms get the same body: hospital, a line break, then the department and
		// the diseases the doctor treats; the title is the doctor's name and the link is
		// share_url.
		weixinContent.setShareContent(hospital_name + "\n" + department_name
				+ "，擅长领域：" + disease_names);
		weixinContent.setTitle(name);
		weixinContent.setTargetUrl(share_url);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		// 配置微信朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(hospital_name + "\n" + department_name
				+ "，擅长领域：" + disease_names);
		circleMedia.setTitle(name);
		circleMedia.setShareImage(urlImage);
		circleMedia.setTargetUrl(share_url);
		mController.setShareMedia(circleMedia);
		// 配置QQ分享信息
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(hospital_name + "\n" + department_name
				+ "，擅长领域：" + disease_names);
		qqShareContent.setTitle(name);
		qqShareContent.setShareImage(urlImage);
		qqShareContent.setTargetUrl(share_url);
		mController.setShareMedia(qqShareContent);
		// 配置新浪微博
		SinaShareContent sinaContent = new SinaShareContent(urlImage);
		sinaContent.setShareContent(hospital_name + "\n" + department_name
				+ "，擅长领域：" + disease_names);
		sinaContent.setTitle(name);
		sinaContent.setShareImage(urlImage);
		sinaContent.setTargetUrl(share_url);
		mController.setShareMedia(sinaContent);
	}

	// 添加qq平台
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加qq支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				DoctorInfo_Activity.this, appId, appKey);
		qqSsoHandler
				.setTargetUrl("http://bbs.umeng.com/data/attachment/forum/201411/04/175407cti8bfzbitk8r8sr.png.thumb.jpg");
		qqSsoHandler.addToSocialSDK();
	}

	// 添加微信平台
	private void addWXPlatform() {
		// The WeChat app id and secret are read from string resources.
		String appId = getResources().getString(R.string.WXPlatform_appid);
		String appSecret = getResources().getString(
				R.string.WXPlatform_appSecret);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(
				DoctorInfo_Activity.this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(
				DoctorInfo_Activity.this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so the analytics SDK
		// can pair the start and end of the page view.
		MobclickAgent.onPageStart("doctorinfo");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("doctorinfo");
		MobclickAgent.onPause(this);
		// Every pause also records a "purchase" event with fixed attributes, whatever the user did
		// on the screen.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "book"); // 类型
		map.put("quantity", "3"); // 数量
		MobclickAgent.onEvent(DoctorInfo_Activity.this, "purchase", map);
	}
}
