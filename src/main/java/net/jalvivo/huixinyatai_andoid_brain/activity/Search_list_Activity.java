/*
 * Shows one kind of search result (hospitals, doctors or information items), chosen by the intent
 * extra "yigebanduan" with the value "1", "2" or "3", in a pull-to-refresh XListView.
 * hospital_data sends one POST for every page, carrying the static keyword in
 * Search_Activity.searchKeyword, an "act" naming the search, an hourly MD5 token and the page
 * number pno. On a "11" result code, its callback fills the matching adapter and sets up row
 * clicks. onRefresh resets pno to 0 and clears the adapters, while onLoadMore raises pno; both
 * call hospital_data again after a delay. Leaving the screen sets the callers' static searchStage
 * fields to 1, and the resume and pause hooks report page and event data to Umeng.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Search_Doctor_item_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Search_Hospital_item_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.Search_information_item_Adapter;
import net.jalvivo.huixinyatai_andoid_brain.fragment.FindFragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.XListView;

import spl.android.utils.TimeUtils;

/**
 * Registered as the XListView listener in onCreate, so the list's pull-down calls onRefresh and
 * its pull-up calls onLoadMore.
 */
public class Search_list_Activity extends Activity implements XListView.IXListViewListener{

    XListView selist;
    int start;
    /**
     * Holds the rows of the latest successful response only, because each success assigns it anew.
     * The item click handler reads its first row to tell which kind is shown.
     */
    List<Map<String,String>> list=new ArrayList<Map<String ,String >>();
    List<Map<String,String>> list2=new ArrayList<Map<String ,String >>();
    List<Map<String,String>> list3=new ArrayList<Map<String ,String >>();
    Search_information_item_Adapter search_information_item_Adapter;//资讯适配器
    Search_Hospital_item_Adapter search_Hospital_item_Adapter;//医院适配其
    Search_Doctor_item_Adapter search_Doctor_item_Adapter;//医生适配其
    BitmapUtils bitmapUtils;//图片三级缓存
    String searchKind;
    TextView texrs;//标题
    long lastUpdate=0;
    int p=1;
    /**
     * Page number sent as "page". It starts at 0, and the adapter is attached only while it is 0.
     */
    int pno;//分页逻辑
    /**
     * Set to 1 after the first network failure, and nothing in this class resets it, so only that
     * first failure shows the toast.
     */
    protected int Label = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activiy_search_list_more);
//图片三级缓存
        bitmapUtils=new BitmapUtils(Search_list_Activity.this);
        //加载图片的过程中显示一张默认图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        //加载图片失败的情况下显示一张默认图片
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        //设置图片的压缩类型
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        pno=0;
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
//查找控件
        infoView();
        Utils.Search_Activity = 1;
        // Must follow infoView, which assigns selist. Without it this line would hit a null field.
        selist.setXListViewListener(Search_list_Activity.this);
        selist.setPullLoadEnable(true);

