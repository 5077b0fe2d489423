/*
 * Settings screen, which shows the edit button only when the local user table holds a row.
 * Pressing that button deletes the stored user and sign records and the face image on external
 * storage. It then opens MainActivity with Utils.professional_judgement set to 0. The back key and
 * the back button instead set it to 1 before returning to MainActivity, so that static value tells
 * MainActivity which way this screen was left.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.db.User_signDao;
import net.jalvivo.huixinyatai_andoid_brain.utils.Clear;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;

/**
 * 设置界面
 */
public class Setup_Activity extends Activity {
	Button edit;
	/**
	 * Both DAOs are built with this activity as context at field initialisation and are only used
	 * after onCreate.
	 */
	UserDao dao = new UserDao(this);
	User_signDao signDao = new User_signDao(this);
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Clear c = new Clear();
	/**
	 * Fixed path of the profile image in the root of external storage; editclick() deletes this
	 * file.
	 */
	private String uploadFile = Environment.getExternalStorageDirectory().getAbsolutePath()+"/faceImage.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setup);
		edit = (Button)findViewById(R.id.edit);
		list = dao.selectuser();
		// An empty user table means nobody is stored, so the button that clears user data is
		// hidden.
		if (list.size()>0) {
			edit.setVisibility(View.VISIBLE);
		}else {
			edit.setVisibility(View.GONE);
		}
	}
	
	public void editclick(View v){
		// Clears both user tables and the image file; File.delete() returns false without throwing
		// when the file is absent.
		dao.deleteAll();
		signDao.deleteAll();
		File f = new File(uploadFile);
		f.delete();
		Intent intent = new Intent(Setup_Activity.this,MainActivity.class);
		startActivity(intent);
		// With no user row left, MainActivity opens Home (0), not the My tab (1) that the other
		// ways out of this screen return to.
		Utils.professional_judgement = 0;
		finish();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key returns to MainActivity's My tab instead of simply closing, and finishes so
        // this screen is not left in the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	Intent intent = new Intent(Setup_Activity.this,MainActivity.class);
    		startActivity(intent);
    		Utils.professional_judgement = 1;
    		finish();
        } 
        return super.onKeyDown(keyCode, event);
    }

	
	/**
	 * 此方法来自-->返回
	 */
	public void fanhui(View v){
		Intent intent = new Intent(Setup_Activity.this,MainActivity.class);
		startActivity(intent);
		Utils.professional_judgement = 1;
		finish();
	}
}
