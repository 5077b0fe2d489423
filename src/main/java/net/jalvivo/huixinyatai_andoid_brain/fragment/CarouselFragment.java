/*
 * Loads a list of banners from a home endpoint and shows up to five of their images in a looping,
 * auto-advancing pager, opening a banner's link when it is tapped. onCreateView inflates the
 * layout and calls addDataList, which sends a GET request. On success the parsed list fills the
 * numbered type and link slots and imageUrls; configImageLoader then sets up image loading, and
 * initialize builds the pages. The click listener later reads the same numbered slots by position,
 * so the slots must be filled before a tap can do anything. onDestroyView removes the nested pager
 * fragment, and a failed request shows a toast at most once per fragment instance.
 */
package net.jalvivo.huixinyatai_andoid_brain.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.WebView_Activity;
import net.jalvivo.huixinyatai_andoid_brain.utils.ADInfo;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.ViewFactory;
import net.jalvivo.huixinyatai_andoid_brain.utils.fragment_JsonUtiljiazai;

public class CarouselFragment extends Fragment {
    private CycleViewPager cycleViewPager;

    /**
     * Pager pages in display order, holding one extra copy of the last image at the front and one
     * extra copy of the first image at the end.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One ADInfo per shown banner in list order, without the two extra copies that views holds.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Image URLs of the shown banners; its length equals the banner count, capped at five.
     */
    private String[] imageUrls;
    public String imageUrl1 = "";

    public String imageUrl2 = "";

    public String imageUrl3 = "";

    public String imageUrl4 = "";

    public String imageUrl5 = "";

    /**
     * Open mode of banner N as sent by the server; the click listener acts on "webview" and
     * "browser", and "no" or any other value does nothing.
     */
    private String type1 = "";
    private String type2 = "";
    private String type3 = "";
    private String type4 = "";
    private String type5 = "";

    /**
     * The "_id" value of banner N, copied along with the other slots.
     */
    private String targetId1 = "";
    private String targetId2 = "";
    private String targetId3 = "";
    private String targetId4 = "";
    private String targetId5 = "";

    /**
     * Address that banner N opens, used either in WebView_Activity or through an ACTION_VIEW
     * intent, depending on typeN.
     */
    private String link1 = "";
    private String link2 = "";
    private String link3 = "";
    private String link4 = "";
    private String link5 = "";

    /**
     * Replaced with the parsed server list on each successful response.
     */
    List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
    View rootView;

