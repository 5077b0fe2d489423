/*
 * Drives the account screens end to end against BrainServer: phone login, WeChat login,
 * registration, password reset, editing and saving the My tab's profile, and logging out. Each
 * test starts signed out, with init data loaded and the avatar file removed. It then clicks views
 * and types into fields, and checks toasts, started intents, the local user table, and the
 * server's recorded requests and data.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.ScreenTestBase;
import net.jalvivo.huixinyatai_andoid_brain.db.UserDao;
import net.jalvivo.huixinyatai_andoid_brain.fragment.HomeFragment;
import net.jalvivo.huixinyatai_andoid_brain.fragment.MyFragments;
import net.jalvivo.huixinyatai_andoid_brain.utils.Utils;
import net.jalvivo.huixinyatai_andoid_brain.view.TimeButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: log in, social log in, register, forgotten password, the My tab's profile, log out. */
public class AccountJobsTest extends ScreenTestBase {
	/**
	 * The app's local user table; a row there is what the screens treat as signed in.
	 */
	private final UserDao users = new UserDao(RuntimeEnvironment.getApplication());

	@Before
	public void signedOut() throws Exception {
		init();
		users.deleteAll();
		// Resets the static flags the screens read, so one test's values do not reach the next.
		Content_Info_Activity.loginFromContent = "";
		Utils.professional_judgement = 0;
		// Removed so that tests waiting for the avatar see it written anew.
		new File(Environment.getExternalStorageDirectory(), "faceImage.jpg").delete();
	}

	/** Builds the screen a started intent names, as the system would. */
	private static Activity open(Intent intent) throws Exception {
		// Loads the activity class named in the intent and runs it through its full start-up with
		// that intent.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(final String text) throws Exception {
		// Only the latest toast counts; an older matching one is not seen.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String sms(String phone) throws Exception {
		// The code the server recorded for that phone in its data.
		return server.data().getJSONObject("sms").getString(phone);
	}

	private String userId() {
		List<Map<String, String>> rows = users.selectuser();
		// Null when no row exists, which the tests read as signed out.
		return rows.isEmpty() ? null : rows.get(0).get("user_id");
	}

	/** The My tab as MainActivity shows it, from the login screen's return or a tab click. */
	private Activity myTab() throws Exception {
		// Set before the activity starts; the wait holds until MyFragments is in R.id.qiehuan and
		// the name field has text, i.e. the profile answer has arrived.
		Utils.professional_judgement = 1;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("the profile", () -> main.getFragmentManager().findFragmentById(R.id.qiehuan) instanceof MyFragments
				&& ((TextView) main.findViewById(R.id.tv_name)).length() > 0);
		return main;
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		Content_Info_Activity.loginFromContent = "1"; // left by an article's login that was backed out of
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my).performClick();
		Activity login = open(started(main));
		// Empty fields are rejected at once, so the toast can be read without waiting.
		login.findViewById(R.id.caozuo).performClick();
		assertEquals("登录信息不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.phonenum, "13800000000");
		type(login, R.id.password, "654321");
		login.findViewById(R.id.caozuo).performClick();
		// A wrong password is reported after the server answers; the field is cleared and no user
		// row is written.
		waitForToast("密码错误");
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertNull(userId());

		type(login, R.id.password, "123456");
		login.findViewById(R.id.caozuo).performClick();
		// A good login stores user 1, finishes the login screen and starts the next one, which is
		// opened below.
		waitUntil("login", login::isFinishing);
		assertEquals("1", userId());
		Activity back = open(started(login));
		waitForText(back, "小脑袋");
		// Back from the reopened screen returns to Home instead of showing the exit prompt.
		back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("Home", () -> back.getFragmentManager().findFragmentById(R.id.qiehuan) instanceof HomeFragment);
		assertFalse("再次点击返回键退出程序".equals(ShadowToast.getTextOfLatestToast()));
		// Now signed in, the My button shows the profile in place and starts no login screen.
		main.findViewById(R.id.my).performClick();
		waitForText(main, "每天按时吃药");
		assertNull(started(main));
	}

