/*
 * Feeds a ListView from a list of string maps in which each row is either a header row or a
 * content row holding two cells side by side, chosen by the row's "type" value. getView inflates
 * or reuses the layout for that kind, keeps its child views in a holder stored under
 * R.id.holder_tag, and fills them from the map's keys. Each clickable area gets a string tag under
 * R.id.recovered_tag, and its clicks go through onClick to the registered Callback, which reads
 * that tag to tell the areas apart. setList only swaps the backing list, so the caller must
 * refresh the list view afterwards.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class SectionListViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * View type ids returned by getItemViewType; ListView uses them to pick which recycled rows it
	 * may hand back, so they must stay below getViewTypeCount().
	 */
	private final int REVOVERED_TITLE = 0;
	private final int REVOVERED_CONTENT = 1;
	private Context context;
	private List<Map<String, String>> list;
	/**
	 * Receiver for clicks on the header link and content cells; clicks are dropped while it is
	 * null.
	 */
	private Callback callBack;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public SectionListViewAdapter(Context c, BitmapUtils bitmapUtils) {
		this.context = c;
		this.bitmapUtils = bitmapUtils;
		// Starts empty, so getCount returns 0 until setList is called.
		list = new ArrayList<Map<String, String>>();
		inflater = LayoutInflater.from(context);
	}

	public void setCallback(Callback callback) {
		this.callBack = callback;
	}

	/**
	 * Keeps the caller's list itself, so later changes made through either reference show up on
	 * the next bind.
	 */
	public void setList(List<Map<String, String>> list) {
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
	public int getItemViewType(int position) {
		// Reads the "type" key: a map with "title" gives 0 (header layout) and one with "content"
		// gives 1 (two-cell layout).
		return "title".equals(list.get(position).get("type")) ? REVOVERED_TITLE
				: ("content".equals(list.get(position).get("type")) ? REVOVERED_CONTENT
						: 3);
	}

	@Override
	public int getViewTypeCount() {
		// One recycle pool for header rows and one for content rows.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		TitleViewHolder title_holder = null;
		ContentHolder content_holder = null;
		// Both holders are created, but only the one matching the type is filled and stored on the
		// view.
		if (convertView == null) {
			title_holder = new TitleViewHolder();
			content_holder = new ContentHolder();
			switch (type) {
			case REVOVERED_TITLE:

				convertView = inflater.inflate(R.layout.item_recovered_title,
						null);
				title_holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_rectitle);
				title_holder.ll_moreVideo = (LinearLayout) convertView
						.findViewById(R.id.ll_moreVideo);
				// The holder goes under a keyed tag so it can sit on the view next to other keyed
				// tags.
				convertView.setTag(R.id.holder_tag, title_holder);
				break;
			case REVOVERED_CONTENT:
				convertView = inflater.inflate(R.layout.item_recovered_content,
						null);
				content_holder.ll_content01 = (LinearLayout) convertView
						.findViewById(R.id.ll_content01);
				content_holder.ll_content02 = (LinearLayout) convertView
						.findViewById(R.id.ll_content02);
				content_holder.iv_content1 = (ImageView) convertView
						.findViewById(R.id.iv_content1);
				content_holder.tv_content1 = (TextView) convertView
						.findViewById(R.id.tv_content1);
				content_holder.tv_length1 = (TextView) convertView
						.findViewById(R.id.tv_length1);
				content_holder.iv_content2 = (ImageView) convertView
						.findViewById(R.id.iv_content2);
				content_holder.tv_content2 = (TextView) convertView
						.findViewById(R.id.tv_content2);
				content_holder.tv_length2 = (TextView) convertView
						.findViewById(R.id.tv_length2);
				convertView.setTag(R.id.holder_tag, content_holder);
				break;
			}
		} else {
			// ListView only passes back a view of the same type, so the stored holder matches the
			// cast.
			switch (type) {
			case REVOVERED_TITLE:
				title_holder = (TitleViewHolder) convertView
						.getTag(R.id.holder_tag);
				break;
			case REVOVERED_CONTENT:
				content_holder = (ContentHolder) convertView
						.getTag(R.id.holder_tag);
				break;
			}
		}
		switch (type) {
		case REVOVERED_TITLE:
			title_holder.tv_title.setText(list.get(position).get("title"));
			// The fixed "more" tag lets the callback tell the header link apart from content
			// cells.
			title_holder.ll_moreVideo.setTag(R.id.recovered_tag, "more");
			title_holder.ll_moreVideo.setOnClickListener(this);
			break;
		case REVOVERED_CONTENT:
			content_holder.tv_content1
					.setText(list.get(position).get("content1"));
			content_holder.tv_content2
					.setText(list.get(position).get("content2"));
			bitmapUtils.display(content_holder.iv_content1,
					list.get(position).get("img1"));
			bitmapUtils.display(content_holder.iv_content2,
					list.get(position).get("img2"));
			// The tag is the row position followed by the cell index: for row 5 the left cell gets
			// "50" and the right gets "51", so the callback can split off the last character to
			// find the cell.
			content_holder.ll_content01.setTag(R.id.recovered_tag, position + ""
					+ "0");
			content_holder.ll_content02.setTag(R.id.recovered_tag, position + ""
					+ "1");
			// Listeners and tags are set on every bind because a recycled view still carries the
			// values of its earlier row.
			content_holder.ll_content01.setOnClickListener(this);
			content_holder.ll_content02.setOnClickListener(this);
			break;
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (callBack != null) {
			callBack.itmeClick(view);
		}

	}

	/**
	 * Implemented by the screen that owns the list; it gets the clicked view and can read its
	 * R.id.recovered_tag value.
	 */
	public interface Callback {
		public void itmeClick(View v);
	}

	class TitleViewHolder {
		TextView tv_title;
		LinearLayout ll_moreVideo;
	}

	/**
	 * Holds the views of both cells of a content row, so they are looked up only once per inflated
	 * view.
	 */
	class ContentHolder {
		LinearLayout ll_content01, ll_content02;
		ImageView iv_content1, iv_content2;
		TextView tv_content1, tv_length1;
		TextView tv_content2, tv_length2;
	}

}