    /**
     * Cleared after the first failure toast, so later failures in the same instance stay silent.
     */
    private boolean internet_flag = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches a view left over from an earlier call, so the old view no longer stays in its
        // parent. If inflation then throws, the earlier rootView, or null, is returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_carousel, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call sends a new request, so recreating the view fetches the banners again.
        addDataList();
        return rootView;
    }

    /**
     * isDestroyed needs API 17, which is why NewApi is suppressed.
     */
    @Override
    @SuppressLint("NewApi")
    public void onDestroyView() {
        super.onDestroyView();
        if (cycleViewPager != null) {
            FragmentManager f = getFragmentManager();
            if (f != null && !f.isDestroyed()) {
                FragmentTransaction ft = f.beginTransaction();
                if (ft != null) {
                    try {
                        // The pager fragment is found by id in the activity's fragment manager, so
                        // it is removed here explicitly. commitAllowingStateLoss lets the removal
                        // run even after state has been saved, and any exception is printed and
                        // ignored.
                        ft.remove(cycleViewPager).commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void addDataList() {
        // The request address is the base URL from Url_url followed by the home path.
        String url = Url_url.url_base + Url_url.New_Mian_Home_Fragment;

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStr = responseInfo.result;
                banners = fragment_JsonUtiljiazai.banner_new(jsonStr);
                // A count of 1 to 5 fills that many slots, and more than five take the last branch,
                // which reads the first five. An empty list, sent or unparsed, shows no carousel.
                int count = banners.size();
                if (count == 0) {
                    return;
                }
                // The branches fill slots 1..count from list items 0..count-1. For example, three
                // banners fill imageUrls[0..2], type1..type3 and link1..link3, and slots 4 and 5
                // keep their earlier values.
                if (count == 1) {
                    imageUrls = new String[1];
                    imageUrls[0] = banners.get(0).get("img");
                    type1 = banners.get(0).get("open_type");
                    targetId1 = banners.get(0).get("_id");
                    link1 = banners.get(0).get("link");
                } else if (count == 2) {
                    imageUrls = new String[2];
                    imageUrls[0] = banners.get(0).get("img");
                    imageUrls[1] = banners.get(1).get("img");
                    type1 = banners.get(0).get("open_type");
                    type2 = banners.get(1).get("open_type");
                    targetId1 = banners.get(0).get("_id");
                    targetId2 = banners.get(1).get("_id");
                    link1 = banners.get(0).get("link");
                    link2 = banners.get(1).get("link");
                } else if (count == 3) {
                    imageUrls = new String[3];
                    imageUrls[0] = banners.get(0).get("img");
                    imageUrls[1] = banners.get(1).get("img");
                    imageUrls[2] = banners.get(2).get("img");
                    type1 = banners.get(0).get("open_type");
                    type2 = banners.get(1).get("open_type");
                    type3 = banners.get(2).get("open_type");
                    targetId1 = banners.get(0).get("_id");
                    targetId2 = banners.get(1).get("_id");
                    targetId3 = banners.get(2).get("_id");
                    link1 = banners.get(0).get("link");
                    link2 = banners.get(1).get("link");
                    link3 = banners.get(2).get("link");
                } else if (count == 4) {
                    imageUrls = new String[4];
                    imageUrls[0] = banners.get(0).get("img");
                    imageUrls[1] = banners.get(1).get("img");
                    imageUrls[2] = banners.get(2).get("img");
                    imageUrls[3] = banners.get(3).get("img");
                    type1 = banners.get(0).get("open_type");
                    type2 = banners.get(1).get("open_type");
                    type3 = banners.get(2).get("open_type");
                    type4 = banners.get(3).get("open_type");
                    targetId1 = banners.get(0).get("_id");
                    targetId2 = banners.get(1).get("_id");
                    targetId3 = banners.get(2).get("_id");
                    targetId4 = banners.get(3).get("_id");
                    link1 = banners.get(0).get("link");
                    link2 = banners.get(1).get("link");
                    link3 = banners.get(2).get("link");
                    link4 = banners.get(3).get("link");
                } else if (count == 5) {
                    imageUrls = new String[5];
                    imageUrls[0] = banners.get(0).get("img");
                    imageUrls[1] = banners.get(1).get("img");
                    imageUrls[2] = banners.get(2).get("img");
                    imageUrls[3] = banners.get(3).get("img");
                    imageUrls[4] = banners.get(4).get("img");
                    type1 = banners.get(0).get("open_type");
                    type2 = banners.get(1).get("open_type");
                    type3 = banners.get(2).get("open_type");
                    type4 = banners.get(3).get("open_type");
                    type5 = banners.get(4).get("open_type");
                    targetId1 = banners.get(0).get("_id");
                    targetId2 = banners.get(1).get("_id");
                    targetId3 = banners.get(2).get("_id");
                    targetId4 = banners.get(3).get("_id");
                    targetId5 = banners.get(4).get("_id");
                    link1 = banners.get(0).get("link");
                    link2 = banners.get(1).get("link");
                    link3 = banners.get(2).get("link");
                    link4 = banners.get(3).get("link");
                    link5 = banners.get(4).get("link");
                } else {
                    // More than five banners fill the same slots as exactly five. With seven
                    // banners, for example, the sixth and seventh are dropped.
                    imageUrls = new String[5];
                    imageUrls[0] = banners.get(0).get("img");
                    imageUrls[1] = banners.get(1).get("img");
                    imageUrls[2] = banners.get(2).get("img");
                    imageUrls[3] = banners.get(3).get("img");
                    imageUrls[4] = banners.get(4).get("img");
                    type1 = banners.get(0).get("open_type");
                    type2 = banners.get(1).get("open_type");
                    type3 = banners.get(2).get("open_type");
                    type4 = banners.get(3).get("open_type");
                    type5 = banners.get(4).get("open_type");
                    targetId1 = banners.get(0).get("_id");
                    targetId2 = banners.get(1).get("_id");
                    targetId3 = banners.get(2).get("_id");
                    targetId4 = banners.get(3).get("_id");
                    targetId5 = banners.get(4).get("_id");
                    link1 = banners.get(0).get("link");
                    link2 = banners.get(1).get("link");
                    link3 = banners.get(2).get("link");
                    link4 = banners.get(3).get("link");
                    link5 = banners.get(4).get("link");
                }
                // ImageLoader is configured before initialize builds the image views. An exception
                // from either step, such as getActivity() returning null once the fragment is
                // detached, is printed and the carousel stays unset.
                try {
                    configImageLoader();
                    initialize();
                } catch (Exception e) {
                    e.printStackTrace();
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
                // A detached fragment has no context to show a toast, so the failure is ignored.
                if (getActivity() == null) {
                    return;
                }
                if (internet_flag) {
                    internet_flag = false;
                    Toast.makeText(getActivity(), "对不起加载失败，请检查您的网络...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the pages from imageUrls and hands them to the pager fragment found under
     * R.id.banners. imageUrls always has at least one entry, because a zero count returns earlier,
     * so the reads at infos.size() - 1 and index 0 are valid. With three URLs A, B and C, views
     * becomes C, A, B, C, A (five pages), while infos keeps three entries.
     */
    @SuppressLint("NewApi")
    private void initialize() {
        cycleViewPager = (CycleViewPager) getActivity()
                .getFragmentManager().findFragmentById(R.id.banners);

        int i;
        for (i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            // The content label is the literal prefix followed by the banner index, for example
            // index 2 gives the prefix followed by "2".
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        views.add(ViewFactory.getImageView(getActivity(),
                infos.get(infos.size() - 1).getUrl()));
        for (i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
        // Cycle mode must be on for taps to work, because the listener only acts when isCycle() is
        // true. setWheel turns on automatic advancing, and setTime sets the interval passed to the
        // pager as 2000.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Sends a tap to the numbered slot for its position. With the cycle shift, tapping the second
     * banner arrives as position 2, becomes 1, and uses type2 and link2. Any shifted position
     * above 4 takes the last branch and uses slot 5.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // in cycle mode the first page is a copy of the last one, so shift by one
                position = position - 1;
                if (position == 0) {
                    if (type1.equals("webview")) {
                        Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                        // Concatenating with "" turns a null link into the text "null" instead of
                        // passing null to the activity.
                        intent2.putExtra("url", "" + link1);
                        startActivity(intent2);
                    } else if (type1.equals("no")) {
                    } else if (type1.equals("browser")) {
                        // Taken together, the four checks let the intent start only when link1 is
                        // non-null and not equal to "".
                        if (link1 != null && link1 != "" && !link1.equals("") && !link1.equals(null)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("" + link1);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                } else if (position == 1) {
                    if (type2.equals("webview")) {
                        Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                        intent2.putExtra("url", "" + link2);
                        startActivity(intent2);
                    } else if (type2.equals("no")) {
                    } else if (type2.equals("browser")) {
                        if (link2 != null && link2 != "" && !link2.equals("") && !link2.equals(null)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("" + link2);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                } else if (position == 2) {
                    if (type3.equals("webview")) {
                        Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                        intent2.putExtra("url", "" + link3);
                        startActivity(intent2);
                    } else if (type3.equals("no")) {
                    } else if (type3.equals("browser")) {
                        if (link3 != null && link3 != "" && !link3.equals("") && !link3.equals(null)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("" + link3);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                } else if (position == 3) {
                    if (type4.equals("webview")) {
                        Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                        intent2.putExtra("url", "" + link4);
                        startActivity(intent2);
                    } else if (type4.equals("no")) {
                    } else if (type4.equals("browser")) {
                        if (link4 != null && link4 != "" && !link4.equals("") && !link4.equals(null)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("" + link4);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                } else if (position == 4) {
                    if (type5.equals("webview")) {
                        Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                        intent2.putExtra("url", "" + link5);
                        startActivity(intent2);
                    } else if (type5.equals("no")) {
                    } else if (type5.equals("browser")) {
                        if (link5 != null && link5 != "" && !link5.equals("") && !link5.equals(null)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("" + link5);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                } else {
                    if (type5.equals("webview")) {
                        Intent intent2 = new Intent(getActivity(), WebView_Activity.class);
                        intent2.putExtra("url", "" + link5);
                        startActivity(intent2);
                    } else if (type5.equals("no")) {
                    } else if (type5.equals("browser")) {
                        if (link5 != null && link5 != "" && !link5.equals("") && !link5.equals(null)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("" + link5);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    };

    /**
     * Every image uses the drawable da as its placeholder, its empty-URL image and its failure
     * image, and is cached in memory and on disk. Disk cache files are named by an MD5 of the URL.
     * LIFO order loads the most recently requested image first, and loader threads run at priority
     * 3.
     */
    private void configImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.da).showImageForEmptyUri(R.drawable.da)
                .showImageOnFail(R.drawable.da).cacheInMemory(true).cacheOnDisc(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity().getApplicationContext()).defaultDisplayImageOptions(options)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // ImageLoader is a process-wide singleton, so this configuration applies to every caller
        // of getInstance().
        ImageLoader.getInstance().init(config);
    }

}
