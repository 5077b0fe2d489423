/*
 * Shows every video of one category, whose id arrives as the "vc_id" intent extra from
 * RecoveredActivity's "more" link. onCreate configures the image loader, binds the views, sets the
 * grid's click listener and attaches an empty adapter, then sends a GET for act=vc_list with that
 * id. When the result code is "11", the reply's title is shown and the adapter's list is replaced
 * with the parsed videos. Tapping a cell opens VideoPlay with its "img" and "video_id".
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

public class RecoveredMoreActivity extends Activity {
    private LayoutInflater inflater;
    private String vc_id;
    private List<Map<String, String>> list_more;
    private GridView gv_moreVideo;
    private MoreVedioAdapter more_adapter;
    private BitmapUtils bitmapUtils;
    private TextView tv_title;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recovered_more);
        inflater = LayoutInflater.from(this);
        vc_id=getIntent().getStringExtra("vc_id");

        Log.i("aa",vc_id);
         bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        // initView must run first, because setLitener uses gv_moreVideo. list_more and
        // more_adapter are created before downMore, because its callback writes to both.
        initView();
        setLitener();
        list_more = new ArrayList<>();
        more_adapter = new MoreVedioAdapter();
        gv_moreVideo.setAdapter(more_adapter);
        downMore();
    }



    private void setLitener() {
        gv_moreVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while no videos are loaded.
                if (list_more == null || list_more.size() <= 0) {
                } else {
                    Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                    if (map == null || map.size() <= 0) {
                    } else {
                        Intent intent = new Intent(RecoveredMoreActivity.this, VideoPlay.class);
                        intent.putExtra("img", map.get("img"));
                        intent.putExtra("video_id", map.get("video_id"));
                        startActivity(intent);
                    }
                }
            }
        });
    }
    /**
     * For vc_id "7", the URL is url_base + Recovered + "act=vc_list&vc_id=7". The id is
     * concatenated into the URL as-is.
     */
    private void downMore() {
        Log.i("aar", Url_url.url_base + Url_url.Recovered + "act=vc_list"+"&vc_id="+vc_id);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.Recovered+ "act=vc_list"+"&vc_id="+vc_id,
                new RequestCallBack<String>() {
                    private String resultInfo;

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonStr = responseInfo.result;

                        String code = JsonUtils.parseResultCode(jsonStr);
                        resultInfo = JsonUtils.parseResult(jsonStr);
                        // Writing "11".equals(code) gives false rather than throwing when code is
                        // null.
                        if (("11").equals(code) || code == "11") {
                              title=JsonUtils.getMoreTitle(jsonStr);
                            // The title is replaced only when the reply holds one. Otherwise the
                            // layout's text stays.
                            if (title!=null){
                                tv_title.setText(title);
                            }
                            list_more = JsonUtils.getMoreVideo(jsonStr);
                            // setList stores this same list object, so list_more and the adapter
                            // share one list. The click guard at the top of setLitener therefore
                            // sees the loaded videos.
                            more_adapter.setList(list_more);
                            more_adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e2, String s) {
                        // The failure toast appends the library's error message s.
                        Tools.showToast(getApplicationContext(), "联网失败，请检查网络"+s);
                    }


                });
    }

    private void initView() {
        gv_moreVideo = (GridView) findViewById(R.id.gv_moreVideo);
        tv_title= (TextView) findViewById(R.id.tv_title);

    }

    public void fanhui(View v) {
        finish();
    }


    class MoreVedioAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 until the download finishes.
         */
        List<Map<String, String>> list = new ArrayList<>();

        public void setList(List<Map<String, String>> list) {
            // Replaces the list rather than appending, so each call shows only the latest reply. A
            // null argument would make getCount throw.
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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_recovered_more_item, null);
                holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
                holder.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads the image from the "img" URL into the cell, showing the configured placeholder
            // while it loads or if loading fails. "title" and "duration" fill the two text views.
            bitmapUtils.display(holder.iv_content, list.get(position).get("img"));
            holder.tv_content.setText(list.get(position).get("title"));
            holder.tv_length.setText(list.get(position).get("duration"));
            return convertView;
        }

        class ViewHolder {
            ImageView iv_content;
            TextView tv_length;
            TextView tv_content;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("videomore"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("videomore");
        MobclickAgent.onPause(this);
        // Logs the same fixed "purchase" event each time this screen pauses.
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("type","book");
        map.put("quantity","3");
        MobclickAgent.onEvent(this,"purchase",map);
    }
}
