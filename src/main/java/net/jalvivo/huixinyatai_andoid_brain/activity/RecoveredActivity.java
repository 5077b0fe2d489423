/*
 * Fetches a list of video categories from the server once and shows each category as a row with a
 * title and a grid of its videos. onCreate sets up one shared BitmapUtils image loader, binds the
 * views and attaches an empty VideoListAdapter before the GET request starts. When the reply's
 * result code is "11", the parsed categories are passed to the adapter and the list is redrawn.
 * Each row builds its own VideoGridAdapter from that row's "vc_videos" entry. Tapping "more" opens
 * RecoveredMoreActivity with the row's "vc_id", and tapping a grid cell opens VideoPlay with that
 * cell's "video_id" and "img". onResume and onPause bracket page timing with MobclickAgent.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.ActionBar;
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
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import net.jalvivo.huixinyatai_andoid_brain.adapter.GalleryRecoveredAdapter;
import net.jalvivo.huixinyatai_andoid_brain.adapter.VideoGridAdapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.JsonUtils;
import net.jalvivo.huixinyatai_andoid_brain.utils.Tools;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.view.ListViewForScrollView;

public class RecoveredActivity extends Activity {
    private LayoutInflater inflater;
    private RadioGroup rg_xunlian;
    private Gallery gallery_revovered;
    private ListViewForScrollView recovered_list;
    private VideoListAdapter section_adapter;
    private GalleryRecoveredAdapter gallery_Adapter;
    private ArrayList<Map<String, String>> list_date;
    private ListView Xlv_video;
    private List<String>
            list_xunlian;
    private List<Map<String, Object>>
            list_video;
    private boolean hasMeasured = false;
    private int rg_width;
    private int rbwidth;
    /**
     * One loader shared by every row's VideoGridAdapter, so all rows use the same memory and disk
     * caches and the same placeholder image.
     */
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recovered);
        inflater = LayoutInflater.from(getApplicationContext());
        list_video = new ArrayList<>();
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        // RGB_565 stores two bytes per pixel instead of four, which halves bitmap memory but drops
        // transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        // Order matters here: initView must run before Xlv_video.setAdapter, because Xlv_video is
        // null until findViewById sets it. section_adapter must exist before downVideoList,
        // because the success callback calls section_adapter.setList.
        initView();
        setListener();
        section_adapter = new VideoListAdapter();
        Xlv_video.setAdapter(section_adapter);
        downVideoList();
    }
    /**
     * Sends a GET to Url_url.url_base + Url_url.Recovered + "act=list". The reply is handled in
     * the anonymous RequestCallBack below.
     */
    private void downVideoList() {
        Log.i("aar", Url_url.url_base + Url_url.Recovered + "act=list");
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, Url_url.url_base + Url_url.Recovered+ "act=list",
                new RequestCallBack<String>() {
                    private String resultInfo;


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonStr = responseInfo.result;

                        String code = JsonUtils.parseResultCode(jsonStr);
                        resultInfo = JsonUtils.parseResult(jsonStr);
                        // Only result code "11" counts as success. Any other code leaves the list
                        // as it was and shows no message.
                        if (code.equals("11") || code == "11") {
                            list_video = JsonUtils.getVideo(jsonStr);
                            Log.i("aat", jsonStr);
                            // setList appends to the adapter's own list, so list_video and the
                            // adapter's list are separate collections. A second successful
                            // download would add its rows after the existing ones.
                            section_adapter.setList(list_video);
                            section_adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure only a toast is shown, and the list stays empty.
                        Tools.showToast(getApplicationContext(), "联网失败，请检查网络");
                    }


                });
    }

    private void setListener() {
    }

    private void initView() {
        rg_xunlian = (RadioGroup) findViewById(R.id.rg_xunlian);
        gallery_revovered = (Gallery) findViewById(R.id.gallery_revovered);
        recovered_list = (ListViewForScrollView) findViewById(R.id.recovered_list);
        Xlv_video = (ListView) findViewById(R.id.Xlv_video);
        // Puts 30 pixels of spacing between gallery items.
        gallery_revovered.setSpacing(30);
    }

    /**
     * 根据分类数组加载对应分类
     */

    private void initRadio() {
        // Clears buttons left from an earlier call before rebuilding one button per entry of
        // list_xunlian. That list must be non-null before this runs.
        rg_xunlian.removeAllViews();
        for (int i = 0; i < list_xunlian.size(); i++) {
            if (rg_xunlian != null) {

                RadioButton rb= (RadioButton) inflater.inflate(R.layout.item_rb2, null);
                rb.setLayoutParams(new ActionBar.LayoutParams(rbwidth, ActionBar.LayoutParams.MATCH_PARENT));
                // The button id equals its index, so a checked id i maps back to
                // list_xunlian.get(i).
                rb.setId(i);
                rb.setText(list_xunlian.get(i));
                rg_xunlian.addView(rb);
            }
        }
        ((RadioButton) rg_xunlian.getChildAt(0)).performClick();
    }


    /**
     * Takes the View parameter that Android requires for a layout onClick handler, and closes the
     * screen.
     */
    public void fanhui(View v) {
        finish();
    }

    /**
     * 视频内容列表
     */
    class VideoListAdapter extends BaseAdapter {
        /**
         * Both click listeners share this one field, and each click overwrites it before starting
         * the activity.
         */
        private Intent intent;
        private List<Map<String, Object>> list;
        private VideoGridAdapter adapter_grid;
        private  List<Map<String,String>> list_info;

        public VideoListAdapter() {
            list = new ArrayList<>();

        }

        public void setList(List<Map<String, Object>> list) {

            // Appends rather than replaces, so rows from earlier calls are kept.
            this.list.addAll(list);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_video, null);
                holder.tv_rectitle = (TextView) convertView.findViewById(R.id.tv_rectitle);
                holder.gv_video = (GridView) convertView.findViewById(R.id.gv_video);
                holder.ll_moreVideo = (LinearLayout) convertView.findViewById(R.id.ll_moreVideo);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Each item map holds "vc_title", "vc_videos" and "vc_id", as built by
            // JsonUtils.getVideo.
            holder.tv_rectitle.setText((String)list.get(position).get("vc_title"));

            list_info = (ArrayList<Map<String,String>>)list.get(position).get("vc_videos");



            // A new grid adapter is made on every bind, because a recycled row may now show a
            // different category's videos.
            adapter_grid = new VideoGridAdapter(getApplicationContext() ,bitmapUtils);
            adapter_grid.setList(list_info);

            holder.gv_video.setAdapter(adapter_grid);
            // Both listeners are set again on every bind so they capture the current position.
            // Otherwise a recycled row would open the category it showed before.
            holder.ll_moreVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(RecoveredActivity.this, RecoveredMoreActivity.class);
                    intent.putExtra("vc_id", (String) list.get(position).get("vc_id"));
                    startActivity(intent);
                }
            });
            holder.gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position_item, long id) {
                    // Reads the clicked cell's map from the grid adapter. A null or empty map does
                    // nothing.
                    Map<String, String> map_item = (Map<String, String>) parent.getItemAtPosition(position_item);
                    if (map_item == null || map_item.size() == 0) {
                    } else {
                        intent = new Intent(RecoveredActivity.this, VideoPlay.class);
                        intent.putExtra("video_id", map_item.get("video_id"));
                        intent.putExtra("img", map_item.get("img"));
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        class Holder {
            TextView tv_rectitle;
            GridView gv_video;
            LinearLayout ll_moreVideo;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("videolist"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("videolist");
        MobclickAgent.onPause(this);
        // Each time the screen pauses, logs a custom "purchase" event with the fixed values type
        // "book" and quantity "3".
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("type","book");
        map.put("quantity","3");
        MobclickAgent.onEvent(this,"purchase",map);

    }
}
