/*
 * Runs the self-test screen for one disease. The disease comes from the intent's "disease_tag" or
 * from a dropdown of the disease list. doctors() fetches that disease by id, stores the raw JSON
 * and fills the title, image and a folded excerpt. It then puts either the answer-choice fragment
 * or a recommendation fragment into ll_fragment_container. The score button later reads the stored
 * JSON and the static selections (GuanjianciAdapter.checkedRangeId and
 * Epilepsy_Choice_Fragment.lists), sums scores per category and opens TestInfo_Activity. Every
 * exit path and every disease switch resets those statics together with the static diseaseId.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.EntityCutAdapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.GuanjianciAdapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.GuanjianciAdapter2;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Epilepsy_Choice_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.testing_recomme_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonParse;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.SerializableMap;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;
import net.jalvivo.huixinyatai_andoid_brain.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *主页面--->自我测试--->自检范围--->具体病症
 */
public class Self_testing_Activity extends Activity implements
        android.widget.PopupWindow.OnDismissListener {
    ImageView img_zice;// 自测图片
    TextView zice_text;// 自测内容
    RelativeLayout TextView01;// 下拉展示
    PopupWindow popupWindow;// 对话框
    private ListView lv_cut;// 对话框listView
    private EntityCutAdapter cut_adapter;
    private ImageView img_back;
    private String disease_tag;
    /**
     * Static, so the last chosen disease outlives this activity instance; fanhui() and the back
     * key put it back to "1" so the next visit starts from the default disease.
     */
    public static String diseaseId = "1";// 点击跳转存的id
    Button huoquses;
    /**
     * Raw response of the latest doctors() call; the score button parses answers out of it, so
     * scoring is impossible until that call has returned.
     */
    protected String jsonStr;
    /**
     * Disease entries shown in the dropdown; when null, the popup opens with an empty list.
     */
    protected List<Map<String, String>> diseases;
    TextView text_zice, textView1;
    ImageView images_1;
    private List<Map<String, String>> choiceScores;
    private ScrollView sv_coll;
    View v;
    private FragmentManager fragmentManager;
    BitmapUtils bitmapUtils;
    protected RelativeLayout rl_showAll;
    private ImageView iv_hide;
    protected List<Map<String, String>> list_bottom_info;
    MyGridView zice_gridview;

    GuanjianciAdapter adapter;

    private int[] arr_flag;
    /**
     * Parsed top section of the disease response; every branch of doctors() reads element 0, so
     * the response must hold at least one entry.
     */
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
    List<Map<String, String>> list3 = new ArrayList<Map<String, String>>();
    /**
     * Receives the per-category score map on each pass of the scoring loop.
     */
    List<Map<String, String>> newsCatList2 = new ArrayList<Map<String, String>>();
    MyGridView zice_gridview2;
    GuanjianciAdapter2 adapter2;
    int showAllTaps = 1;

    /**
     * Flips to 1 after the first failed addDataList() request, so repeated failures show the
     * network toast only once.
     */
    protected int Label = 0;// 跳转界面加载失败
    /**
     * Same once-only guard for failures of DownEntity().
     */
    protected int Labels = 0;// 第一界面加载失败
    /**
     * 1 until the dropdown has been shown once or back is pressed; after that, focus changes no
     * longer open it automatically.
     */
    int autoPopup = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_testing_activity);
        // Cover images use one placeholder for both loading and failure. RGB_565 stores 2 bytes
        // per pixel instead of 4, halving bitmap memory, and memory and disk caches are both on.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        initView();
        fragmentManager = getFragmentManager();
        // A non-null tag picks the disease directly and also keeps onWindowFocusChanged from
        // popping up the chooser.
        disease_tag = getIntent().getStringExtra("disease_tag");
        if (getIntent().getStringExtra("disease_tag") != null) {
            diseaseId = getIntent().getStringExtra("disease_tag");
            doctors(diseaseId);
            // GuanjianciAdapter.checkedRangeId and Epilepsy_Choice_Fragment.lists are static
            // selection state. They are cleared together whenever the disease changes or the
            // screen closes.
            GuanjianciAdapter.checkedRangeId = null;
            Epilepsy_Choice_Fragment.lists.clear();
            sv_coll.smoothScrollTo(0, 0);
        }
        // Dropdown contents come from the static list held by urls_s; this screen only reads it.
        diseases = urls_s.diseases;
        // Loads the current disease: the intent's tag if one was given, otherwise whatever
        // diseaseId still holds, "1" by default.
        doctors(diseaseId);
        setListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Window focus is gained only once the layout is attached, so the anchor view can host the
        // dropdown here; the autoPopup check stops it reopening on later focus changes, for
        // example after returning from TestInfo_Activity.
        if (hasFocus) {
            if (autoPopup == 1) {
                Log.i("as", "s=-" + autoPopup);
                if (TextUtils.isEmpty(disease_tag)) {
                    showPopupWindow(TextView01, 1);
                }
            }
        }
    }

    private void setListener() {
        // Tapping the header row reopens the disease chooser at any time.
        TextView01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(TextView01, 1);
            }
        });
        huoquses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jsonStr is only set after doctors() succeeds, and checkedRangeId is only set
                // once a range is picked. Both are required before any scoring.
                if (jsonStr != null && GuanjianciAdapter.checkedRangeId != null) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String stg2 = GuanjianciAdapter.checkedRangeId;
                    // lists holds the indexes of the answers the user picked, as Integers; each
                    // index selects one answer inside jsonStr.
                    if (Epilepsy_Choice_Fragment.lists != null && Epilepsy_Choice_Fragment.lists.size() > 0) {
                        Epilepsy_Choice_Fragment.lists.size();
                        for (int i = 0; i < Epilepsy_Choice_Fragment.lists.size(); i++) {
                            // For one chosen answer, returns the category/score pairs that answer
                            // contributes, read here by the keys "cate_id" and "cur_score".
                            choiceScores = JsonParse
                                    .zice_bale2(jsonStr, Epilepsy_Choice_Fragment.lists.get(i).intValue());
                            // 按分类累加分数
                            for (int q = 0; q < choiceScores.size(); q++) {
                                String cate_id = choiceScores.get(q).get("cate_id");
                                String cur_score = choiceScores.get(q).get("cur_score");
                                try {
                                    // Scores are kept as strings and added per category. Example:
                                    // two answers, the first giving cate 3 score 2, the second
                                    // giving cate 3 score 5 and cate 4 score 1, end as
                                    // {"3":"7","4":"1"}.
                                    if (map.get(cate_id) == null) {
                                        map.put(cate_id + "", cur_score + "");
                                    } else {
                                        int sum = Integer.parseInt(map.get(cate_id));
                                        int score = Integer.parseInt(cur_score);
                                        map.put(cate_id, (sum + score) + "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            newsCatList2.add(map);
                            Set<String> k = map.keySet();
                            if (k != null) {
                                Iterator<String> iterator = k.iterator();
                                while (iterator.hasNext()) {
                                    Object key = iterator.next();
                                    Object fClnStmp = map.get(key);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(Self_testing_Activity.this, "请您选择，您的症状！！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // An empty map means no answer produced any score, so the user is asked to
                    // choose again instead of opening the result screen.
                    if (map != null && map.size() > 0) {
                        Intent intent = new Intent(Self_testing_Activity.this,
                                TestInfo_Activity.class);
                        SerializableMap sMap = new SerializableMap();
                        sMap.setMap(map);
                        Bundle bundle = new Bundle();
                        // Map is not Serializable, so it is wrapped in SerializableMap; the result
                        // screen also gets the disease id under "id".
                        bundle.putSerializable("result", sMap);
                        bundle.putString("id", diseaseId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Self_testing_Activity.this, "请您选择，您的症状！", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(Self_testing_Activity.this, "请选择,您的范围！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Back button from the layout: resets the shared disease and selection state, as the back key
     * does, before closing.
     */
    public void fanhui(View view) {
        diseaseId = "1";
        GuanjianciAdapter.checkedRangeId = null;
        Epilepsy_Choice_Fragment.lists.clear();
        finish();
    }

    private void initView() {
        huoquses = (Button) findViewById(R.id.huoquses);
        TextView01 = (RelativeLayout) findViewById(R.id.TextView01);
        textView1 = (TextView) findViewById(R.id.textView1);
        zice_text = (TextView) findViewById(R.id.zice_text);
        text_zice = (TextView) findViewById(R.id.text_zice);
        img_zice = (ImageView) findViewById(R.id.img_zice);
        sv_coll = (ScrollView) findViewById(R.id.sv_coll);
        iv_hide = (ImageView) findViewById(R.id.iv_hide);
        rl_showAll = (RelativeLayout) findViewById(R.id.rl_showAll);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key does the same reset as fanhui(); it also sets autoPopup to 2 so no focus change
        // while closing opens the chooser.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            diseaseId = "1";
            autoPopup = 2;
            GuanjianciAdapter.checkedRangeId = null;
            Epilepsy_Choice_Fragment.lists.clear();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new popup and adapter on each call, anchored below the given view; flag is not
     * read. Setting autoPopup to 2 first marks the automatic first showing as done.
     */
    public void showPopupWindow(View view, int flag) {
        // 设置标志
        autoPopup = 2;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.utils_popupwindowlists, null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.dismiss();// 关闭窗口
        popupWindow.setOnDismissListener(this);

        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A non-null background lets the popup receive outside touches and the back key, so both
        // dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        // 显示窗口
        popupWindow.showAsDropDown(view);

        lv_cut = (ListView) contentView.findViewById(R.id.listview_cut);
        // 数据适配器
        cut_adapter = new EntityCutAdapter(getApplicationContext(), bitmapUtils);
        lv_cut.setAdapter(cut_adapter);
        if (diseases != null) {
            // 设置列表显示样式
            cut_adapter.setList(diseases);
            cut_adapter.notifyDataSetChanged();
        }

        //pop列表的选择的监听
        lv_cut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each row view carries its disease id as a tag under diseases_cut_tag. Switching
                // disease reloads the details, clears the old range and answers, and scrolls to
                // the top.
                diseaseId = (String) view.getTag(R.id.diseases_cut_tag);
                doctors(diseaseId);
                GuanjianciAdapter.checkedRangeId = null;
                Epilepsy_Choice_Fragment.lists.clear();
                sv_coll.smoothScrollTo(0, 0);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 此方法获取疾病检索
     */
    public void DownEntity() {
        // Loads the disease list from Url_url.initialize into diseases; on a code other than "11",
        // the server's info text is shown.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, Url_url.initialize,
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
                        String jsonStr = arg0.result;
                        String code = JsonParse.parseResultCode(jsonStr);// 获得返回结果的编码；
                        String info = JsonParse.parseResultinfo(jsonStr);// 获得返回结果的描述；
                        if (code.equals("11") || code == "11") {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(jsonStr);
                                diseases = JsonParse.getDiseases(jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(Self_testing_Activity.this.getApplicationContext(),
                                    info, Toast.LENGTH_SHORT).show();
                        }
                        sv_coll.smoothScrollTo(0, 0);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // The Labels flag limits the failure toast to the first failed request.
                        if (Labels == 0) {
                            Labels = 1;
                            Toast.makeText(Self_testing_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Converts dp to pixels and rounds to nearest. Example: 10 dp at density 1.5 gives 15.0 + 0.5
     * = 15.5, truncated to 15.
     */
    public int Dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Fetches one disease by id and redraws the screen. The response is kept in jsonStr before its
     * code is checked, so even an unsuccessful reply replaces the JSON that scoring reads.
     */
    public void doctors(String id) {
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, Url_url.url_base + "disease.php?act=show&disease_id=" + id, new RequestCallBack<String>() {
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
                jsonStr = responseInfo.result;
                String cod = JsonParse.parseResultCode(jsonStr);
                String info = JsonParse.parseResultinfo(jsonStr);
                if (cod.equals("11") || cod == "11") {
                    list = JsonParse.zice_top(jsonStr);
                    // "if_lead" equal to "1" means the disease has a guided question flow, so the
                    // answer-choice fragment is shown; any other value loads result
                    // recommendations through addDataList().
                    if ("1".equals(list.get(0).get("if_lead"))) {
                        try {
                            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                            // replace() drops whatever fragment the previous disease left in the
                            // container.
                            beginTransaction.replace(R.id.ll_fragment_container, new Epilepsy_Choice_Fragment());
                            beginTransaction.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sv_coll.smoothScrollTo(0, 0);
                    } else {
                        addDataList();
                    }

                    // The excerpt must be non-null; anything of 60 or more characters is cut to
                    // its first 60, so a 75-character text shows characters 0 to 59 until
                    // expanded.
                    final String excerpt = list.get(0).get("excerpt");
                    if (excerpt.length() >= 60) {
                        zice_text.setText(excerpt.subSequence(0, 60));
                    } else {
                        zice_text.setText(excerpt);
                    }

                    //隐藏/展开
                    rl_showAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showAllTaps starts at 1, so the first tap (odd) shows the full text and the
                            // next tap (even) folds it back.
                            if (showAllTaps % 2 != 0) {
                                zice_text.setText(excerpt);
                                textView1.setText("点击收起");
                                iv_hide.setImageResource(R.drawable.shangla);
                            } else {
                                textView1.setText("点击查看全部");
                                zice_text.setText(excerpt.length() >= 60
                                        ? excerpt.subSequence(0, 60) : excerpt);
                                iv_hide.setImageResource(R.drawable.chakanquanbutwox);
                            }
                            showAllTaps++;
                        }
                    });

                    text_zice.setText(list.get(0).get("title"));
                    // Image loads asynchronously through the shared BitmapUtils and shows the
                    // configured placeholder until it arrives or fails.
                    bitmapUtils.display(img_zice, list.get(0).get("img"));
                }
                sv_coll.smoothScrollTo(0, 0);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(Self_testing_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //添加数据
    private void addDataList() {
        // Requests result recommendations for the current diseaseId; the recommendation fragment
        // is shown only when the reply parses to a non-empty list.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.New_Self_Testing_Activity + "act=result&disease_id=" + diseaseId, new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> arg0) {
                String jsonStr = arg0.result;
                String code = JsonUtils.parseResultCode(jsonStr);
                String passStr = JsonUtils.parseResult(jsonStr);
                if (code.equals("11") || code == "11") {
                    list_bottom_info = JsonUtils.testfo(jsonStr);
                    if (list_bottom_info != null && list_bottom_info.size() > 0)
                        changeFragment(new testing_recomme_Fragment());
                } else {
                    Toast.makeText(Self_testing_Activity.this, passStr + "", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Label keeps the failure toast to one per activity instance.
                if (Label == 0) {
                    Label = 1;
                    Toast.makeText(Self_testing_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The fragment receives a one-element list under "list". Its single element is the whole
     * list_bottom_info. "quanzi" and "url" are passed as TestInfo_Activity passes them.
     */
    void changeFragment(Fragment f) {
        Bundle bundle = new Bundle();
        ArrayList lists = new ArrayList();
        lists.add(list_bottom_info);
        // Needs list_bottom_info to be non-empty; the caller checks this before calling.
        bundle.putString("quanzi", list_bottom_info.get(0).get("title"));
        bundle.putString("url", "act=result&disease_id=" + diseaseId);
        bundle.putParcelableArrayList("list", lists);
        f.setArguments(bundle);
        // The callback can arrive after the activity has saved its state, where commit() would
        // throw IllegalStateException; commitAllowingStateLoss() avoids that at the cost of
        // possibly losing this change on restore.
        getFragmentManager().beginTransaction().replace(R.id.ll_fragment_container, f).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired in onResume/onPause so analytics measures time on the
        // "disease" page.
        MobclickAgent.onPageStart("disease");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("disease");
        MobclickAgent.onPause(this);

        // Every pause also records a "purchase" event with the fixed attributes type=book and
        // quantity=3.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "book");
        map.put("quantity", "3");
        MobclickAgent.onEvent(this, "purchase", map);

    }
}
