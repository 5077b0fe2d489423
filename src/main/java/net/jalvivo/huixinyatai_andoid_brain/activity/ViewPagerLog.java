/*
 * Shows a swipeable intro of three full-screen images and then leaves for MainActivity. onCreate
 * finds the views and attaches listeners first, then builds one ImageView per drawable in logs and
 * hands that list to WelcomeAdapter as the pager's pages. The kaishitiyan control starts disabled,
 * and the page listener enables it only while the third page is selected; tiaoguo stays clickable
 * the whole time. Either control opens MainActivity and finishes this activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.adapter.WelcomeAdapter;

public class ViewPagerLog extends Activity implements View.OnClickListener{

    private ViewPager vp_welcome;
    private  RelativeLayout kaishitiyan,tiaoguo;
    /**
     * One pager page is built per entry, in this order; the check for position 2 in onPageSelected
     * matches the last page only while this array holds exactly three drawables.
     */
    private int[] logs = {R.drawable.log1,R.drawable.log2,R.drawable.log3};
    private ArrayList<View> list;
    private WelcomeAdapter welcomeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.viewpagerlog);
        initView();
        setListener();
        list = new ArrayList<>();
        for (int i = 0; i < logs.length; i++) {
            ImageView iv_wel = new ImageView(getApplicationContext());
            iv_wel.setImageResource(logs[i]);
            // FIT_XY stretches each image to fill the whole page and ignores its aspect ratio.
            iv_wel.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_wel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            list.add(iv_wel);
        }
        welcomeAdapter = new WelcomeAdapter(list);
        vp_welcome.setAdapter(welcomeAdapter);
    }
    private void setListener() {
        kaishitiyan.setOnClickListener(this);
        tiaoguo.setOnClickListener(this);
        vp_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==2){
                    kaishitiyan.setEnabled(true);
                }else{
                    kaishitiyan.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initView() {
        kaishitiyan = (RelativeLayout) findViewById(R.id.kaishitiyan);
        // Disabled at start because the pager opens on its first page; after that, the page
        // listener alone switches it on and off.
        kaishitiyan.setEnabled(false);
        tiaoguo = (RelativeLayout) findViewById(R.id.tiaoguo);
        vp_welcome = (ViewPager) findViewById(R.id.guidePagerId);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.kaishitiyan:
            case R.id.tiaoguo:
                // Calling finish() after startActivity drops this intro from the back stack, so
                // pressing Back in MainActivity does not return here.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
