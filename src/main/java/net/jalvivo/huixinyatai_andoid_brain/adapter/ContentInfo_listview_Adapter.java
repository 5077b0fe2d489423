/*
 * Shows a comment list: each activity_contentinfo_listitem row gets nick_name, comment_content and
 * comment_time from one map, and the icon_path value is passed to BitmapUtils to load the avatar.
 * setList appends to the adapter's own list. setLists instead swaps in the caller's list object,
 * and after that the adapter and the caller share one list. Neither method notifies the view.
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

public class ContentInfo_listview_Adapter extends BaseAdapter {
	Context context;
	private final LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private List<Map<String, String>> list;

	public ContentInfo_listview_Adapter(Context context,
			BitmapUtils bitmapUtils) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		this.bitmapUtils = bitmapUtils;
	}

	public void setList(List<Map<String, String>> list) {
		this.list.addAll(list);
	}

	public void setLists(List<Map<String, String>> list) {
		// Replaces the reference, not the contents, so later setList calls add to the caller's
		// list. Passing null makes getCount throw NullPointerException.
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

	class ImageItemHolder {
		TextView nick_name, comment_content, comment_time;
		ImageView icon_path;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageItemHolder holder;
		// Only a new row is inflated and gets its views cached in a tagged holder; a recycled row
		// takes its holder back from the tag.
		if (view == null) {
			view = mInflater.inflate(
					R.layout.activity_contentinfo_listitem, null);
			holder = new ImageItemHolder();
			holder.nick_name = (TextView) view.findViewById(R.id.name);
			holder.comment_content = (TextView) view
					.findViewById(R.id.comment_content);
			holder.comment_time = (TextView) view.findViewById(R.id.time);
			holder.icon_path = (ImageView) view.findViewById(R.id.img);
			view.setTag(holder);
		} else {
			holder = (ImageItemHolder) view.getTag();
		}
		// position indexes whichever list is current, so it has to stay below that list's size.
		holder.comment_content.setText(list.get(position).get("comment_content"));
		holder.comment_time.setText(list.get(position).get("comment_time"));
		holder.nick_name.setText(list.get(position).get("nick_name"));
		bitmapUtils.display(holder.icon_path,
				list.get(position).get("icon_path"));
		return view;
	}
}
