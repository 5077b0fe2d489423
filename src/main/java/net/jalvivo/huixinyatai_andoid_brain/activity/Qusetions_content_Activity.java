/*
 * Shows the detail of one question. onCreate binds the views, sets up a caching image loader,
 * reads the locally stored user rows, and takes the question id and answered flag from the
 * launching Intent, then requests the question over HTTP. The success callback fills in the
 * asker's header, shows the doctor's reply only when the flag is "1", and loads up to six attached
 * images. Only after that does it attach thumbnail click listeners that open ViewPagerActivity at
 * the tapped index. The back key and the back button both start Qusetions_List_Activity and finish
 * this screen, and Umeng page and session timing are paired across onResume and onPause.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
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

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

/**
 * 问题详情
 *
 */

public class Qusetions_content_Activity extends Activity {
    /**
     * Shared by every image load on this screen; it is configured in onCreate before Data() sends
     * the request, so each display call gets the placeholder, RGB_565 decoding and memory and disk
     * caching.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Dismissed only after a response with result code "11" has been rendered.
     */
    private ProgersssDialog progersssDialog;
    private UserDao userdao;
    /**
     * These three lists are replaced wholesale by the JsonUtils parse results in the success
     * callback; the empty initial lists only stand in until a response arrives.
     */
    List<Map<String, String>> list_data_user = new ArrayList<Map<String, String>>();
    List<Map<String, String>> list_data_doctor = new ArrayList<Map<String, String>>();
    /**
     * The first inner list holds image URLs by position, with index 0 to 5 mapped to i_1 to i_6;
     * the whole nested list is handed to ViewPagerActivity.
     */
    List<ArrayList<String>> list_image = new ArrayList<ArrayList<String>>();
    /**
     * Data() reads user_id from entry 0, so this must hold at least one row by the time Data()
     * runs.
     */
    private List<Map<String, String>> listdao = new ArrayList<Map<String, String>>();//本地用户数据集合
    //问题内容model控件
    private ImageView iv_head;
    private TextView text_name;
    private TextView text_tiem;
    private TextView text_content;
    /**
     * Each thumbnail is made visible only when its matching URL is non-empty.
     */
    ImageView i_1, i_2, i_3, i_4, i_5, i_6;
    /**
     * Made visible only when if_answer is "1".
     */
    RelativeLayout dcotor;
    //医生回复
    private ImageView dcotor_img;
    private TextView dcotor_name;
    private TextView dcotor_tiem;
    private TextView dcotor_content;
    private TextView dcotor_text;
    private int page = 0;
    private String _id;
    private String if_answer;
    private RelativeLayout tupian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android rejects window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_questions_content);
        progersssDialog = new ProgersssDialog(Qusetions_content_Activity.this);
        // Must follow setContentView, since findViewById can only find views from the inflated
        // layout.
        info();
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);// 设置开启图片内存缓存
        bitmapUtils.configDiskCacheEnabled(true);// 设置开启图片sdcard缓存
        userdao = new UserDao(this);
        // Loaded before Data() is called below, because the request URL needs the stored user_id.
        listdao = userdao.selectuser();

        Intent intent = getIntent();
        _id = intent.getStringExtra("_id");//问题id
        // Kept as a string and compared against "1" in the callback, so a missing extra counts as
        // not answered.
        if_answer = intent.getStringExtra("if_answer");//是否已回复
        Log.i("as", "_id=" + _id);

        Data();//数据
    }

    /*
     * Get 获取问题详情
     */
    private void Data() {

        HttpUtils httpUtils = new HttpUtils();
        // For example, with user_id "7" and _id "42" the query tail is
        // "act=info&user_id=7&question_id=42"; the values are concatenated as they are, with no
        // encoding.
        String path = Url_url.url_base+Url_url.Qusetions_Main_Activity
                + "act=info&user_id="
                + listdao.get(0).get("user_id") // 用户iD
                + "&question_id=" + _id // 问题id
        ;

        httpUtils.send(HttpRequest.HttpMethod.GET, path,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                // The result code and the server message are both parsed from the same response
                // body.
                String code = JsonUtils.parseResultCode(jsonStr);
                String resultInfo = JsonUtils.parseResult(jsonStr);

                // Only result code "11" counts as success; any other code shows the server's
                // message in a toast, and the dialog and click listeners are left untouched.
                if (code.equals("11") || code == "11"){
                    Log.i("as", "j=" + jsonStr);
                    list_data_user = JsonUtils.Qusetions_content_Activity(jsonStr);//用来提取问题详情问患者的内容封装好的集合
                    list_data_doctor = JsonUtils.Qusetions_content_Activity2(jsonStr);//用来提取问题医生的内容封装好的集合
                    list_image = JsonUtils.Qusetions_content_Activity_2(jsonStr);//用来提取问题图片的集合
                    Log.i("as", "j=" + list_image);
                    // The avatar is fetched only for a non-empty path; otherwise the layout's own
                    // image stays.
                    if (!TextUtils.isEmpty(list_data_user.get(0).get("q_icon_path"))) {
                        bitmapUtils.display(iv_head, list_data_user.get(0).get("q_icon_path"));
                    }
                    // The literal-first equals is null-safe, so an absent if_answer extra simply
                    // leaves the reply block hidden.
                    if ("1".equals(if_answer)) {
                        dcotor.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(list_data_doctor.get(0).get("a_doctor_img"))) {
                            bitmapUtils.display(dcotor_img, list_data_doctor
                                    .get(0).get("a_doctor_img"));
                        }
                        dcotor_name.setText(list_data_doctor.get(0).get("a_doctor_name"));
                        dcotor_tiem.setText(list_data_doctor.get(0).get("a_add_time"));
                        dcotor_content.setText(list_data_doctor.get(0).get("a_content"));
                        dcotor_text.setText(list_data_doctor.get(0).get("a_doctor_rank"));
                    }
                    text_name.setText(list_data_user.get(0).get("q_nick_name"));
                    // With q_age "30" and q_gender "男", this shows "30岁    男".
                    text_tiem.setText(list_data_user.get(0).get("q_age") + "岁    "
                            + list_data_user.get(0).get("q_gender"));
                    text_content.setText(list_data_user.get(0).get("q_content"));
                    // If list_image is empty or its first entry has fewer than six URLs, get
                    // throws and lands in the catch. Images already set stay visible and later
                    // slots keep their layout state; for example, with two URLs only i_1 and i_2
                    // are filled before get(2) throws.
                    try {
                        if (!TextUtils.isEmpty(list_image.get(0).get(0))) {
                            i_1.setVisibility(View.VISIBLE);
                            bitmapUtils.display(i_1, list_image.get(0).get(0));

                        }
                        if (!TextUtils.isEmpty(list_image.get(0).get(1))) {
                            i_2.setVisibility(View.VISIBLE);
                            bitmapUtils.display(i_2, list_image.get(0).get(1));
                        }
                        if (!TextUtils.isEmpty(list_image.get(0).get(2))) {
                            i_3.setVisibility(View.VISIBLE);
                            bitmapUtils.display(i_3, list_image.get(0).get(2));
                        }
                        if (!TextUtils.isEmpty(list_image.get(0).get(3))) {
                            i_4.setVisibility(View.VISIBLE);
                            bitmapUtils.display(i_4, list_image.get(0).get(3));
                        }
                        if (!TextUtils.isEmpty(list_image.get(0).get(4))) {
                            i_5.setVisibility(View.VISIBLE);
                            bitmapUtils.display(i_5, list_image.get(0).get(4));
                        }
                        if (!TextUtils.isEmpty(list_image.get(0).get(5))) {
                            i_6.setVisibility(View.VISIBLE);
                            bitmapUtils.display(i_6, list_image.get(0).get(5));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Listeners are attached only here, so thumbnails do nothing when tapped
                    // before a successful load.
                    cilck();
                    progersssDialog.dismiss();
                } else {
                    Toast.makeText(Qusetions_content_Activity.this, "" + resultInfo, Toast.LENGTH_SHORT).show();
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
                // On network failure only a toast is shown; nothing is retried and no field
                // changes.
                Toast.makeText(Qusetions_content_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The six listeners differ only in the "id" extra, 0 to 5, which tells ViewPagerActivity which
     * image of the shared list to open first.
     */
    private void cilck() {
        i_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Guards against an empty list, though a tap is only possible once the success
                // path has run.
                if (list_image != null && list_image.size() > 0) {
                    Intent intent = new Intent(Qusetions_content_Activity.this,
                            ViewPagerActivity.class);
                    try {
                        // The cast succeeds only if the list returned by JsonUtils is Serializable
                        // at runtime. A failed cast is caught, and the viewer then starts without
                        // the "mapImg" and "id" extras.
                        intent.putExtra("mapImg", (Serializable) list_image);
                        intent.putExtra("id", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        i_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_image != null && list_image.size() > 0) {
                    Intent intent = new Intent(Qusetions_content_Activity.this,
                            ViewPagerActivity.class);
                    try {
                        intent.putExtra("mapImg", (Serializable) list_image);
                        intent.putExtra("id", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        i_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_image != null && list_image.size() > 0) {
                    Intent intent = new Intent(Qusetions_content_Activity.this,
                            ViewPagerActivity.class);
                    try {
                        intent.putExtra("mapImg", (Serializable) list_image);
                        intent.putExtra("id", 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        i_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_image != null && list_image.size() > 0) {
                    Intent intent = new Intent(Qusetions_content_Activity.this,
                            ViewPagerActivity.class);
                    try {
                        intent.putExtra("mapImg", (Serializable) list_image);
                        intent.putExtra("id", 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        i_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_image != null && list_image.size() > 0) {
                    Intent intent = new Intent(Qusetions_content_Activity.this,
                            ViewPagerActivity.class);
                    try {
                        intent.putExtra("mapImg", (Serializable) list_image);
                        intent.putExtra("id", 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        i_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_image != null && list_image.size() > 0) {
                    Intent intent = new Intent(Qusetions_content_Activity.this,
                            ViewPagerActivity.class);
                    try {
                        intent.putExtra("mapImg", (Serializable) list_image);
                        intent.putExtra("id", 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up every view from the inflated layout; the callback in Data() dereferences these
     * fields, so this must run before any response can arrive.
     */
    private void info() {
        // 问题内容model
        iv_head = (ImageView) this.findViewById(R.id.iv_head);
        text_name = (TextView) this.findViewById(R.id.text_name);
        text_tiem = (TextView) this.findViewById(R.id.text_tiem);
        text_content = (TextView) this.findViewById(R.id.text_content);
        i_1 = (ImageView) this.findViewById(R.id.i_1);
        i_2 = (ImageView) this.findViewById(R.id.i_2);
        i_3 = (ImageView) this.findViewById(R.id.i_3);
        i_4 = (ImageView) this.findViewById(R.id.i_4);
        i_5 = (ImageView) this.findViewById(R.id.i_5);
        i_6 = (ImageView) this.findViewById(R.id.i_6);
        // 医生回复
        dcotor = (RelativeLayout) this.findViewById(R.id.dcotor);
        dcotor_img = (ImageView) this.findViewById(R.id.dcotor_img);
        dcotor_name = (TextView) this.findViewById(R.id.dcotor_name);
        dcotor_tiem = (TextView) this.findViewById(R.id.dcotor_tiem);
        dcotor_content = (TextView) this.findViewById(R.id.dcotor_content);
        dcotor_text = (TextView) this.findViewById(R.id.dcotor_text);


    }

    public void showToast(String msg) {
        // Uses the application context rather than this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // 监听返回键
    @Override
    // 按键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a fresh Qusetions_List_Activity instead of returning to whatever launched
        // this screen. The event still goes on to super, whose default back handling also finishes
        // this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Qusetions_content_Activity.this,
                    Qusetions_List_Activity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回
    public void fanhui(View view) {
        Intent intent = new Intent(Qusetions_content_Activity.this,
                Qusetions_List_Activity.class);
        startActivity(intent);
        finish();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so Umeng can pair the
        // two calls into one page visit.
        MobclickAgent.onPageStart("questioninfo"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("questioninfo");
        MobclickAgent.onPause(this);
        // Records a "purchase" event with fixed attributes each time this screen pauses,
        // independent of anything shown on it.
        HashMap<String,String> map=new HashMap<String,String>();
        map.put("type","book");//书籍类型
        map.put("quantity", "3");//购买数量
        MobclickAgent.onEvent(this, "purchase",map);//购买事件统计
    }
}
