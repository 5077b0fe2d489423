/*
 * Builds the article screen from four GET requests to one content endpoint. onCreateView sends
 * them in a fixed order, but the answers arrive asynchronously, so their callbacks can finish in
 * any order. Each callback checks the JSON result code first: "11" carries data, "10" means an
 * empty comment list, and "12" is an accepted praise. Any other code makes it toast the server's
 * message. A praise tap needs a stored user row; on success it records the product in the local
 * like table and reloads the count, and the count loader paints the praise view red whenever that
 * table holds a row. Most callbacks return early once getActivity() is null, so late answers after
 * the screen closes do not touch views.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Content_Info_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Content_More_Discuss;
import net.jalvivo.huixinyatai_andoid_brain.activity.Login_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.ContentInfo_girdviewtwo_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.ContentInfo_listview_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.db.LikeDao;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.MyApplication;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

/**
 * Shows one article: its text split into up to three parts, a grid of related items, the comment
 * list and the praise count. Every request but one reads the static FindFragment.product_id, so
 * changing that static value changes what later requests load; the comment reload on the broadcast,
 * which can arrive while another article is in front, reads the product_id field kept at creation.
 */
public class Content_Info_Fragment extends Fragment {
	TextView text,texttwo,textthree,textfour,nothing,zantxt;
	private TextView tv_showalldis;

	/**
	 * Header shown when the comment list answers code "10". It is inflated at most once per
	 * fragment and reused, and the broadcast receiver removes it before each comment reload.
	 */
	private View noCommentView;
	View rootView;
	GridView readgridview;
	ListView listview;
	ImageView dianzan;
	RelativeLayout good;//点赞
	ContentInfo_listview_Adapter ladapter;
	ContentInfo_girdviewtwo_Adapter gtwoadapter;
	BitmapUtils bitmapUtils;
	String product_id;
	String zan;
	LikeDao ldao;
	
	//声明分享所用的三个变量
	public static String share_url;
	public static String product_title;
	public static String excerpt;
	
	List<Map<String, String>> recommends=new ArrayList<Map<String,String>>();
	List<Map<String, String>> comments=new ArrayList<Map<String,String>>();
	/**
	 * Count entries from the latest count load. The praise handler reads the first entry's
	 * praise_num, which is still the count from before the new praise because the reload comes
	 * after.
	 */
	List<Map<String, String>> zanlist=new ArrayList<Map<String,String>>();
	/**
	 * Rows the local like table returns for the current static product id. A non-empty result
	 * marks the article as already praised on this device.
	 */
	List<Map<String, String>> localLikes=new ArrayList<Map<String,String>>();
	/**
	 * Each flag lets its loader show the network-failure toast only once per fragment instance.
	 * flag4 is shared by both comment loaders, so after a failed first comment load a failed
	 * broadcast reload shows no toast.
	 */
	private boolean internet_flag=true;
	private boolean internet_flag2=true;
	private boolean internet_flag3=true;
	private boolean internet_flag4=true;
	private boolean internet_flag5=true;
	private boolean internet_flag6=true;
	private MyBroadCastReceiver receiver;
	UserDao dao;
	/**
	 * Replaced by the parsed array on each article load. Index 0 must be non-null because its
	 * length is read; indexes 1 and 2 may be null and decide how many text views are used.
	 */
	static String[] contenttext=new String[3]; 
	/**
	 * User rows from UserDao. Only the first row's user_id is sent with a praise, and an empty
	 * list sends the tap to login instead.
	 */
	List<Map<String, String>> list_dao=new ArrayList<Map<String,String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view survives from an earlier call, it is detached from the parent still
		// holding it; a fresh view is inflated right after regardless.
		if (rootView != null) {
			 
			ViewGroup parent = (ViewGroup) rootView.getParent();
	 
			if (parent != null) {
	 
				parent.removeView(rootView);
	 
			}
	 
		}
		rootView = inflater.inflate(R.layout.activity_contentinfo_listtwo, container, false);
		product_id = FindFragment.product_id;
		bitmapUtils =new BitmapUtils(getActivity());
		
		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		bitmapUtils.configMemoryCacheEnabled(true);
		//是否启用磁盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		//动态的广播
		MyApplication.RESULT_TAG = 2;
		//创建广播接收者
		receiver = new MyBroadCastReceiver();
		//创建过滤器
		IntentFilter filter = new IntentFilter();
		//添加接收此事件
		filter.addAction("refresh.comment.example");
		//注册接收者
		getActivity().registerReceiver(receiver, filter);

