/*
 * Shows a list of doctors, one per map, filled from the keys "name", "info", "hosName", "rank",
 * "score" and "img". setList adds items to the end of the current list, setLists swaps in the
 * caller's list, and listclear empties whichever list is current. getView caches the child views
 * in a holder kept as the view's tag, and the list's images are loaded through the shared
 * BitmapUtils. Any exception during a bind is printed and the view is returned as far as it was
 * filled.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class fragment_yishengAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;

	public fragment_yishengAdapter(Context context, BitmapUtils bitmapUtils) {
		super();
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		this.bitmapUtils = bitmapUtils;

	}

	/**
	 * Adds to the end, for paging. A null argument makes addAll throw; that is caught and printed,
	 * and the list is left as it was.
	 */
	public void setList(List<Map<String, String>> list) {
		try {
			this.list.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's list itself, so later calls to setList and listclear change that list.
	 */
	public void setLists(List<Map<String, String>> list) {
		try {
			this.list = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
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

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder;
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.fragment_item_doctorlist, null);
				holder = new ImageItemHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.hosName = (TextView) convertView
						.findViewById(R.id.hosName);
				holder.rank = (TextView) convertView.findViewById(R.id.rank);
				holder.number = (TextView) convertView
						.findViewById(R.id.number);
				holder.source = (TextView) convertView
						.findViewById(R.id.source);
				convertView.setTag(holder);
			} else {
				holder = (ImageItemHolder) convertView.getTag();
			}
			// Looked up on every bind and not cached; bringToFront moves it above its siblings in
			// the parent's drawing order.
			RelativeLayout boxthree = (RelativeLayout) convertView
					.findViewById(R.id.boxthree);
			boxthree.bringToFront();
			holder.title.setText(list.get(position).get("name"));
			holder.source.setText(list.get(position).get("info"));
			holder.hosName.setText(list.get(position).get("hosName"));
			holder.rank.setText(list.get(position).get("rank"));
			holder.number.setText(list.get(position).get("score"));
			// Loads the image named by "img" into the icon view through the shared BitmapUtils.
			bitmapUtils.display(holder.icon, list.get(position).get("img"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Clears the current list, which after setLists is the caller's own list.
	 */
	public void listclear() {
		list.clear();
	}

	class ImageItemHolder {
		public ImageView icon;
		public TextView title;
		public TextView source;
		public TextView hosName;
		public TextView rank;
		public TextView number;
	}
}
