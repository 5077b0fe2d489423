/*
 * Stands in for a device starting the app: the README's start command (mvn -B -ntp -Pstart test) runs
 * this class under Robolectric, the Android host here. It starts the backend stand-in, points
 * Url_url's init addresses at it, launches the launcher activity ViewPagerLog, takes its "skip" to
 * MainActivity, waits for the init and the Home tab's data, saves a screenshot to
 * target/start-home.png and prints the texts on screen.
 */
package net.jalvivo.huixinyatai_andoid_brain.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.MainActivity;
import net.jalvivo.huixinyatai_andoid_brain.activity.ViewPagerLog;
import net.jalvivo.huixinyatai_andoid_brain.utils.Url_url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		BrainServer server = BrainServer.start();
		try {
			Url_url.initialize = Url_url.initializes = server.initUrl();
			Url_url.url_base = "";
			Activity welcome = Robolectric.buildActivity(ViewPagerLog.class).setup().get();
			welcome.findViewById(R.id.tiaoguo).performClick();
			Intent next = shadowOf(welcome).getNextStartedActivity();
			Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// The init, then the Home tab's three index.php requests; then a second for their answers.
			long end = System.currentTimeMillis() + 20000, loaded = Long.MAX_VALUE;
			while (System.currentTimeMillis() < Math.min(end, loaded + 1000)) {
				shadowOf(Looper.getMainLooper()).idle();
				if (loaded == Long.MAX_VALUE && count(server, "index.php") >= 3) loaded = System.currentTimeMillis();
				Thread.sleep(50);
			}
			View root = main.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File png = new File(System.getProperty("basedir", "."), "target/start-home.png");
			FileOutputStream out = new FileOutputStream(png);
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screenshot: " + png.getPath());
			System.out.println("Texts on screen:");
			print(root);
		} finally {
			server.stop();
		}
	}

	private static int count(BrainServer server, String endpoint) {
		int n = 0;
		synchronized (server.requests()) {
			for (String r : server.requests()) if (r.startsWith(endpoint)) n++;
		}
		return n;
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