		nothing=(TextView) rootView.findViewById(R.id.nothing);
		text=(TextView) rootView.findViewById(R.id.text);
		texttwo=(TextView) rootView.findViewById(R.id.texttwo);
		textthree=(TextView) rootView.findViewById(R.id.textthree);
		textfour=(TextView) rootView.findViewById(R.id.textfour);
		zantxt=(TextView) rootView.findViewById(R.id.zantxt);
		dianzan=(ImageView) rootView.findViewById(R.id.dianzan);

		tv_showalldis = (TextView) rootView.findViewById(R.id.tv_showalldis);
		setListener();
		readgridview=(GridView) rootView.findViewById(R.id.readgridview);
		// Both adapters share one BitmapUtils, so grid and comment images use the same
		// placeholder, RGB_565 format and memory/disk caches.
		gtwoadapter=new ContentInfo_girdviewtwo_Adapter(getActivity(), bitmapUtils);
		gtwoadapter.notifyDataSetChanged();
		readgridview.setAdapter(gtwoadapter);
		listview=(ListView) rootView.findViewById(R.id.pinlunlistview);
		
		ladapter=new ContentInfo_listview_Adapter(getActivity(), bitmapUtils);
		ladapter.notifyDataSetChanged();
		listview.setAdapter(ladapter);
		ldao=new LikeDao(getActivity());
		
