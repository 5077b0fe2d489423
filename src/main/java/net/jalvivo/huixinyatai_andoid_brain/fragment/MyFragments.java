/*
 * Shows and edits the logged-in user's profile. onCreateView binds the views, reads the stored
 * user id from UserDao, and loads name, avatar, signature, region, address, age and gender over
 * HTTP GET. The edit dialogs wired in Click only change the on-screen text; nothing is sent until
 * the preservation row posts every field, plus the avatar file, as one form. A new avatar goes
 * from gallery or camera to the system crop activity, and saveMyBitmap then writes it to
 * faceImage.jpg at the external storage root, the same path that uploadFile names and the save
 * request attaches. Logout clears the user table and that file.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Setup_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.MainActivity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Qusetions_List_Activity;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

public class MyFragments extends Fragment {
	/**
	 * Row containers that act as click targets. They are bound in infoview, so they stay null
	 * until onCreateView has run it.
	 */
	RelativeLayout log_out, select_name, autograph, region,
			address,set_ups,set_up,preservation;
	TextView tv_name, tv_sign, region_name, address_name;
	ImageView iv_head;
	RadioGroup rg_gender;
	EditText age_name;
	UserDao userdao;
	View rootView;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	List<Map<String, String>> listdao = new ArrayList<Map<String, String>>();
	/**
	 * Parsed profile rows from the GET response. Only the first element is read, both by the
	 * response callback and by the background avatar download thread.
	 */
	List<Map<String, String>> listdata = new ArrayList<Map<String, String>>();
	private BitmapUtils bitmapUtils;
	private ProgersssDialog progersssDialog;
	private RelativeLayout switchAvatar;
    /**
     * Gender value sent as "gender" when saving. onCreateView sets it to the male value, and the
     * rg_gender listener updates it on every check change, including the one the GET callback
     * makes.
     */
    String sex;
	/**
	 * onActivityResult tells the three results apart by these codes: gallery pick 0, camera
	 * capture 1, crop 2.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Absolute path of faceImage.jpg at the external storage root. The camera output,
	 * saveMyBitmap("faceImage", ...) and the save upload all resolve to this same file.
	 */
	private String uploadFile = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + IMAGE_FILE_NAME;
	/**
	 * The order matters: showDialog treats index 0 as the gallery and index 1 as the camera.
	 */
	private String items[] = { "选择本地图片", "拍照" };
	String faceImageName = "faceImage.jpg";
	private String actionUrl = "你的url";
	private String User_id;
	/**
	 * Set to 2 after a camera capture and otherwise only logged.
	 */
	int photoStep = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().hide();
		rootView = inflater.inflate(R.layout.fragment_mys, null);
		
		progersssDialog = new ProgersssDialog(getActivity());
		// infoview must run first, because it creates userdao and finds every view that Click and
		// the GET callback use.
		infoview();
		listdao = userdao.selectuser();

		Click();
		// Expects selectuser to return at least one row; get(0) throws on an empty list.
		User_id = listdao.get(0).get("user_id");

		// Default gender shown until the server response checks a radio button.
		sex = "男";
		personal_data();
		return rootView;
	}

	private void personal_data() {
		HttpUtils httpUtils = new HttpUtils();

		// A 1 ms cache expiry makes each profile GET go to the server instead of reusing an
		// earlier cached response.
		httpUtils.configCurrentHttpCacheExpiry(1L);

		HttpRequest.HttpMethod get = HttpRequest.HttpMethod.GET;
		// The query string is plain concatenation, e.g. a user id of 42 gives
		// "...act=get_info&user_id=42". The id is not URL-encoded.
		String url = Url_url.url_base
				+ Url_url.Personal_data_ActivityUser
				+ "act=get_info&user_id="+User_id;
		httpUtils.send(get, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The response can arrive after the fragment has been detached. getActivity() is
				// then null and the toasts and view updates below must not run.
				if (getActivity() == null) return;
				String jsonStr = response.result;
				String code = Tools.parseResultCode(jsonStr);
				String resultInfo = JsonUtils.parseResult(jsonStr);
				// Code "11" means the profile came back. Any other code only shows the server's
				// message.
				if ("11" == code || "11".equals(code)) {

					listdata = JsonUtils.MyFragments(jsonStr);
					Log.i("as", Url_url.url_base + Url_url.Personal_data_ActivityUser+"act=get_info&user_id="+User_id);
					// An empty nickname falls back to the account's username.
					if (listdata.get(0).get("nick_name").length() > 0) {

						tv_name.setText("" + listdata.get(0).get("nick_name"));
					} else {
						tv_name.setText("" + listdata.get(0).get("username"));
					}
					if (listdata.get(0).get("icon_path").length() > 0) {
						// BitmapUtils loads the avatar asynchronously and shows R.drawable.da
						// while it loads or if it fails.
						bitmapUtils.display(iv_head,
								listdata.get(0).get("icon_path"));
							// A local copy is downloaded only when faceImage.jpg is missing, so
							// that a later save has a file to attach even if the user never picks
							// a new avatar.
							File imageFile = new File(uploadFile);
							if (imageFile.exists()) {
	
								Log.i("as", "真");
							} else {
	
								// The download runs on its own thread because it blocks on network
								// I/O. The thread reads listdata when it runs, not when it is
								// started.
								new Thread() {
	
									@Override
									public void run() {
	
										Bitmap headImg = getBitmapFromUrl(listdata
												.get(0).get("icon_path"));
										if (headImg != null) {
	
											saveMyBitmap("faceImage", headImg);
										}
									}
								}.start();
	
							}
	
					}else{
						iv_head.setImageResource(R.drawable.userimg);
					}
					
					// An empty value sets only a hint. Hints are not returned by getText, so the
					// save check below keeps rejecting the form until the user fills the field in.
					if(! TextUtils.isEmpty(listdata.get(0).get("user_sign"))){
						
						tv_sign.setText(""+listdata.get(0).get("user_sign"));
					}else{
						tv_sign.setHint("我的签名");
					}
					if(! TextUtils.isEmpty(listdata.get(0).get("area"))){
						
						region_name.setText(""+listdata.get(0).get("area"));
					}else{
						region_name.setHint("我的地区");
					}
					if(! TextUtils.isEmpty(listdata.get(0).get("address"))){
						
						address_name.setText(""+listdata.get(0).get("address"));
					}else{
						address_name.setHint("我的地址");
					}
					
					Log.i("as", "age=" + listdata.get(0).get("age"));
					 if(! TextUtils.isEmpty(listdata.get(0).get("age"))){
					 age_name.setText(""+listdata.get(0).get("age")+"");
					 }else{
					 age_name.setHint("0");
					 }
					 
					 Log.i("as", "gender=" + listdata.get(0).get("gender"));
					 String gender = listdata.get(0).get("gender");
						// Only the exact female value checks rb_woman; anything else, including
						// null, checks rb_man. Checking a button fires the rg_gender listener,
						// which updates sex.
						if (gender == "女" || "女".equals(gender)) {

							rg_gender.check(R.id.rb_woman);
						} else {
							rg_gender.check(R.id.rb_man);
						}
						progersssDialog.dismiss();
				} else {
					Toast.makeText(getActivity(), "" + resultInfo, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();

			}

		});
	}

	/**
	 * Blocking download that decodes the whole image at full size. It returns null when the URL is
	 * malformed, the connection fails or the data cannot be decoded, because all exceptions are
	 * caught.
	 */
	private Bitmap getBitmapFromUrl(String imgUrl) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(imgUrl);
			InputStream is = url.openConnection().getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			bitmap = BitmapFactory.decodeStream(bis);

			// Closing the buffered wrapper also closes the underlying connection stream.
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void infoview() {
		// 初始化

		bitmapUtils = new BitmapUtils(getActivity());

		bitmapUtils.configDefaultLoadingImage(R.drawable.da);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha. A 320x320
		// avatar then takes about 200 KB instead of 400 KB.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		userdao = new UserDao(getActivity());
		log_out = (RelativeLayout) rootView.findViewById(R.id.log_out);
		iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
		select_name = (RelativeLayout) rootView.findViewById(R.id.select_name);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_sign = (TextView) rootView.findViewById(R.id.tv_sign);
		autograph = (RelativeLayout) rootView.findViewById(R.id.autograph);
		region = (RelativeLayout) rootView.findViewById(R.id.region);
		region_name = (TextView) rootView.findViewById(R.id.region_name);
		address = (RelativeLayout) rootView.findViewById(R.id.address);
		address_name = (TextView) rootView.findViewById(R.id.address_name);
		set_ups = (RelativeLayout) rootView.findViewById(R.id.set_ups);
		preservation = (RelativeLayout) rootView.findViewById(R.id.preservation);
		age_name = (EditText) rootView.findViewById(R.id.age_name);
		rg_gender = (RadioGroup) rootView.findViewById(R.id.rg_gender);
		set_up = (RelativeLayout) rootView.findViewById(R.id.set_up);
		
	}

	private void Click() {

		log_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout deletes the stored user rows and the cached avatar, so the next account
				// cannot upload the old file. It then resets Utils.professional_judgement, starts
				// MainActivity and finishes the host activity so Back does not return here.
				userdao.deleteAll();
				new File(uploadFile).delete();
				Utils.professional_judgement = 0;
				Intent in = new Intent(getActivity(), MainActivity.class);
				startActivity(in);
				getActivity().finish();

			}
		});
		iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();

			}
		});

		select_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nickname editor. It only changes tv_name, and the value reaches the server only
				// when the preservation row is tapped.
				View views = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_nicheng, null);
				final TextView title = (TextView) views
						.findViewById(R.id.goudan);
				final EditText inputField = (EditText) views
						.findViewById(R.id.onlinename);
				inputField.setText(tv_name.getText().toString());
				final Button okButton = (Button) views
						.findViewById(R.id.onlinesure);

				// The custom layout replaces the dialog's content after show(). Clearing
				// FLAG_ALT_FOCUSABLE_IM lets the EditText inside it bring up the soft keyboard.
				final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				dialog.getWindow().setContentView(views);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty entry keeps the dialog open and shows a toast. A non-empty one
						// is copied to tv_name.
						if (inputField.getText().toString() != null
								&& inputField.getText().toString().length() != 0) {
							tv_name.setText(""+inputField.getText().toString());
							Log.i("as", "if" + inputField.getText().toString());
							dialog.dismiss();
						} else {
							Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
							Log.i("as", "else" + inputField.getText().toString());
							Log.i("as", "");
						}

					}
				});

			}
		});

		autograph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View views = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_nichengs, null);
				final TextView title = (TextView) views
						.findViewById(R.id.goudan);
				final EditText inputField = (EditText) views
						.findViewById(R.id.onlinename);

				// Reuses the two-button layout for the signature, so only the title changes.
				title.setText("设置心情");
				inputField.setText(tv_sign.getText().toString());
				final Button okButton = (Button) views
						.findViewById(R.id.onlinesure);
				final Button cancelButton = (Button) views
						.findViewById(R.id.onlinesures);
				final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				dialog.getWindow().setContentView(views);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String input = inputField.getText().toString();
						if (input != null && input.length() != 0) {
							// The signature must be longer than 5 characters: "hello" (5) is
							// rejected and "hello!" (6) is accepted.
							if(input.length()>5){
								tv_sign.setText(""+inputField.getText().toString());
								Log.i("as", "if" + inputField.getText().toString());
								dialog.dismiss();
							}else{
								Toast.makeText(getActivity(), "请输入多于5个字吧", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "心情不能为空", Toast.LENGTH_SHORT).show();
							Log.i("as", "else" + inputField.getText().toString());
							Log.i("as", "");
						}
					}
				});

			}
		});
		region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View views = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_nicheng, null);
				final TextView title = (TextView) views
						.findViewById(R.id.goudan);
				title.setText("设置地区");
				final EditText inputField = (EditText) views
						.findViewById(R.id.onlinename);
				// 关键在下面的代码，定义输入框可以输入的文本长度
				inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						5) });
				// Input filters also apply to setText, so an existing region longer than 5
				// characters shows up cut to its first 5.
				inputField.setText(region_name.getText().toString());
				final Button okButton = (Button) views
						.findViewById(R.id.onlinesure);
				final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				dialog.getWindow().setContentView(views);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (inputField.getText().toString() != null
								&& inputField.getText().toString().length() != 0) {
							
							region_name.setText(""+inputField.getText().toString());
							Log.i("as", "if" + inputField.getText().toString());
							dialog.dismiss();

						} else {
							Toast.makeText(getActivity(), "地区不能为空", Toast.LENGTH_SHORT).show();
							Log.i("as", "else" + inputField.getText().toString());
						}

					}
				});

			}
		});
		address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View views = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_nichengs, null);
				final TextView title = (TextView) views
						.findViewById(R.id.goudan);
				final EditText inputField = (EditText) views
						.findViewById(R.id.onlinename);
				// Address editor with the same two-button dialog as the signature, but any
				// non-empty text is accepted.
				title.setText("设置收货地址");
				inputField.setText(address_name.getText().toString());
				final Button okButton = (Button) views
						.findViewById(R.id.onlinesure);
				final Button cancelButton = (Button) views
						.findViewById(R.id.onlinesures);
				final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				dialog.getWindow().setContentView(views);
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				okButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String input = inputField.getText().toString();
						if (input != null && input.length() != 0) {

							address_name.setText(""+inputField.getText().toString());
							Log.i("as", "if" + inputField.getText().toString());
							dialog.dismiss();
						} else {
							Toast.makeText(getActivity(), "地址不能为空", Toast.LENGTH_SHORT).show();
							Log.i("as", "else" + inputField.getText().toString());
							Log.i("as", "");
						}
					}
				});

			
			}
		});



		set_ups.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Setup_Activity.class);
				startActivity(intent);

			}
		});

		// Keeps sex in step with the radio group, whether the check comes from a user tap or from
		// the GET callback.
		rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {

				switch (checkedId) {
				case R.id.rb_man:
					sex = "男";
					break;

				case R.id.rb_woman:
					sex = "女";
					break;
				}
			}
		});

		preservation.setOnClickListener(new View.OnClickListener() {
			private ProgersssDialog progersssDialog;


			@Override
			public void onClick(View v) {
			
				File imageFile = new File(uploadFile);
				if (imageFile.exists()) {

					Log.i("as", "真");
				}
				// All five text fields must hold real text. Hint-only fields count as empty and
				// bring up the "complete your data" toast.
				if(! TextUtils.isEmpty(tv_name.getText().toString())&&! TextUtils.isEmpty(tv_sign.getText().toString())
						&&! TextUtils.isEmpty(age_name.getText().toString())
						&&! TextUtils.isEmpty(region_name.getText().toString())&&! TextUtils.isEmpty(address_name.getText().toString())){
					progersssDialog = new ProgersssDialog(getActivity());
					RequestParams params = new RequestParams();
					params.addBodyParameter("user_id", User_id);
					// The avatar is attached as a file part only when faceImage.jpg exists, so a
					// save without any local image sends only the text fields.
					if (imageFile.exists()) {
						params.addBodyParameter("user_icon", imageFile);
					}
					params.addBodyParameter("nick_name", ""+tv_name.getText().toString());
					params.addBodyParameter("user_sign", ""+tv_sign.getText().toString());
					params.addBodyParameter("age", ""+age_name.getText().toString());
					// The same endpoint as the GET, with "act" telling the server to store rather
					// than return the profile.
					params.addBodyParameter("act", "post_info");
					params.addBodyParameter("gender", ""+sex);
					params.addBodyParameter("area", ""+region_name.getText().toString());
					params.addBodyParameter("address", ""+address_name.getText().toString());
					HttpUtils httpUtils = new HttpUtils();
					String url = Url_url.url_base
							+ Url_url.Personal_data_ActivityUser;
					httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
									super.onLoading(total, current, isUploading);
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response) {
									if (getActivity() == null) return;
									String jsonStr = response.result;
									Log.i("as", ""+jsonStr);
									String code = Tools.parseResultCode(jsonStr);
									String resultInfo = JsonUtils
											.parseResult(jsonStr);
									// Code "12" means the profile was stored. Any other code shows
									// the server's message.
									if (code.equals("12")) {
										Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
										progersssDialog.dismiss();
								
									} else {
								
										Toast.makeText(getActivity(), ""+resultInfo, Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// getActivity() is null once the fragment is detached, and
									// Toast.makeText would throw. The catch keeps that from
									// crashing the callback.
									try {
										Toast.makeText(getActivity(), "网络故障", Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							});
					
				}else{
					Toast.makeText(getActivity(), "请确认资料是否填写完毕", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		
		set_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						Qusetions_List_Activity.class);
				startActivity(intent);
				// Opens the questions list with a slide-in/slide-out transition instead of the
				// default.
				getActivity().overridePendingTransition(
						R.anim.activity_translate_in,
						R.anim.activity_translate_out);
			}
		});
	}

	/**
	 * 显示选择对话框
	 */
	private void showDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {

						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*"); // 设置文件类型
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							// The gallery returns a content URI in data.getData(), which
							// onActivityResult passes straight to the crop step.
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:
							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可用，存储照片文件
							if (Tools.hasSdcard()) {
								// EXTRA_OUTPUT makes the camera write the full image to
								// faceImage.jpg. Without a card no output is set, and the CAMERA
								// branch of onActivityResult then does nothing.
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT, Uri
												.fromFile(new File(
														Environment
																.getExternalStorageDirectory(),
														IMAGE_FILE_NAME)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点击取消按钮时不处理
		if (resultCode != getActivity().RESULT_CANCELED) {
		// Only non-cancelled results reach this switch. A cancelled pick, capture or crop changes
		// nothing.
		switch (requestCode) {
		// 如果是直接从相册获取
		case IMAGE_REQUEST_CODE:
			// A gallery result carries its image URI, which is cropped before it is shown or
			// saved.
			startPhotoZoom(data.getData());
			break;
		// 如果是调用相机拍照时
		case CAMERA_REQUEST_CODE:
			if (Tools.hasSdcard()) {
				photoStep = 2;
				File tempFile = new File(
						Environment.getExternalStorageDirectory()
								+ "/faceImage.jpg");
				// The captured file goes through the same crop as a gallery pick. The crop result
				// later arrives under RESULT_REQUEST_CODE.
				startPhotoZoom(Uri.fromFile(tempFile));

				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTempStorage = new byte[100 * 1024];
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					// A sample size of 4 decodes a quarter of the width and height, 1/16 of the
					// pixels: a 3264x2448 photo comes out at 816x612.
					options.inSampleSize = 4;// 图片大小
					options.inInputShareable = true;
					options.inJustDecodeBounds = true; // 只读取尺寸
					Bitmap bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory()
							+ "/faceImage.jpg", options);
					iv_head.setImageBitmap(bitmap);
					Log.i("aa", "tempFile="
							+ Environment.getExternalStorageDirectory()
							+ "/faceImage.jpg");
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
						System.gc();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.i("aa", "" + e.toString());
				}
			}

			break;
		case RESULT_REQUEST_CODE:
			// A crop that returns no Intent is ignored, and the current avatar stays.
			if (data != null) {
				Log.i("aa", "i=" + photoStep);
				getImageToView(data);

			}
			break;
		}
		}
		// The superclass sees every result, cancelled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square 1:1 crop scaled to 320x320. With return-data true the cropped bitmap
		// comes back in the result extras under "data", which getImageToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void getImageToView(Intent data) {
		// The crop activity may return no extras. Then nothing is saved or shown.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			try {
				// 将Bitmap压缩文件
				ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
				// Encodes the bitmap to PNG in memory (lossless, so the quality value does not
				// matter for PNG) and decodes it back into a separate bitmap. saveMyBitmap writes
				// that copy while the original is shown.
				photo.compress(Bitmap.CompressFormat.PNG, 100, logoStream);
				byte[] logoBuf = logoStream.toByteArray();
				Bitmap temp = BitmapFactory.decodeByteArray(logoBuf, 0,
						logoBuf.length);
				// Overwrites faceImage.jpg, so the next save uploads this cropped avatar.
				saveMyBitmap("faceImage", temp);
				iv_head.setImageBitmap(photo);
			} catch (Exception e) {
				e.printStackTrace();
			}

			@SuppressWarnings("deprecation")
			BitmapDrawable bmpDraw = new BitmapDrawable(photo);

			Log.i("aa", "" + photo);

		}
	}

	public void saveMyBitmap(String bitName, Bitmap mBitmap) {
		// Builds the file name by appending ".jpg", so "faceImage" gives the faceImage.jpg that
		// uploadFile points to. Opening the stream truncates any existing file.
		File f = new File(Environment.getExternalStorageDirectory(), bitName + ".jpg");
		try {

			// An IOException here is ignored. FileOutputStream creates the file itself if it is
			// still missing.
			f.createNewFile();

		} catch (IOException e) {
		}
		FileOutputStream fOut = null;

		try {

			fOut = new FileOutputStream(f);

		} catch (Exception e) {

			e.printStackTrace();
			// If the stream cannot be opened, nothing is written and the previous file, if any,
			// stays.
			return;

		}

		// Always writes JPEG at quality 100, whatever format the source bitmap came from.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

		try {

			fOut.flush();

		} catch (IOException e) {

			e.printStackTrace();

		}

		// Close is attempted even when the flush failed, so the file handle is released either
		// way.
		try {

			fOut.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session and page tracking for "usercore". The onResume and onPause calls must stay
		// paired so page durations are counted.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("usercore");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("usercore");
	}

}
