/*
 * Backs the picture grid of the post and question screens from the static Bimp.tempSelectBitmap
 * instead of a list of its own. add copies a picked image into the cache folder and appends it to
 * that list. getView decodes each saved file at a reduced size, plus one add cell while there is
 * room.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.util.Bimp;
import net.jalvivo.huixinyatai_andoid_brain.util.ImageItem;

/**
 * The pictures picked for a new post or question (Bimp.tempSelectBitmap), then an "add" cell
 * while fewer than MAX are picked.
 */
public class Published_Grid_Adapter extends BaseAdapter {
	public static final int MAX = 6;
	private Context context;
	private LayoutInflater inflater;

	public Published_Grid_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Pictures plus one add cell, capped at MAX. With 5 picked this is 6 cells, the last being
		// add. With 6 picked it is min(7, 6) = 6 pictures and no add cell, so no more can be
		// picked.
		return Math.min(Bimp.tempSelectBitmap.size() + 1, MAX);
	}

	@Override
	public Object getItem(int position) {
		// The position itself stands for the item; the screens decide by comparing positions with
		// the picture count.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		if (position == Bimp.tempSelectBitmap.size()) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 4 decodes a quarter of the width and height, one sixteenth of the
			// pixels, which is enough for a grid thumbnail.
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(position).imagePath, options));
		}
		return convertView;
	}

	/**
	 * Copies the picked picture into the cache folder, where it waits to be sent as a file part.
	 */
	public void add(Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			// Named from the current milliseconds, so picks made at different moments get
			// different files.
			File file = new File(context.getCacheDir(), "img" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8192-byte blocks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			ImageItem item = new ImageItem();
			item.imagePath = file.getPath();
			// Appended only after the copy completes. On an IOException nothing is added and the
			// grid is left as it was.
			Bimp.tempSelectBitmap.add(item);
			notifyDataSetChanged();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