		// All four loads are in flight at once. addDataList, addDataListtwo and addDataListzan
		// request the act=relate URL (the last adds a random parameter), and each reads a
		// different part of that response.
		addDataList();
		addDataListtwo();
		addDataListview();
		addDataListzan();
		good=(RelativeLayout) rootView.findViewById(R.id.good);
		good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				
				// The local user table picks the path on every tap: any row counts as logged in
				// and sends the praise, no row opens login.
				dao=new UserDao(getActivity());
				list_dao=dao.selectuser();
				if (list_dao.size()>0) {
					HttpUtils http=new HttpUtils();
					http.send(HttpRequest.HttpMethod.GET, Url_url.url_base
									+Url_url.contentinfo_webview+"act=praise&product_id="+FindFragment.product_id+
									"&user_id="+list_dao.get(0).get("user_id"), new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									
										String jsonStr1 = responseInfo.result;
									
									
									String code3=JsonUtils.parseResultCode(jsonStr1);
									String result=JsonUtils.parseResult(jsonStr1);

									// Code "12" is the server's acceptance of the praise; any
									// other code falls to the else branch and shows the server's
									// message.
									if (code3.equals("12")||code3=="12") {
										
										localLikes=ldao.select(FindFragment.product_id);
										Log.i("insert", "zan2="+localLikes);
										// Only a product without a local like row is recorded,
										// toasted and recounted. If a row already exists, a
										// successful answer changes nothing on screen.
										if (localLikes.size()==0) {
											
											MyApplication.RESULT_TAG=3;
										
										if (zanlist!=null&&zanlist.size()>0) {
											
	                                    	// zanlist still holds the count from before this
	                                    	// praise, because the reload below has not run yet.
	                                    	MyApplication.dianzanshu = zanlist.get(0).get("praise_num");
										}
										Log.i("insert", "下来=");
											ldao.insert(FindFragment.product_id);
											// Kept even when the screen has closed; only the toast and the
											// count's reload need it.
											if (getActivity() == null) return;
											Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
										
													// Reloading the count both refreshes the number and,
													// now that a like row exists, turns the text and
													// icon red.
													addDataListzan();
												
										}
										
									}else if (getActivity() != null) {

										Toast.makeText(getActivity(), ""+result, Toast.LENGTH_SHORT).show();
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
									// Unlike the loaders, this path has no attachment check; the
									// try/catch absorbs a toast failure once the activity is gone.
									if (internet_flag5) {
	                                    internet_flag5=false;
	                                    try {
	                                        Toast.makeText(getActivity(), "对不起加载失败，请检查网络...", Toast.LENGTH_SHORT).show();
	                                    } catch (Exception e) {
	                                        e.printStackTrace();
	                                    }
	                                }
								}
								
								
							});
				}else{
				
					// Both flags are set before the login activity starts, so the login screen can
					// tell it was opened from a praise attempt.
					Content_Info_Activity.loginFromContent="1";
					Intent intent = new Intent(getActivity(), Login_Activity.class);
					Utils.professional_judgement = 1;
					startActivity(intent);
				}
			}
		});
		return rootView;
	}

	private void setListener() {
		tv_showalldis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(),Content_More_Discuss.class));
			}
		});
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes the receiver registered in onCreateView; without it, broadcasts would keep
		// reaching this destroyed fragment.
		getActivity().unregisterReceiver(receiver);
	}

	private void addDataList() {
		try
		{

		// The surrounding try only covers building and sending the request. Exceptions thrown
		// later inside the callbacks are not caught by it.
		new HttpUtils().send(HttpRequest.HttpMethod.GET,Url_url.url_base
				
				+Url_url.contentinfo_webview+"act=relate&product_id=" + FindFragment.product_id +
				"&page=0",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;
						String jsonStr = responseInfo.result;
					Log.i("as",
							"j=" + Url_url.url_base
									+
								
									Url_url.contentinfo_webview+"act=relate&product_id=" + FindFragment.product_id + "&page=0");
						String code=JsonUtils.parseResultCode(jsonStr);
						String result=JsonUtils.parseResult(jsonStr);

						// Code "11" carries the article; any other code shows the server's
						// message.
						if (code.equals("11")||code=="11") {
						Map<String, Object> contentMap = JsonUtils	.contenttxt(jsonStr);
						contenttext = (String[]) contentMap.get("contenttext");
						share_url = (String) contentMap.get("share_url");
						product_title = (String) contentMap.get("product_title");
						excerpt = (String) contentMap.get("excerpt");

						// The share statics are assigned first, so both activity calls run after
						// the title, excerpt and link are in place. The cast requires this
						// fragment to live in Content_Info_Activity.
						Content_Info_Activity	father = (Content_Info_Activity) getActivity();
						father.configPlatforms();
						father.setShareContent();

						// Null parts count as zero. Example: parts of 10, 5 and 3 characters give
						// 18.
						int totalLength = contenttext[0].length() + (contenttext[1] == null ? 0 : contenttext[1].length())
								+ (contenttext[2] == null ? 0 : contenttext[2].length());

						// A missing second part means only the first view is used. A missing third
						// part means two views are used.
						if (contenttext[1] == null) {
							text.setText(contenttext[0]);

							texttwo.setVisibility(View.GONE);

							textthree.setVisibility(View.GONE);

						} else if (contenttext[2] == null) {
							text.setText(contenttext[0]);

							texttwo.setText(contenttext[1]);

							textthree.setVisibility(View.GONE);
						} else if (totalLength >= 19) {
							textthree.setVisibility(View.GONE);

							textfour.setVisibility(View.VISIBLE);

							text.setText(contenttext[0]);

							texttwo.setText(contenttext[1]);

							textfour.setText(contenttext[2]);

						} else if (totalLength < 19) {
							textthree.setVisibility(View.VISIBLE);
							textfour.setVisibility(View.GONE);
							text.setText(contenttext[0]);

							texttwo.setText(contenttext[1]);

							textthree.setText(contenttext[2]);
						}
					
						}else{

							Toast.makeText(getActivity(), ""+result, Toast.LENGTH_SHORT).show();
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
						if (internet_flag) {
							internet_flag=false;
							try {
								Toast.makeText(getActivity(),"对不起加载失败，请检查网络...",Toast.LENGTH_SHORT).show();
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				});
		}catch (Exception e) {
		}
	}
	
	
//	通过调用网络的Api接口来获取到相应的数据，然后解析，判断不同的状态采取不同的操作！(推荐文章相应的内容)
	private void addDataListtwo() {
		
		
		
		new HttpUtils()
				.send(HttpRequest.HttpMethod.GET,
						Url_url.url_base
								+Url_url.contentinfo_webview+"act=relate&product_id="+FindFragment.product_id+
								"&page=0",
						
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (getActivity() == null) return;
								try{
									String jsonStr = responseInfo.result;
									String code2=JsonUtils.parseResultCode(jsonStr);
									String result=JsonUtils.parseResult(jsonStr);
									if (code2.equals("11")||code2=="11") {
										
										// Recommendations come from the same act=relate response
										// that addDataList reads for the article text.
										recommends=JsonUtils.recommends(jsonStr);

										if (recommends.size() > 0 || recommends != null) {
											gtwoadapter.setList(recommends);
											gtwoadapter.notifyDataSetChanged();
											// The click listener is set again on each successful
											// load. It reads each tapped item's map, so the
											// adapter's items must be HashMaps with a rec_id key.
											readgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

												@Override
												public void onItemClick(AdapterView<?> parent,
														View v, int position, long id) {

													Intent intent = new Intent(
															getActivity(),
															Content_Info_Activity.class);
													HashMap<String, String> maps = (HashMap<String, String>) parent
															.getItemAtPosition(position);
													// The tapped item's rec_id replaces the static
													// product id before the new activity starts, and its
													// fragment reads that value. This screen puts its own
													// id back when it resumes (Content_Info_Activity).
													FindFragment.product_id = maps.get("rec_id");
												
													startActivity(intent);
												}

											});
										}
								
										
									}else{
										
										Toast.makeText(getActivity(), ""+result, Toast.LENGTH_SHORT).show();
									}
									
									
								}catch(Exception e){
									e.printStackTrace();
									if (internet_flag2) {
										internet_flag2=false;
										Toast.makeText(getActivity(), "对不起加载失败，请检查网络...", Toast.LENGTH_SHORT).show();
									}
						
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

								try{
									if (internet_flag3) {
										internet_flag3=false;
										Toast.makeText(getActivity(),"对不起加载失败，请检查网络...",Toast.LENGTH_SHORT).show();

									}
								}catch(Exception e){
									e.printStackTrace();
								}
								} 
							
					});
	}

	
