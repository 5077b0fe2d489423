/*
 * Shows a screen for one group: four expandable text sections filled from a passed-in map, three
 * search shortcuts, and a grid of recommended doctors loaded over HTTP. onCreateView reads the
 * arguments, inflates the layout, then calls Find_the_control to bind views and build the adapter,
 * setListener to attach handlers, and addDoctor to start the request, in that order since the
 * later steps use fields the first one sets. Each section's expanded state lives in one boolean
 * shared by its header row and its arrow button. The HTTP callback fills the adapter only when the
 * response code is "11" and the fragment is still attached to an activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.DoctorInfo_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Doctor_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_Activity;
import net.jalvivo.huixinyatai_andoid_brain.activity.Search_list_Activity;
import net.jalvivo.huixinyatai_andoid_brain.adapter.testing_recomme_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.fragment_JsonUtiljiazai;
import net.jalvivo.huixinyatai_andoid_brain.view.MyGridView;

/**
 * Expects its arguments Bundle to hold "quanzi", "url" and "list" before it is shown; onCreateView
 * reads all three with no fallback.
 */
public class testing_recomme_Fragment extends Fragment {
    /**
     * Taken from the first element of the "list" argument; only its first map is read, for the
     * keys cause, symptom, diagnosis and prevent.
     */
    private List<Map<String, String>> list_bottom_info;
    /**
     * Path suffix from the arguments, appended after Url_url.url_base and
     * Url_url.New_Self_Testing_Activity to build the request URL in addDoctor.
     */
    private String url;
    TextView txtone;
    TextView txttwo;
    TextView txtthree;
    TextView txtfour;
    TextView quanziname;
    testing_recomme_Adapter adapter;
    BitmapUtils bitmapUtils;
    View view;
    MyGridView GridView;
    /**
     * Replaced with a freshly parsed list on each successful response and handed to the adapter.
     */
    protected List<Map<String, String>> recommend;
    RelativeLayout moreone,tianjiaquanzi;

    RelativeLayout xianshifour,xianshithree,xianshione,xianshitwo, yincangfour,yincangthree,yincangone,yincangtwo;
    ImageButton ImageButton_4;
    ImageButton ImageButton_3;
    ImageButton ImageButton_1;
    ImageButton ImageButton_2;

    TextView te_text1;
    TextView te_text2;
    TextView te_text3;
    TextView te_text4;

    RelativeLayout one,two,three;
    TextView shabiba;

    /**
     * True means the matching yincang panel is hidden; each flag is read and flipped by two
     * listeners, the ImageButton and the xianshi row of the same number, so both stay in step.
     */
    private boolean collapsed1 = true, collapsed2 = true, collapsed3 = true, collapsed4 = true;
    private String quanziName;
    /**
     * Starts true and is cleared on the first failed request, so the network-error toast appears
     * at most once per fragment instance.
     */
    private boolean internet_flag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must not be null here, or the following getString call throws.
        Bundle bundle = getArguments();
        quanziName = bundle.getString("quanzi");
        url = bundle.getString("url");
        Log.i("db","url"+url);
        // The parcelable list must be non-empty; its element at index 0 is itself treated as the
        // list of maps, so the cast relies on the caller packing it that way.
        list_bottom_info = (List) bundle.getParcelableArrayList("list").get(0);

        view = inflater.inflate(R.layout.fragment_testing_recommend, container, false);
        // Must come before setAdapter and setListener because it creates the adapter and assigns
        // every view field they dereference.
        Find_the_control();
        GridView.setAdapter(adapter);
        setListener();
        // Starts the asynchronous fetch; the grid stays empty until the callback fills the
        // adapter.
        addDoctor();

        tianjiaquanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("as","11");
                Toast.makeText(getActivity(), "1", Toast.LENGTH_SHORT);
            }
        });

        // Each of the three rows sets the shared static Search_Activity.searchKeyword to this
        // group's name before launching Search_list_Activity, so the keyword is in place when that
        // activity starts; only the "yigebanduan" extra differs, "1", "2" or "3".
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search_Activity.searchKeyword = quanziName;
                Intent intent = new Intent(getActivity(),
                        Search_list_Activity.class);
                intent.putExtra("yigebanduan", "1");
                startActivity(intent);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search_Activity.searchKeyword = quanziName;
                Intent intent = new Intent(getActivity(),
                        Search_list_Activity.class);
                intent.putExtra("yigebanduan", "2");
                startActivity(intent);
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search_Activity.searchKeyword = quanziName;
                Intent intent = new Intent(getActivity(),
                        Search_list_Activity.class);
                intent.putExtra("yigebanduan", "3");
                startActivity(intent);
            }
        });

        return view;
    }


    /**
     * 方法描述：监听
     */
    private void setListener() {
        // Math.random() lies in [0, 1), so the result spans 1000 to 10999; for example 0.5 gives
        // 0.5 * 10000 + 1000 = 6000.
        int sjs = (int) (Math.random() * 10000 + 1000);
        shabiba.setText(sjs + "");
        moreone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Doctor_Activity.class);
                startActivity(intent);
            }
        });

        // Tapping while collapsed turns the label blue (#399fdf), swaps the arrow to shangla,
        // shows yincangone and clears the flag; tapping again restores grey (#646464), the
        // infoxianshi arrow and GONE, then sets the flag back.
        ImageButton_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed1) {
                    te_text1.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_1.setBackgroundResource(R.drawable.shangla);
                    yincangone.setVisibility(View.VISIBLE);
                    collapsed1= !collapsed1;
                } else {
                    te_text1.setTextColor(Color.parseColor("#646464"));
                    ImageButton_1.setBackgroundResource(R.drawable.infoxianshi);
                    yincangone.setVisibility(View.GONE);
                    collapsed1 = !collapsed1;
                }
            }
        });
        ImageButton_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed2) {
                    te_text2.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_2.setBackgroundResource(R.drawable.shangla);
                    yincangtwo.setVisibility(View.VISIBLE);
                    collapsed2= !collapsed2;
                } else {
                    te_text2.setTextColor(Color.parseColor("#646464"));
                    ImageButton_2.setBackgroundResource(R.drawable.infoxianshi);
                    yincangtwo.setVisibility(View.GONE);
                    collapsed2 = !collapsed2;
                }
            }
        });
        ImageButton_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed3) {
                    te_text3.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_3.setBackgroundResource(R.drawable.shangla);
                    yincangthree.setVisibility(View.VISIBLE);
                    collapsed3= !collapsed3;
                } else {
                    te_text3.setTextColor(Color.parseColor("#646464"));
                    ImageButton_3.setBackgroundResource(R.drawable.infoxianshi);
                    yincangthree.setVisibility(View.GONE);
                    collapsed3 = !collapsed3;
                }
            }
        });
        ImageButton_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed4) {
                    te_text4.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_4.setBackgroundResource(R.drawable.shangla);
                    yincangfour.setVisibility(View.VISIBLE);
                    collapsed4= !collapsed4;
                } else {
                    te_text4.setTextColor(Color.parseColor("#646464"));
                    ImageButton_4.setBackgroundResource(R.drawable.infoxianshi);
                    yincangfour.setVisibility(View.GONE);
                    collapsed4 = !collapsed4;
                }
            }
        });


        // Same toggle as ImageButton_1, sharing collapsed1, so tapping the row and then the arrow
        // collapses what the row expanded.
        xianshione.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed1) {
                    te_text1.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_1.setBackgroundResource(R.drawable.shangla);
                    yincangone.setVisibility(View.VISIBLE);
                    collapsed1= !collapsed1;
                } else {
                    te_text1.setTextColor(Color.parseColor("#646464"));
                    ImageButton_1.setBackgroundResource(R.drawable.infoxianshi);
                    yincangone.setVisibility(View.GONE);
                    collapsed1 = !collapsed1;
                }
            }
        });
        // Same toggle as ImageButton_2, sharing collapsed2.
        xianshitwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed2) {
                    te_text2.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_2.setBackgroundResource(R.drawable.shangla);
                    yincangtwo.setVisibility(View.VISIBLE);
                    collapsed2= !collapsed2;
                } else {
                    te_text2.setTextColor(Color.parseColor("#646464"));
                    ImageButton_2.setBackgroundResource(R.drawable.infoxianshi);
                    yincangtwo.setVisibility(View.GONE);
                    collapsed2 = !collapsed2;
                }
            }
        });
        // Same toggle as ImageButton_3, sharing collapsed3.
        xianshithree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed3) {
                    te_text3.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_3.setBackgroundResource(R.drawable.shangla);
                    yincangthree.setVisibility(View.VISIBLE);
                    collapsed3= !collapsed3;
                } else {
                    te_text3.setTextColor(Color.parseColor("#646464"));
                    ImageButton_3.setBackgroundResource(R.drawable.infoxianshi);
                    yincangthree.setVisibility(View.GONE);
                    collapsed3 = !collapsed3;
                }
            }
        });
        // Same toggle as ImageButton_4, sharing collapsed4.
        xianshifour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collapsed4) {
                    te_text4.setTextColor(Color.parseColor("#399fdf"));
                    ImageButton_4.setBackgroundResource(R.drawable.shangla);
                    yincangfour.setVisibility(View.VISIBLE);
                    collapsed4= !collapsed4;
                } else {
                    te_text4.setTextColor(Color.parseColor("#646464"));
                    ImageButton_4.setBackgroundResource(R.drawable.infoxianshi);
                    yincangfour.setVisibility(View.GONE);
                    collapsed4 = !collapsed4;
                }
            }
        });


        // The clicked cell's tag under key R.id.grid_doctor is passed as "_id"; the cast requires
        // that tag to be a String or null, and a missing tag sends a null extra.
        GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DoctorInfo_Activity.class);
                intent.putExtra("_id", (String) view.getTag(R.id.grid_doctor));
                startActivity(intent);
            }
        });
    }


    /**
     * 方法描述：控件的一些东西
     */
    public void Find_the_control() {
        // BitmapUtils is configured before the adapter is built because the adapter receives this
        // same instance for loading doctor images.
        bitmapUtils = new BitmapUtils(getActivity());
        // The same drawable serves as placeholder while loading and as the image shown when a load
        // fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory per bitmap
        // at the cost of any alpha channel.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true); // 设置允许硬盘缓存

        shabiba=(TextView)view.findViewById(R.id.shabiba);
        te_text4=(TextView)view.findViewById(R.id.te_text4);
        te_text3=(TextView)view.findViewById(R.id.te_text3);
        te_text2=(TextView)view.findViewById(R.id.te_text2);
        te_text1=(TextView)view.findViewById(R.id.te_text1);

        txtone = (TextView) view.findViewById(R.id.txtone);
        // A key absent from the map yields null, which TextView shows as empty text.
        txtone.setText(list_bottom_info.get(0).get("cause"));
        txttwo = (TextView) view.findViewById(R.id.txttwo);
        txttwo.setText(list_bottom_info.get(0).get("symptom"));
        txtthree = (TextView) view.findViewById(R.id.txtthree);
        txtthree.setText(list_bottom_info.get(0).get("diagnosis"));
        txtfour = (TextView) view.findViewById(R.id.txtfour);
        txtfour.setText(list_bottom_info.get(0).get("prevent"));
        quanziname = (TextView) view.findViewById(R.id.quanziname);
        // String concatenation turns a null group name into the text "null" followed by the
        // suffix.
        quanziname.setText(quanziName + "圈");

        moreone=(RelativeLayout) view.findViewById(R.id.moreone);
        ImageButton_4 = (ImageButton)view.findViewById(R.id.ImageButton_4);
        ImageButton_3 = (ImageButton)view.findViewById(R.id.ImageButton_3);
        ImageButton_1 = (ImageButton)view.findViewById(R.id.ImageButton_1);
        ImageButton_2 = (ImageButton)view.findViewById(R.id.ImageButton_2);

        // The grid is cast to MyGridView, so the layout element with this id must be that class or
        // the cast throws.
        GridView=(MyGridView)view.findViewById(R.id.MyGridView);

        one=(RelativeLayout) view.findViewById(R.id.one);
        two=(RelativeLayout) view.findViewById(R.id.two);
        three=(RelativeLayout) view.findViewById(R.id.three);


        xianshifour=(RelativeLayout) view.findViewById(R.id.xianshifour);
        yincangfour=(RelativeLayout) view.findViewById(R.id.yincangfour);

        xianshithree=(RelativeLayout) view.findViewById(R.id.xianshithree);
        yincangthree=(RelativeLayout) view.findViewById(R.id.yincangthree);

        xianshitwo=(RelativeLayout) view.findViewById(R.id.xianshitwo);
        yincangtwo=(RelativeLayout) view.findViewById(R.id.yincangtwo);

        xianshione=(RelativeLayout) view.findViewById(R.id.xianshione);
        yincangone=(RelativeLayout) view.findViewById(R.id.yincangone);

        // Created with no list; rows appear only after addDoctor calls setList.
        adapter = new testing_recomme_Adapter(getActivity(), bitmapUtils);

        tianjiaquanzi=(RelativeLayout)view.findViewById(R.id.tianjiaquanzi);
    }

    /**
     * 方法描述：推荐医生
     */
    private void addDoctor() {

        HttpUtils utils = new HttpUtils();

        // The full URL is url_base, then New_Self_Testing_Activity, then the per-group suffix,
        // joined without separators, so any slash must already be in the parts.
        utils.send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.New_Self_Testing_Activity+url, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The response can arrive after the fragment is detached; without this
                        // check getActivity() would be null for the Toast below.
                        if (getActivity() == null) return;
                        String jsonStr = responseInfo.result;
                        // Code and message are parsed separately from the same JSON string; the
                        // message is only shown when the code is not "11".
                        String code = JsonUtils.parseResultCode(jsonStr);
                        String resultInfo = JsonUtils.parseResult(jsonStr);
                        Log.i("as","j="+jsonStr);
                        // Only result code "11" is handled as success; every other code shows
                        // resultInfo as a short toast and leaves the grid unchanged.
                        if (code == "11"||code.equals("11")) {
                            recommend = fragment_JsonUtiljiazai.getRecommend(jsonStr);

                            // Replacing the list alone does not redraw the grid;
                            // notifyDataSetChanged makes it rebind its cells from the new data.
                            adapter.setList(recommend);
                            adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(getActivity(), "" + resultInfo, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Pass-through override; progress is not shown anywhere.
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
                        // Same detach guard as onSuccess, since failures are also delivered
                        // asynchronously.
                        if (getActivity() == null) return;
                        // After the first failure the flag stays false, so later failures in this
                        // instance stay silent.
                        if (internet_flag){
                            internet_flag = false;
                            Toast.makeText(getActivity(), "对不起加载失败，请检查网络...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
}
