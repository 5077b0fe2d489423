/*
 * Runs the search screen: a search box, a category picker that drops down under the category
 * label, and a content area that holds either the recent-search fragment or the result fragment.
 * The picker sets the static searchKind. Pressing the keyboard search key or the search icon reads
 * the box, records the keyword through KeyDao, and then either swaps in Search_Fragment ("all") or
 * opens Search_list_Activity (hospital, doctor, news). The static searchStage lets only one search
 * run until a tap on the box, the back key or the back label resets it to 1.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.KeyDao;
import net.jalvivo.huixinyatai_andoid_brain.fragment.SearchDropFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.Search_Fragment;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

public class Search_Activity extends Activity {


    /**
     * Counts empty searches from the keyboard in a row; the toast appears only while it is 1, so
     * three empty presses show it once (1→2→3). A search with text resets it to 1.
     */
    int

            emptyInputWarnings = 1;                                                                          //记录"为什么不输入东西 就搜索" 出现次数
    /**
     * 1 means a search may run; a search raises it to 2, and every later search is ignored until
     * something sets it back to 1.
     */
    public static int searchStage = 1;                                     // 记录搜索到第几个阶段
    ImageView imageView;
    RelativeLayout relativeLayout2;


    /**
     * Static, so it points at the box of the most recently created instance of this screen.
     */
    public static EditText search_EditText;         //搜索框
    private FragmentManager fragmentManager;                //碎片管理

    /**
     * Overwritten from the box on every search attempt, including empty ones.
     */
    public  static String searchKeyword;            //把输入框里面的内容 放在这里

    private KeyDao keyDao;                //搜索记录数据库

    TextView fanhui;  //返回键

    PopupWindow popupWindow;                           //下拉列表  定义
    private View contentView;                          //下拉列表 里面控件 的 定义

    TextView textView1;

    TextView textView;  //点击下拉框显示后，全部
    TextView textView2;  //点击下拉框显示后， 医院
    TextView textView3;  //点击下拉框显示后， 医生
    TextView textView4;  //点击下拉框显示后， 资讯
    TextView textView5;  //点击下拉框显示后， 贴子

    RelativeLayout popupWindowderl;

    /**
     * Container whose child is replaced with Search_Fragment or SearchDropFragment through
     * fragment transactions.
     */
    RelativeLayout rl_fmcontent;       //fragment发生改变 要用这个来装载

    /**
     * Assigned by the picker options in showPopupWindow; being static, the last choice survives
     * into the next instance while the process lives.
     */
    public static int searchKind = 1; // 决定  搜索内容  全部1 医院2 医生3  资讯4  帖子5

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activiy_search);
        // Made once per activity and reused each time the picker opens; its content view is set on
        // every click before showing.
        popupWindow = new PopupWindow(this);
        Log.i("www", "Utils.Search_Activity=" + Utils.Search_Activity);
        // A non-zero Utils.Search_Activity opens straight onto the result fragment; otherwise the
        // recent-search list is shown. The back paths set it to 0, so the next visit starts on the
        // list.
        if (Utils.Search_Activity != 0 && !"0".equals(Utils.Search_Activity)) {
            fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.rl_fmcontent, new Search_Fragment()).commit();

        } else {
            fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.rl_fmcontent, new SearchDropFragment()).commit();
        }

        // Stores searched keywords; used by every search branch except posts.
        keyDao = new KeyDao(getApplicationContext());

        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        imageView = (ImageView) findViewById(R.id.imageView1);

        search_EditText = (EditText) findViewById(R.id.search_EditText);

        textView1 = (TextView) findViewById(R.id.textView1);

        rl_fmcontent = (RelativeLayout) findViewById(R.id.rl_fmcontent);


        //下拉列表
        contentView = LayoutInflater.from(Search_Activity.this).inflate(R.layout.search_popupwindo, null);
        // Root of the picker layout; clicking it dismisses the picker.
        popupWindowderl = (RelativeLayout) contentView.findViewById(R.id.popupWindowderl);

        // Tapping the category area opens the picker under the label textView1, whose text the
        // options change.
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.setContentView(contentView);
                showPopupWindow(findViewById(R.id.textView1));
            }
        });


        //编辑框点击一下 显示 最近搜索记录

        search_EditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Tapping the box re-arms searching and brings back the recent-search list, so a
                // new keyword can be searched.
                searchStage = 1;
                fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.rl_fmcontent, new SearchDropFragment()).commit();
            }
        });

        search_EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Stays false for other editor actions, so the system handles them.
                boolean handled = false;


                Log.i("www", "shabixinniu=" + searchKind);
                // For soft-keyboard actions the event is null, so it is checked before reading the
                // key code. A repeated call after a search is dropped by the searchStage == 1 check below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { // 点击了搜索按钮会搜索


                    // Empty text falls to the warning branch.
                    searchKeyword = search_EditText.getText().toString();
                    Log.i("www", "hahas=" + searchKeyword);


                    if (searchKeyword != null && searchKeyword.length() > 0) {


                        // Kind 5 also passes here and raises the stage, so after the posts toast
                        // another search needs a tap on the box first.
                        if (searchStage == 1) {
                            // A real search clears the warning counter so the next empty press
                            // warns again.
                            emptyInputWarnings = 1;
                            searchStage++;

                            Log.i("aa", "shabixinni=" + searchKind);
                            if (searchKind == 1) {

                                Log.i("www", "shabixinni==1");

                                // 全部

                                searchKeyword = search_EditText.getText().toString();


                                //缓存 要放在这个位置
                                keyDao.insert(searchKeyword);
                                // The keyword is saved before the fragment swap, so it is already
                                // stored when the recent list is shown again.
                                fragmentManager = getFragmentManager();
                                fragmentManager.beginTransaction().replace(R.id.rl_fmcontent, new Search_Fragment()).commit();
                            } else if (searchKind == 2) {
                                // 医院


                                searchKeyword = search_EditText.getText().toString();
                                // The extra is one lower than searchKind: hospital 2 sends "1",
                                // doctor 3 sends "2", news 4 sends "3".
                                keyDao.insert(searchKeyword);

                                // The list screen is a separate activity; this one stays
                                // underneath with searchStage at 2.
                                Search_Activity.this.startActivity(new Intent(Search_Activity.
                                        this, Search_list_Activity.class).putExtra("yigebanduan", "1"));
                            } else if (searchKind == 3) {
                                // 医生


                                searchKeyword = search_EditText.getText().toString();
                                keyDao.insert(searchKeyword);

                                Search_Activity.this.startActivity(new Intent(Search_Activity.
                                        this, Search_list_Activity.class).putExtra("yigebanduan", "2"));
                            } else if (searchKind == 4) {
                                // 资讯


                                searchKeyword = search_EditText.getText().toString();
                                keyDao.insert(searchKeyword);


                                Search_Activity.this.startActivity(new Intent(Search_Activity.
                                        this, Search_list_Activity.class).putExtra("yigebanduan", "3"));
                            } else if (searchKind == 5) {
                                // 贴子
                                Toast.makeText(Search_Activity.this, "暂无贴子", Toast.LENGTH_SHORT).show();
                            } else {
                                // Reached only when searchKind is outside 1 to 5.
                                Log.i("www", "else");
                            }
                        }

                    } else {
                        //如果输入框 一个字都不写 ，提示

                        if (emptyInputWarnings == 1) {
                            Toast.makeText(Search_Activity.this, "为什么不输入东西 就搜索！！为什么 为什么!!", Toast.LENGTH_SHORT).show();
                        }
                        // Incremented even after the toast, so later empty presses stay silent
                        // until a search resets it.
                        emptyInputWarnings++;
                    }

                    // Any search or Enter action counts as handled, even when nothing was searched
                    // because the stage was 2.
                    handled = true;
                }
                return handled;
            }
        });


        // 右边那个 搜索键      点击后触发搜索框

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Same flow as the keyboard search, but it does not touch emptyInputWarnings.
                searchKeyword = search_EditText.getText().toString();

                if (searchKeyword != null && searchKeyword.length() > 0) {
                    // Shares the stage gate with the keyboard path, so a search started from
                    // either one blocks both.
                    if (searchStage == 1) {

                        searchStage++;
                        Log.i("www", "a=" + searchStage);


                        // Separate ifs instead of else-if; since searchKind holds one value, at
                        // most one branch runs.
                        if (searchKind == 1) {
                            // 全部
                            searchKeyword = search_EditText.getText().toString();

                            //缓存 要放在这个位置
                            keyDao.insert(searchKeyword);

                            fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.rl_fmcontent, new Search_Fragment()).commit();
                        }
                        if (searchKind == 2) {
                            // 医院


                            searchKeyword = search_EditText.getText().toString();
                            keyDao.insert(searchKeyword);

                            Search_Activity.this.startActivity(new Intent(Search_Activity.
                                    this, Search_list_Activity.class).putExtra("yigebanduan", "1"));
                        }
                        if (searchKind == 3) {
                            // 医生


                            searchKeyword = search_EditText.getText().toString();
                            keyDao.insert(searchKeyword);

                            Search_Activity.this.startActivity(new Intent(Search_Activity.
                                    this, Search_list_Activity.class).putExtra("yigebanduan", "2"));
                        }
                        if (searchKind == 4) {
                            // 资讯


                            searchKeyword = search_EditText.getText().toString();
                            keyDao.insert(searchKeyword);


                            Search_Activity.this.startActivity(new Intent(Search_Activity.
                                    this, Search_list_Activity.class).putExtra("yigebanduan", "3"));
                        }
                        if (searchKind == 5) {
                            // 贴子
                            Toast.makeText(Search_Activity.this, "暂无贴子", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Unlike the keyboard path, this warning shows on every empty press.
                    Toast.makeText(Search_Activity.this, "为什么不输入东西 就搜索！！为什么 为什么!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // 下拉选择框弹出后  点击旁边的透明区域 就退出 下拉选择框
        popupWindowderl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The picker is focusable and outside-touchable, so touches on its own transparent
                // area reach this listener rather than the screen below.
                popupWindow.dismiss();
            }
        });


        fanhui = (TextView) findViewById(R.id.fanhui);
        fanhui.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Re-arms searching and clears Utils.Search_Activity so the next visit starts on
                // the recent list.
                searchStage = 1;
                Utils.Search_Activity = 0;
                finish();
            }
        });


    }


    /**
     * 下拉列表弹出来
     */

    public void showPopupWindow(View anchor) {


        // The option views are looked up and their listeners set again on each opening; each
        // option sets the label text, sets searchKind and closes the picker.
        textView = (TextView) contentView.findViewById(R.id.shabi);  //点击下拉框显示后，全部
        textView2 = (TextView) contentView.findViewById(R.id.shabi2);  //点击下拉框显示后， 医院
        textView3 = (TextView) contentView.findViewById(R.id.shabi3);  //点击下拉框显示后， 医生
        textView4 = (TextView) contentView.findViewById(R.id.TextView01);  //点击下拉框显示后， 资讯
        textView5 = (TextView) contentView.findViewById(R.id.TextView02);  //点击下拉框显示后， 贴子


        // 全部
        textView.setOnClickListener(new View.OnClickListener() {  //点击下拉框显示后，全部

            @Override
            public void onClick(View arg0) {

                textView1.setText("全部");
                searchKind = 1;
                popupWindow.dismiss();
            }
        });

        //医院
        textView2.setOnClickListener(new View.OnClickListener() {  //点击下拉框显示后， 医院

            @Override
            public void onClick(View arg0) {

                textView1.setText("医院");
                searchKind = 2;
                popupWindow.dismiss();
            }
        });

        //医生

        textView3.setOnClickListener(new View.OnClickListener() {  //点击下拉框显示后， 医生

            @Override
            public void onClick(View arg0) {

                textView1.setText("医生");
                searchKind = 3;
                popupWindow.dismiss();
            }
        });

        textView4.setOnClickListener(new View.OnClickListener() {  //点击下拉框显示后， 资讯

            @Override
            public void onClick(View arg0) {

                textView1.setText("资讯");
                searchKind = 4;
                popupWindow.dismiss();
            }
        });

        //贴子
        textView5.setOnClickListener(new View.OnClickListener() {  //点击下拉框显示后， 贴子

            @Override
            public void onClick(View arg0) {

                textView1.setText("贴子");
                searchKind = 5;
                popupWindow.dismiss();
            }
        });


        // Full screen width; the height follows the option list.
        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);

        //PopupWindow获得焦点
        popupWindow.setFocusable(true);

        //点击空白，PopupWindow消失
        popupWindow.setOutsideTouchable(true);

        // A background drawable is needed for the outside-touch setting to dismiss the window on
        // older platform versions; transparent keeps the layout's own look.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        //设置该属性
        popupWindow.setBackgroundDrawable(dw);

        // Anchored under the label, so the list drops down below the category text.
        popupWindow.showAsDropDown(anchor);


    }

    /**
     * 手机 返回键 控制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same reset as the back label, so the next visit starts fresh.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            searchStage = 1;


            Utils.Search_Activity = 0;
            finish();

        }
        // The superclass handler still runs after finish, for back and for every other key.
        return super.onKeyDown(keyCode, event);
    }


    // 点击返回键 结束
    public void fanhui(View view) {

        // Has the public void (View) signature that a layout android:onClick attribute needs; it
        // does the same reset as the back-label listener.
        searchStage = 1;
        Utils.Search_Activity = 0;
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause under the same "Search" name.
        MobclickAgent.onPageStart("Search");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Search");
        MobclickAgent.onPause(this);

        // Each pause also reports a "purchase" event with fixed type and quantity values.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "book");
        map.put("quantity", "3");
        MobclickAgent.onEvent(this, "purchase",map);
    }

}
