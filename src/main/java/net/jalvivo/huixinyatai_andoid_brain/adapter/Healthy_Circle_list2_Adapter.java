/*
 * Shows a list of header rows built from maps, each row displaying the map's "title" value in a
 * text view. Items are appended through setList and read by position.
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

public class Healthy_Circle_list2_Adapter extends BaseAdapter {

	Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;
	

	public Healthy_Circle_list2_Adapter(Context context, BitmapUtils bU) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		this.bitmapUtils=bU;
	}

	public void setList(List<Map<String, String>> list) {
		// Appends to the internal list without notifying, so the caller must call
		// notifyDataSetChanged to see the new rows.
		this.list.addAll(list);
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getItemViewType(int position) {
		// Delegates to BaseAdapter, which reports a single view type, so all rows share one
		// recycled layout.
		return super.getItemViewType(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_item_head, null);
			viewHolder = new ImageItemHolder();
			viewHolder.tv_itme_head=(TextView) convertView.findViewById(R.id.tv_itme_head);
			viewHolder.iv_itme_head=(ImageView) convertView.findViewById(R.id.iv_itme_head);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) convertView.getTag();
		}
		// Only the title is bound on each call; nothing else in the row is changed here.
		viewHolder.tv_itme_head.setText(list.get(position).get("title"));
		return convertView;
	}

	class ImageItemHolder {
		public TextView tv_itme_head;
		public ImageView iv_itme_head;
	}

}
