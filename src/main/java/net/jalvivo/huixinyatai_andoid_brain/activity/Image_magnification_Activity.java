/*
 * Shows one remote image in a zoomable view. onCreate reads the "mapImg" URL from the starting
 * intent. A background thread downloads and decodes it with returnBitMap, then runOnUiThread hands
 * the result to the ZoomImageView and dismisses the progress dialog. The back key and the fanhui
 * click handler both close the activity.
 */
package net.jalvivo.huixinyatai_andoid_brain.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.utils.ProgersssDialog;
import net.jalvivo.huixinyatai_andoid_brain.view.ZoomImageView;

public class Image_magnification_Activity extends Activity {

    BitmapUtils bitmapUtils;

    ZoomImageView imageView;
    Bitmap bitmap = null;
    private ProgersssDialog progersssDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_magnification);
        progersssDialog = new ProgersssDialog(this);
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.da);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.da);
        // These placeholder, failure-image and RGB_565 settings apply only to loads made through
        // this BitmapUtils instance. They do not apply to the decode in returnBitMap.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);
        final String mapImg = getIntent().getStringExtra("mapImg");
        imageView = (ZoomImageView) findViewById(R.id.iantaixuqiu);
        // The download runs off the main thread because Android rejects network calls on the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                bitmap = returnBitMap(mapImg);
                Log.i("www", "b=" + bitmap);
                // Views may only be changed on the UI thread, so the result is posted back here.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.i("www", "asdas");
                        // On any download or decode failure, bitmap is null and the view is given
                        // no image.
                        imageView.setImageBitmap(bitmap);
                        progersssDialog.dismiss();
                    }
                });
            }
        }.start();

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

    }

    /**
     * Blocks while it opens an HttpURLConnection and decodes the response body with BitmapFactory.
     * It returns null for a malformed URL, an IOException, or a body that BitmapFactory cannot
     * decode, so callers must handle null and must not call it on the UI thread.
     */
    public static final Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public void fanhui(View view) {
        Image_magnification_Activity.this.finish();
    }

    /**
     * Back finishes the activity here before the event is passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Image_magnification_Activity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