//	收到广播后重新加载评论列表，URL带随机参数以避开缓存
	private void addDataListviews() {

		// A 1 ms cache expiry plus a random i from 1 to 10 keep repeated reloads from reusing a
		// cached answer. The id comes from the field captured at creation, not the static one.
		new HttpUtils().configCurrentHttpCacheExpiry(1L)
				.send(HttpRequest.HttpMethod.GET,
						Url_url.url_base
								+Url_url.contentinfo_webview+"act=comment_list&product_id="+product_id+
								"&page=0&i="+((int) (Math.random() * 10 + 1)), new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (getActivity() == null) return;
								String jsonStr = responseInfo.result;
								String code3=JsonUtils.parseResultCode(jsonStr);
								String result=JsonUtils.parseResult(jsonStr);
								if (code3.equals("11")||code3=="11") {
									comments=JsonUtils.comments(jsonStr);
									
									// For an empty list both checks pass. The adapter gets the
									// empty list, the placeholder is first hidden and then shown
									// again, and it ends visible.
									if (comments.size() > 0 || comments != null) {
										nothing.setVisibility(View.GONE);
										
									ladapter.setLists(comments);
									Log.i("aa", ""+comments);
									ladapter.notifyDataSetChanged();
									}
									if (comments.size()==0||comments==null) {
										nothing.setVisibility(View.VISIBLE);
									}
								}else{
									Toast.makeText(getActivity(), ""+result, Toast.LENGTH_SHORT).show();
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
								if (getActivity() == null) return;
								if (internet_flag4) {
									internet_flag4=false;
									Toast.makeText(getActivity(),"对不起加载失败，请检查网络...",Toast.LENGTH_SHORT).show();
								}
								}
							
					});
	}
	
