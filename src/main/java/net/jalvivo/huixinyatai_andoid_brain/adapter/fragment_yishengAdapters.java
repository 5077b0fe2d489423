/*
 * Shows doctors, one per map, using the fragment_item_home_sbwangfei layout. It takes the hospital
 * from "hospital_alias", and the row has no score field. Items are added with setList and cleared
 * with listclear, and each view caches its children in a holder kept as its tag. Any exception
 * during a bind is caught and printed, and the partly filled view is still returned.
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

public class fragment_yishengAdapters extends BaseAdapter {
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;
	

	public fragment_yishengAdapters(Context context,BitmapUtils bitmapUtils) {
		super();
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String,String>>();
		this.bitmapUtils=bitmapUtils;

	}

	

	/**
	 * Adds to the end of the list; a null argument throws inside addAll, which is caught and
	 * printed, so the list is not changed.
	 */
	public void setList(List<Map<String, String>> list) {
		try {
			this.list.addAll(list);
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ImageItemHolder holder;
		try {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_item_home_sbwangfei, null);
				holder = new ImageItemHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.hosName = (TextView) convertView.findViewById(R.id.hosName);
				holder.rank = (TextView) convertView.findViewById(R.id.rank);
				holder.source = (TextView) convertView.findViewById(R.id.source);
				convertView.setTag(holder);
			} else {
				holder = (ImageItemHolder) convertView.getTag();
			}
			// Found again on every bind; bringToFront lifts this box above its siblings so it is
			// drawn on top.
			RelativeLayout boxthree = (RelativeLayout) convertView.findViewById(R.id.boxthree);
			boxthree.bringToFront();
			holder.title.setText(list.get(position).get("name"));
			holder.source.setText(list.get(position).get("info"));
			// Shows the hospital's "hospital_alias" value in the hosName view.
			holder.hosName.setText(list.get(position).get("hospital_alias"));
			holder.rank.setText(list.get(position).get("rank"));
			// Loads the "img" image into the doctor's photo view through the shared BitmapUtils.
			bitmapUtils.display(holder.icon,list.get(position).get("img"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	
	/**
	 * Empties the list in place; the caller must still refresh the view.
	 */
	public void listclear(){
		list.clear();
	}

	class ImageItemHolder {
		public ImageView icon;// 医生头像
		public TextView title;// 医生姓名
		public TextView source;// 医生简单信息
		public TextView hosName;// 医院
		public TextView rank;// 医生职称

	}
}
