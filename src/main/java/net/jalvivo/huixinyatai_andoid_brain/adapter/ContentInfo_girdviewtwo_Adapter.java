/*
 * Fills activity_contentinfo_gridviewtwo cells from maps keyed rec_title, rec_time, rec_praise_num
 * and rec_img; the rec_img value is passed to BitmapUtils, which loads the picture into the cell.
 * The constructor creates an empty list, and setList only ever appends to it. Nothing here redraws
 * the grid, so notifyDataSetChanged has to follow setList.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class ContentInfo_girdviewtwo_Adapter extends BaseAdapter {
	Context context;
	private final LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private List<Map<String, String>> list;

	public ContentInfo_girdviewtwo_Adapter(Context context,
			BitmapUtils bitmapUtils) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		this.bitmapUtils = bitmapUtils;
	}

	public void setList(List<Map<String, String>> list) {
		// Appends rather than replaces, so passing the same page of data twice shows every item
		// twice.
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

	class ImageItemHolder {
		public TextView title, hours, zannum;
		public ImageView rec_img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageItemHolder holder;
		// A new cell is inflated and its views are cached in a holder stored as the tag; a
		// recycled cell reuses that holder and skips the findViewById lookups.
		if (view == null) {
			view = mInflater.inflate(
					R.layout.activity_contentinfo_gridviewtwo, null);
			holder = new ImageItemHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.hours = (TextView) view.findViewById(R.id.hours);
			holder.zannum = (TextView) view.findViewById(R.id.zannum);
			holder.rec_img = (ImageView) view.findViewById(R.id.rec_img);
			view.setTag(holder);
		} else {
			holder = (ImageItemHolder) view.getTag();
		}

		// All three texts are set on every call, so a recycled cell never shows the previous
		// item's text.
		holder.title.setText(list.get(position).get("rec_title"));
		holder.hours.setText(list.get(position).get("rec_time"));
		holder.zannum.setText(list.get(position).get("rec_praise_num"));
		bitmapUtils.display(holder.rec_img, list.get(position).get("rec_img"));
		return view;
	}
}