//适配器
        search_Hospital_item_Adapter = new Search_Hospital_item_Adapter(Search_list_Activity.this,bitmapUtils);
        search_Doctor_item_Adapter = new Search_Doctor_item_Adapter(Search_list_Activity.this,bitmapUtils);
        search_information_item_Adapter = new Search_information_item_Adapter(Search_list_Activity.this,bitmapUtils);
        // If the extra is missing, searchKind is null and searchKind.equals throws. The catch logs
        // it and the list stays empty. Later calls from refresh and load more are not wrapped.
        try {
            hospital_data();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
//查找控件
    private void infoView() {
        selist = (XListView) findViewById(R.id.selist);
        texrs = (TextView) findViewById(R.id.texrs);
    }



    private void hospital_data(){
//加密模块
        Date currentTime = new Date();
        // Formatting to the hour means the string, and so the token, is the same for every request
        // within one clock hour and changes when the hour changes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
        String dateString = formatter.format(currentTime);
        Utils utils=new Utils();
        // The hour stamp plus the fixed suffix is stored in the Utils instance and read back
        // through getYuyue, then hashed by md5 for each kind's "token".
        utils.setYuyue(dateString+"*#7370#search");
//加密模块
        searchKind= getIntent().getStringExtra("yigebanduan");
        RequestParams params=new RequestParams();
        // At most one of the three blocks runs. Any other value of searchKind sends a request with
        // no parameters.
        if (searchKind.equals("1")||searchKind=="1"){
            texrs.setText("相关医院");
            params.addBodyParameter("hot_keyword", Search_Activity.searchKeyword);

            params.addBodyParameter("act", "hospital_search");
            params.addBodyParameter("token", md5(utils.getYuyue()));

            params.addBodyParameter("page", "" + pno);

            // Later pages reuse the adapter already attached, so only the first request of a kind,
            // or of a refresh, attaches it.
            if (pno == 0) selist.setAdapter(search_Hospital_item_Adapter);
        }
        if (searchKind.equals("2")||searchKind=="2"){
            texrs.setText("相关医生");
            params.addBodyParameter("hot_keyword",Search_Activity.searchKeyword);

            Log.i("aa"," Search_Activity.hahas="+ Search_Activity.searchKeyword);
            params.addBodyParameter("act", "doctor_search");
            params.addBodyParameter("token",md5(utils.getYuyue()));

            params.addBodyParameter("page",""+pno);
            if (pno == 0) selist.setAdapter(search_Doctor_item_Adapter);
        }
        if(searchKind.equals("3")||searchKind=="3"){
            texrs.setText("相关资讯");

            params.addBodyParameter("hot_keyword",Search_Activity.searchKeyword);
            params.addBodyParameter("act", "product_search");
            params.addBodyParameter("token", md5(utils.getYuyue()));
            params.addBodyParameter("page", "" + pno);
            if (pno == 0) selist.setAdapter(search_information_item_Adapter);
        }
        HttpUtils httpUtils=new HttpUtils();
        // All three kinds post to the same URL. Only the "act" parameter selects the search on the
        // request side.
        httpUtils.send(HttpRequest.HttpMethod.POST, Url_url.url_base+Url_url.Search_Activity,
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String jsonStr=responseInfo.result;
                Log.i("as","j=" + jsonStr);
                String code = JsonUtils.parseResultCode(jsonStr);
                String resultInfo = JsonUtils.parseResult(jsonStr);
                // Only code "11" counts as success here. Any other code shows the server's result
                // text as a toast.
                if (code.equals("11") || code == "11") {

                    if (searchKind.equals("1") || searchKind == "1") {
                        // Replaces the field with the parsed page. The adapter receives it through
                        // setList.
                        list = JsonUtils.searchlist_moes_ho(jsonStr);

                        search_Hospital_item_Adapter.setList(list);
                        search_Hospital_item_Adapter.notifyDataSetChanged();    //!!!更新

                    }

                    if (searchKind.equals("2")||searchKind=="2"){
                        list = JsonUtils.searchlist_moes_do(jsonStr);
                        search_Doctor_item_Adapter.setList(list);
                        search_Doctor_item_Adapter.notifyDataSetChanged();    //!!!更新
                    }
                    if (searchKind.equals("3") || searchKind == "3") {
                        Log.i("aa",""+jsonStr);
                        list = JsonUtils.searchlist_moes_in(jsonStr);
                        search_information_item_Adapter.setList(list);
                        search_information_item_Adapter.notifyDataSetChanged();    //!!!更新
                    }



                    //item点击事件，界面实现的是绑定医院 详情  //资讯详情
                    selist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            if (list.get(0).get("hospital_id")!=null){
//逻辑             取出每个item
                                String _ID=(String)((HashMap)parent.getItemAtPosition(position)).get("hospital_id");
                                Intent intent=new Intent(Search_list_Activity.this,Hospital_info_news_Activity.class);
                                intent.putExtra("_ID",_ID);
                                startActivity(intent);
                            }

                            if (list.get(0).get("doctor_id")!=null){
                                String _id=(String)((HashMap)parent.getItemAtPosition(position)).get("doctor_id");
                                Intent intent=new Intent(Search_list_Activity.this,DoctorInfo_Activity.class);

                                intent.putExtra("_id",""+_id);
                                startActivity(intent);
                            }
                            if (list.get(0).get("product_id")!=null){
                                String product_id=(String) ((HashMap) parent.getItemAtPosition(position)).get("product_id");
                                // The id is also written to a static field of FindFragment before
                                // the content screen starts, so that screen can read it from
                                // either place.
                                FindFragment.product_id=product_id;
                                Intent intent=new Intent(Search_list_Activity.this,Content_Info_Activity.class);
                                intent.putExtra("_id",""+product_id);
                                startActivity(intent);
                            }

                        }
                    });

                }else {

                    Toast.makeText(Search_list_Activity.this,""+resultInfo,Toast.LENGTH_SHORT).show();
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
                // Network failure shows the hint only while Label is 0, so repeated failures from
                // refresh or load more stay silent.
                if (Label == 0){
                    Label = 1;
                    Toast.makeText(Search_list_Activity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits. For example, 0x0A
     * gives "0a" through the zero pad and -1 gives "ff" via b & 0xFF = 255. MD5's 16 bytes always
     * yield 32 characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    // 测试数据
    public List<Map<String,String>> getData(){
        List<Map<String,String>> list=new ArrayList<Map<String, String>>();
        for(int i=start;i<start+5;i++){
            list.addAll(list);
        }
        start+=5;
        return list;
    }
    /**
     * Stops both the header and the footer animation and shows the time held in lastUpdate. That
     * value is 0 until the first load more has finished.
     */
    private void onLoadComplete(){
        selist.stopRefresh();
        selist.stopLoadMore();
        selist.setRefreshTime(TimeUtils.getTime(lastUpdate));
    }

    Handler handler=new Handler();
    @Override
    public void onRefresh() {
        // The refresh waits 2000 ms, then asks the first page of the shown kind again in place of
        // the old rows and stops the header.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新列表
                pno = 0;
                // All three adapters are cleared, although only one is attached, so whichever kind
                // is shown starts empty before page 0 arrives.
                search_Hospital_item_Adapter.listclear();
                search_Doctor_item_Adapter.listclear();
                search_information_item_Adapter.listclear();
                hospital_data();
                // hospital_data only starts the asynchronous request, so the header stops before
                // the new rows come back.
                onLoadComplete();

            }
        },2000);

    }
//加载逻辑
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
          //加载时动态的把页码增加一层，
                pno++;
                hospital_data();
                search_Hospital_item_Adapter.notifyDataSetChanged();
                onLoadComplete();
                // Recorded after onLoadComplete, so this time appears at the next refresh or load
                // more.
                lastUpdate= System.currentTimeMillis();
            }
        },2000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both exit paths set the callers' search stages (News_Hospital_Activity.searchStage, Search_Activity.searchStage) to 1.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            News_Hospital_Activity.searchStage=Search_Activity.searchStage=1;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View so it can serve as a click handler, and leaves the screen the same way as the
     * back key.
     */
    public void fanhui(View view) {
        News_Hospital_Activity.searchStage=Search_Activity.searchStage=1;
        finish();
    }

    //友盟的统计
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name "searchlist", so the time
        // spent on this screen is tracked.
        MobclickAgent.onPageStart("searchlist");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("searchlist");
        MobclickAgent.onPause(this);
        // Each pause also sends a custom "purchase" event with fixed "type" and "quantity" values,
        // independent of what the screen showed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "book");
        map.put("quantity", "3");
        MobclickAgent.onEvent(this, "purchase", map);
    }

}