	@Test
	public void logInWithWeChatPostsTheAvatarWhenTheServerAsks() throws Exception {
		Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.wximg).performClick();
		waitUntil("social login", login::isFinishing);
		List<String> sent = server.requests();
		// The last two requests must be the WeChat login and then the avatar upload.
		assertTrue(sent.toString(), sent.get(sent.size() - 2).startsWith("regist.php?act=WeChatlogin&nick_name=微信用户"));
		assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("user_icon=@faceImage.jpg"));
		// The new user gets id 5, the fifth entry in the server's users array.
		assertEquals("5", userId());
		JSONObject u = server.data().getJSONArray("users").getJSONObject(4);
		assertEquals("微信用户", u.getString("nick_name"));
		assertTrue(u.getString("icon_path").startsWith("upload/"));
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void socialLoginGoesOnWhenTheAvatarCannotBeSaved() throws Exception {
		Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		File face = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
		// A directory at the avatar path stops the file from being written; the login must still
		// finish.
		assertTrue(face.mkdirs());
		login.findViewById(R.id.wximg).performClick();
		waitUntil("the login", () -> "5".equals(userId()));
		face.delete();
	}

	@Test
	public void registerWithPhoneCodeAndPassword() throws Exception {
		Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.newnum).performClick();
		Activity reg = open(started(login));
		TimeButton huoma = (TimeButton) reg.findViewById(R.id.huoma);
		// Stops any countdown left in TimeButton's static fields, so enabling below follows only
		// the phone field.
		huoma.clearTimer();
		type(reg, R.id.phonenum, "1390000");
		// A seven-digit number keeps the button disabled; eleven digits enable it.
		assertFalse(huoma.isEnabled());
		type(reg, R.id.phonenum, "13900000001");
		assertTrue(huoma.isEnabled());
		huoma.performClick();
		waitForToast("发送成功");
		assertFalse(huoma.isEnabled());
		assertTrue(huoma.getText().toString().endsWith("秒后重新获取"));

		// Picks a code that surely differs from the one sent, so the rejection is seen first.
		type(reg, R.id.yanzhenma, "000000".equals(sms("13900000001")) ? "111111" : "000000");
		type(reg, R.id.password, "abc123");
		reg.findViewById(R.id.regist).performClick();
		waitForToast("验证码错误");
		type(reg, R.id.yanzhenma, sms("13900000001"));
		type(reg, R.id.password, "abc123");
		reg.findViewById(R.id.regist).performClick();
		waitUntil("register", reg::isFinishing);
		assertEquals("5", userId());
		assertEquals(MainActivity.class.getName(), started(reg).getComponent().getClassName());
		assertEquals(1, Utils.professional_judgement);
		// Stops the static countdown so it does not reach later tests.
		huoma.clearTimer();
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		login.findViewById(R.id.forgetnum).performClick();
		Activity forget = open(started(login));
		TimeButton mashang = (TimeButton) forget.findViewById(R.id.mashang);
		mashang.clearTimer();
		type(forget, R.id.phonenum, "138000");
		assertFalse(mashang.isEnabled());
		type(forget, R.id.phonenum, "13900000009");
		// An unknown phone gets a toast; the click has started a countdown, which is cleared
		// before the next try.
		mashang.performClick();
		waitForToast("该手机号尚未注册");
		mashang.clearTimer();
		type(forget, R.id.phonenum, "13800000000");
		mashang.performClick();
		// A registered phone finishes this screen and opens the reset screen for it.
		waitUntil("the reset screen", forget::isFinishing);
		mashang.clearTimer();
		Activity reset = open(started(forget));
		reset.findViewById(R.id.huoma).performClick();
		waitForToast("发送成功");
		type(reset, R.id.yanzhenma, "000000".equals(sms("13800000000")) ? "111111" : "000000");
		type(reset, R.id.password, "new-pass");
		reset.findViewById(R.id.regist).performClick();
		waitForToast("验证码错误");
		type(reset, R.id.yanzhenma, sms("13800000000"));
		type(reset, R.id.password, "new-pass");
		reset.findViewById(R.id.regist).performClick();
		waitUntil("reset", reset::isFinishing);

		// After the reset, the old password fails and the new one logs user 1 in.
		Activity again = open(started(reset));
		type(again, R.id.phonenum, "13800000000");
		type(again, R.id.password, "123456");
		again.findViewById(R.id.caozuo).performClick();
		waitForToast("密码错误");
		type(again, R.id.password, "new-pass");
		again.findViewById(R.id.caozuo).performClick();
		waitUntil("login", again::isFinishing);
		assertEquals("1", userId());
	}

	@Test
	public void myTabShowsAndSavesTheProfile() throws Exception {
		logIn();
		final Activity main = myTab();
		final File face = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
		// The My tab writes the user's avatar to faceImage.jpg before the profile is edited.
		waitUntil("the avatar kept", () -> face.length() > 0);
		assertEquals("小脑袋", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("每天按时吃药", ((TextView) main.findViewById(R.id.tv_sign)).getText().toString());
		assertEquals("北京", ((TextView) main.findViewById(R.id.region_name)).getText().toString());
		assertEquals("东城区", ((TextView) main.findViewById(R.id.address_name)).getText().toString());
		assertEquals("32", ((TextView) main.findViewById(R.id.age_name)).getText().toString());
		assertEquals(R.id.rb_woman, ((RadioGroup) main.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());

		edit(main, R.id.select_name, "阿脑");
		edit(main, R.id.autograph, "好");
		// A one-character sign is rejected with a toast, and its dialog is closed through
		// onlinesures.
		assertEquals("请输入多于5个字吧", ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.onlinesures).performClick();
		edit(main, R.id.autograph, "每天散步一小时");
		edit(main, R.id.region, "上海");
		edit(main, R.id.address, "浦东新区");
		// Age is typed into its field directly, not through a dialog.
		type(main, R.id.age_name, "33");
		main.findViewById(R.id.rb_man).performClick();

		main.findViewById(R.id.iv_head).performClick();
		// The avatar dialog's first item leads to the gallery pick; its result starts a crop,
		// whose result carries the bitmap in "data".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		main.findViewById(R.id.preservation).performClick();
		waitForToast("保存成功");
		// The save's request is the last one and must carry the avatar file.
		String post = server.requests().get(server.requests().size() - 1);
		assertTrue(post, post.contains("user_icon=@faceImage.jpg"));
		// Reads the saved profile back from the server's get_info action at the same host.
		JSONObject info = new JSONObject(get(server.initUrl().replace("init.php", "user.php?act=get_info&user_id=1")))
				.getJSONObject("data");
		assertEquals("阿脑|每天散步一小时|上海|浦东新区|33|男", info.getString("nick_name") + "|" + info.getString("user_sign")
				+ "|" + info.getString("area") + "|" + info.getString("address") + "|" + info.getString("age") + "|"
				+ info.getString("gender"));
		assertTrue(info.getString("icon_path").contains("/upload/"));
		// A fresh My tab shows the saved name.
		Activity again = myTab();
		assertEquals("阿脑", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
	}

	/** Opens a profile line's dialog, types the value and confirms it. */
	private static void edit(Activity main, int line, String value) {
		main.findViewById(line).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.onlinename)).setText(value);
		dialog.findViewById(R.id.onlinesure).performClick();
	}

	@Test
	public void logOutFromTheMyTab() throws Exception {
		logIn();
		Activity main = myTab();
		File face = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
		waitUntil("the avatar kept", () -> face.length() > 0);
		// Logging out clears the user row at once and starts the home screen, where My now asks
		// for a login.
		main.findViewById(R.id.log_out).performClick();
		assertNull(userId());
		Activity home = open(started(main));
		home.findViewById(R.id.my).performClick();
		assertEquals(Login_Activity.class.getName(), started(home).getComponent().getClassName());

		// the next user has no avatar: a save sends none, not the last user's
		users.insert("4", "老周", "0");
		// The server's fourth user gets a sign and an address before the save.
		server.data().getJSONArray("users").getJSONObject(3).put("user_sign", "每天早睡早起").put("address", "武侯区");
		myTab().findViewById(R.id.preservation).performClick();
		waitForToast("保存成功");
		String post = server.requests().get(server.requests().size() - 1);
		assertFalse(post, post.contains("user_icon"));
		assertEquals("", server.data().getJSONArray("users").getJSONObject(3).getString("icon_path"));
	}

	/** The profile's answer after the tab was left, here for a user the server no longer has, is dropped. */
	@Test
	public void profileAnswerAfterTheTabIsLeftIsDropped() throws Exception {
		users.insert("99", "小王", "0");
		Utils.professional_judgement = 1;
		// The tab is switched to Find before any answer is given, so the profile answer arrives
		// after MyFragments was left; the test passes if that late answer causes no failure and
		// the request did go out.
		beforeAnswers(() -> {
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.find).performClick();
			main.getFragmentManager().executePendingTransactions();
		});
		assertTrue(server.requests().contains("user.php?act=get_info&user_id=99"));
	}

	@Test
	public void logOutFromTheSettingsScreen() throws Exception {
		logIn();
		Activity main = myTab();
		main.findViewById(R.id.set_ups).performClick();
		Activity setup = open(started(main));
		// The settings screen shows its log-out button to a signed-in user.
		assertTrue(setup.findViewById(R.id.edit).isShown());
		setup.findViewById(R.id.edit).performClick();
		assertNull(userId());
		Activity home = open(started(setup));
		// Runs queued work so the home screen has settled before the click.
		shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
		home.findViewById(R.id.my).performClick();
		assertEquals(Login_Activity.class.getName(), started(home).getComponent().getClassName());
	}

	/**
	 * Logs in from a fresh login screen and returns that screen once it finishes, to inspect what
	 * it started.
	 */
	private Activity logInAs(String phone, String password) throws Exception {
		Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
		type(login, R.id.phonenum, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.caozuo).performClick();
		waitUntil("login", login::isFinishing);
		return login;
	}

	@Test
	public void loginReturnsOnceToMainOrToTheScreenThatAskedForIt() throws Exception {
		// With an empty sign, the first login returns to MainActivity exactly once.
		server.data().getJSONArray("users").getJSONObject(0).put("user_sign", "");
		Activity login = logInAs("13800000000", "123456");
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertNull(started(login));
		// A login asked for from an article starts no screen, whether the sign is empty or not.
		Content_Info_Activity.loginFromContent = "1";
		assertNull(started(logInAs("13800000000", "123456")));
		server.data().getJSONArray("users").getJSONObject(0).put("user_sign", "每天按时吃药");
		assertNull(started(logInAs("13800000000", "123456")));

		// the centre button asks for a login after an article's: it ends on the My tab
		users.deleteAll();
		Utils.professional_judgement = 0; // taken by the MainActivity the first login started
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The centre button opens the login screen; after signing in, it starts MainActivity.
		main.findViewById(R.id.imgthree).performClick();
		login = open(started(main));
		type(login, R.id.phonenum, "13800000000");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.caozuo).performClick();
		waitUntil("login", login::isFinishing);
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void registerAndResetCheckTheirFormsBeforeSending() throws Exception {
		// Counted first so the last assert proves the invalid forms sent nothing.
		int sent = server.requests().size();
		Activity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		// An empty form is refused first; then a five-character password.
		reg.findViewById(R.id.regist).performClick();
		assertEquals("请完善您的信息", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.phonenum, "13900000001");
		type(reg, R.id.yanzhenma, "123456");
		type(reg, R.id.password, "12345");
		reg.findViewById(R.id.regist).performClick();
		assertEquals("密码长度最小为6位", ShadowToast.getTextOfLatestToast());
		// The reset screen takes its phone from the "phone" extra.
		Activity reset = Robolectric.buildActivity(Updatepass_Activity.class,
				new Intent().putExtra("phone", "13800000000")).setup().get();
		reset.findViewById(R.id.regist).performClick();
		assertEquals("请完善您的信息", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.yanzhenma, "123456");
		type(reset, R.id.password, "12345");
		reset.findViewById(R.id.regist).performClick();
		assertEquals("密码长度最小为6位", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.requests().size());
	}

	@Test
	public void registerScreenSaysWhyNoCodeWasSent() throws Exception {
		Activity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		final TimeButton huoma = (TimeButton) reg.findViewById(R.id.huoma);
		huoma.clearTimer();
		type(reg, R.id.phonenum, "13800000000");
		huoma.performClick();
		// A registered phone gets a dialog instead, and the button is enabled with its label back,
		// so no countdown runs.
		waitUntil("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该手机号已注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(huoma.isEnabled());
		assertEquals("点击获取验证码", huoma.getText().toString());
	}
}