//    通过调用网络的Api接口来获取到相应的数据，然后解析，判断不同的状态采取不同的操作!(文章评论部分的内容)

	private void addDataListview() {
		Log.i("as",
				Url_url.url_base
						+Url_url.contentinfo_webview+"act=comment_list&product_id="+FindFragment.product_id+
						"&page=0");
		new HttpUtils()
		
				.send(HttpRequest.HttpMethod.GET,
						
						Url_url.url_base
						+Url_url.contentinfo_webview
								+"act=comment_list&product_id="+FindFragment.product_id+"&page=0",
								
								new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (getActivity() == null) return;
								String jsonStr = responseInfo.result;
								String code3=JsonUtils.parseResultCode(jsonStr);
								String result=JsonUtils.parseResult(jsonStr);
								if (code3.equals("11")||code3=="11") {
									comments=JsonUtils.comments(jsonStr);
									
									if (comments.size() > 0 || comments != null) {
										nothing.setVisibility(View.GONE);
										
									ladapter.setList(comments);
									Log.i("as", comments+"");
									ladapter.notifyDataSetChanged();
									}
									if (comments.size()==0||comments==null) {
										nothing.setVisibility(View.VISIBLE);										
									}
									
									// The show-all link needs at least four comments: 3 hides it,
									// 4 shows it.
									if (comments.size() < 4) {
										tv_showalldis.setVisibility(View.GONE);
									} else {
										tv_showalldis.setVisibility(View.VISIBLE);
									}
								}else if (code3.equals("10")||"10".equals(code3)){
								if (noCommentView==null) {
				                    noCommentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_no_comment, null);
				                }
				                if(noCommentView!=null){
				                    listview.addHeaderView(noCommentView);
				                }
				                    
				            }else{
									Toast.makeText(getActivity(), ""+result, Toast.LENGTH_SHORT).show();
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
								if (getActivity() == null) return;
								if (internet_flag4) {
									internet_flag4=false;
									Toast.makeText(getActivity(),"对不起加载失败，请检查网络...",Toast.LENGTH_SHORT).show();
								}
								}
							
					});
	}

	class MyBroadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The header is removed first so it does not stay above a list that now has comments.
			listview.removeHeaderView(noCommentView);
						addDataListviews();
			}
		}

	private void addDataListzan() {
		try {

		// The random value from 1 to 100 in the s parameter makes the count URL vary between
		// loads, for example after a praise.
		int random=(int) (Math.random()*100+1);
		new HttpUtils()
				.send(HttpRequest.HttpMethod.GET,
						Url_url.url_base
								+Url_url.contentinfo_webview+"act=relate&product_id="+FindFragment.product_id+
								"&page=0"+"&s="+random,
						
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								if (getActivity() == null) return;
								String jsonStr = responseInfo.result;
								String code=JsonUtils.parseResultCode(jsonStr);
								JsonUtils.parseResult(jsonStr);
								if (code.equals("11")||code=="11") {
									zanlist=JsonUtils.dianzan(jsonStr);

									// Every entry overwrites the count text, so with several
									// entries the last entry's praise_num is the one shown.
									if (zanlist.size() > 0 || zanlist != null) {
										
										for (Map<String, String> map : zanlist) {
											zantxt.setText(map.get("praise_num").toString());
										
											Log.i("aa", "num="+map.get("praise_num"));
											
											
											// The local like table is queried once per entry with
											// the current static product id, so every pass in the
											// loop reads the same result.
											localLikes=ldao.select(FindFragment.product_id);
										
											Log.i("insert", "zan="+localLikes);
											if (localLikes.size() != 0) {
											try {
												// A non-empty result marks this device's earlier
												// praise: the count text turns red and the icon
												// switches to the highlighted drawable.
												zantxt.setTextColor(getActivity().getResources().getColor(R.color.red));
				        						   
				        						   dianzan.setBackgroundResource(R.drawable.bigzanhong);
											} catch (Resources.NotFoundException e) {
												e.printStackTrace();
											}
										}
										}
									}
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
								if (getActivity() == null) return;
								if (internet_flag6) {
									internet_flag6=false;
									Toast.makeText(getActivity(),"对不起加载失败，请检查网络...",Toast.LENGTH_SHORT).show();
								}
							}
							
					});
			 }catch(Exception e){
					
				}
			
				
	}
	
	
	
	
	
}
