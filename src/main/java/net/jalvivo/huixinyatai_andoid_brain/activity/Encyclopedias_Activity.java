/*
 * Shows an encyclopedia page in a WebView for a chosen disease and subject. Disease names from
 * urls_s.diseases become radio buttons in a horizontally scrolling strip, and the shared static
 * list_data_1 fills the subject list beside it. Both choices are combined into the query string
 * the WebView loads. radio_id carries the current disease id from the radio listener to the list
 * listener, so a subject tap always uses the last chosen disease. onCreate binds the views through
 * info() before building the buttons, and cilck() runs last because it clicks the first button,
 * which needs the buttons and the adapter to exist.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.leftAdapter;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;
import net.jalvivo.huixinyatai_andoid_brain.utils.urls_s;
import net.jalvivo.huixinyatai_andoid_brain.view.MyHorizontalScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.MyScrollView;
import net.jalvivo.huixinyatai_andoid_brain.view.ScrollViewListener;

public class Encyclopedias_Activity extends Activity {

    private WebView webview_1;
    private ListView listview_1;
    /**
     * Static and shared, and it is read here but not filled here. It must already hold at least
     * one map with a "subject" key when onCreate runs, or list_data_1.get(0) throws.
     */
    public static List<Map<String, String>> list_data_1 = new ArrayList<Map<String, String>>();

    private RadioGroup radioGroup_Diseases;
    private LayoutInflater inflater;

    private leftAdapter left_Adapter;
    private RadioGroup rg_top;
    private MyHorizontalScrollView lvs;
    private List<Map<String, String>> top_ID_NAME;

    private FragmentManager manager;
    private FragmentTransaction transaction;
    private MyHorizontalScrollView sv_Alldisease;
    private ImageView iv_baike_shangla;
    private ImageView iv_baike_xiala;
    /**
     * Id of the current disease as a string. It is set to the first disease while the buttons are
     * built and replaced by the radio listener on each change.
     */
    private String radio_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_encyclopedias);

        inflater = LayoutInflater.from(this);

        info();

        // top_ID_NAME must be non-empty, and every "_id" must parse as an int, because the loop
        // calls Integer.parseInt and reads entry 0.
        top_ID_NAME = urls_s.diseases;

        radioGroup_Diseases.removeAllViews();
        for (int i = 0; i < top_ID_NAME.size(); i++) {
            RadioButton rb = (RadioButton) inflater.inflate(
                    R.layout.item_rb, null);
            // The view id equals the list index, so the checked-change listener can use checkedId
            // directly as an index. For example, the third button has id 2 and maps to
            // top_ID_NAME.get(2).
            rb.setId(i);
            rb.setTag(Integer.parseInt(top_ID_NAME.get(i).get("_id")));
            radio_id = top_ID_NAME.get(0).get("_id");
            rb.setText(top_ID_NAME.get(i).get("name"));
            radioGroup_Diseases.addView(rb);
        }

        left_Adapter = new leftAdapter(this);
        listview_1.setAdapter(left_Adapter);
        left_Adapter.setList(list_data_1); 
        left_Adapter.notifyDataSetChanged();

        webview_1.getSettings().setJavaScriptEnabled(true);
        webview_1.setWebViewClient(new WebViewClient() {

            // 拦截网页上的链接，点击后不跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
        // Initial page is the first subject with the first disease. The performClick in cilck()
        // loads the same page again through the radio listener.
        webview_1.loadUrl(Url_url.url_base + Url_url.CyclopediaActivity
                + "act=get_ency&subject="
                + list_data_1.get(0).get("subject")
                + "&disease_id=" + radio_id);
        
        cilck();
    }

    private void cilck() {
        radioGroup_Diseases
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // checkedId is the index assigned by rb.setId(i) in onCreate.
                        radio_id = top_ID_NAME.get(checkedId).get("_id");

                        webview_1
                                .loadUrl(Url_url.url_base
                                        + Url_url.CyclopediaActivity
                                        + "act=get_ency&subject="
                                        + list_data_1.get(0).get("subject")
                                        + "&disease_id=" + radio_id);

                         // Changing the disease resets the subject highlight to entry 0, which
                         // matches the subject used in the URL just loaded.
                         left_Adapter.setSelectItem(0);
                         
                        left_Adapter.notifyDataSetInvalidated();

                    }

                });
        // Checks the first button, which fires the listener above, so the highlight, radio_id and
        // the WebView start out in step.
        radioGroup_Diseases.getChildAt(0).performClick();

        listview_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                left_Adapter.setSelectItem(position);
                left_Adapter.notifyDataSetInvalidated();
                // Uses the tapped subject together with the disease remembered in radio_id.
                webview_1.loadUrl(Url_url.url_base
                        + Url_url.CyclopediaActivity
                        + "act=get_ency&subject="
                        + list_data_1.get(position).get(
                                "subject") + "&disease_id=" + radio_id);
            }
        });

        sv_Alldisease.setListener(new ScrollViewListener() {

            @Override
            public void onScrollChanged(MyHorizontalScrollView scrollView,
                    int x, int y, int oldx, int oldy) {
                // The left hint arrow shows only when the strip has been scrolled away from its
                // start.
                if (x <= 0) {
                    iv_baike_shangla.setVisibility(View.INVISIBLE);
                } else {
                    iv_baike_shangla.setVisibility(View.VISIBLE);
                }

                // The right hint arrow hides once the visible right edge reaches the end of the
                // group, with 2 pixels of slack. For example, a group 1000 wide, a viewport 400
                // wide and x = 598 give 1000 <= 1000, so the arrow hides.
                if (radioGroup_Diseases.getWidth() <= sv_Alldisease.getWidth()
                        + x + 2) {
                    iv_baike_xiala.setVisibility(View.INVISIBLE);
                } else {
                    iv_baike_xiala.setVisibility(View.VISIBLE);
                }
            }

            // Vertical scroll events of the shared listener interface get no handling here.
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y,
                    int oldx, int oldy) {

            }
        });
    }

    private void info() {
        webview_1 = (WebView) findViewById(R.id.webview_1);
        listview_1 = (ListView) findViewById(R.id.listview_1);
        radioGroup_Diseases = (RadioGroup) findViewById(R.id.radioGroup_Diseases);
        // lvs and rg_top look up the same view ids as sv_Alldisease and radioGroup_Diseases.
        lvs = (MyHorizontalScrollView) findViewById(R.id.sv_Alldisease);
        rg_top = (RadioGroup) findViewById(R.id.radioGroup_Diseases);
        iv_baike_shangla = (ImageView) findViewById(R.id.baike_zuohua);
        iv_baike_xiala = (ImageView) findViewById(R.id.baike_youhua);
        sv_Alldisease = (MyHorizontalScrollView) findViewById(R.id.sv_Alldisease);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs before the superclass sees the back key, so the screen closes in either
        // case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has the signature of a layout click handler and closes the screen.
     */
    public void fanhui(View v) {
        finish();
    }
    @Override
    protected void onResume() {
		super.onResume();
		// Reports page start and session resume to Umeng under the page name "encyclopedia";
		// onPause ends them under the same name.
		MobclickAgent.onPageStart("encyclopedia");  
		MobclickAgent.onResume(this);        
		}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("encyclopedia"); 
		MobclickAgent.onPause(this);
		// Sends a fixed "purchase" event with constant attributes each time the screen pauses.
		Map<String, String> map = new HashMap<String, String>();
		 map.put("type", "book");
		map.put("quantity", "3"); 
		MobclickAgent.onEvent(this, "purchase", map);
		
	}

}
