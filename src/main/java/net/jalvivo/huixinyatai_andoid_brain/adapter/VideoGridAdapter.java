/*
 * Fills a grid with video cells showing the cover, title and duration from a list of maps, reusing
 * cell views through a ViewHolder kept in each view's tag. The caller hands in the BitmapUtils, so
 * its settings and caches are shared with that caller.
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

/**
 * The videos of one category. Each item is a map with "video_id", "img", "title" and "duration";
 * getItem hands back that map.
 */
public class VideoGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	/**
	 * Starts empty, so the grid shows no cells until setList is called.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	public VideoGridAdapter(Context context, BitmapUtils bitmapUtils) {
		this.bitmapUtils = bitmapUtils;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Map<String, String>> list) {
		// Keeps the given list itself and does not refresh. The caller must call
		// notifyDataSetChanged, and later changes to that list show up here.
		this.list = list;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell looks up its three views once and stores them in its tag. A recycled cell
		// takes them back from the tag and skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recovered_grid, null);
			holder = new ViewHolder();
			holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bitmapUtils.display(holder.iv_content, list.get(position).get("img"));
		holder.tv_content.setText(list.get(position).get("title"));
		holder.tv_length.setText(list.get(position).get("duration"));
		return convertView;
	}

	class ViewHolder {
		ImageView iv_content;
		TextView tv_content;
		TextView tv_length;
	}
}
