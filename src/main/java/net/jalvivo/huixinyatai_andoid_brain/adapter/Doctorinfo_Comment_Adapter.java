/*
 * Shows a doctor's comments: each activity_doctorinfo_commetn_item row displays nick_name, content
 * and add_time from one map, plus a five-star rating drawn from eval_score. The constructor starts
 * an empty list, and setList appends to it without notifying the view. The row holder caches the
 * three text views and the five star images together, so a recycled row is refilled in place
 * rather than inflated again. The star images come from two drawables, one for a lit star and one
 * for an unlit star.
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

public class Doctorinfo_Comment_Adapter extends BaseAdapter {
	Context context;
	private final LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private List<Map<String, String>> list;

	public Doctorinfo_Comment_Adapter(Context context, BitmapUtils bitmapUtils) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		this.bitmapUtils = bitmapUtils;
	}

	/**
	 * Appends, so passing the same comments twice lists each of them twice.
	 */
	public void setList(List<Map<String, String>> list) {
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

	/**
	 * The five star views run from first to fifth in field order, and each rating branch lights a
	 * leading run of them.
	 */
	class ImageItemHolder {
		public TextView usernametwo, contenttwo, contentdatetwo;
		public ImageView staronetwo, startwotwo, starthreetwo, starfourtwo,
				starfivetwo;

	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageItemHolder viewHolder;
		// Inflation and the eight findViewById lookups happen only for a new row; a recycled row
		// takes its holder back from the tag.
		if (view == null) {
			view = mInflater.inflate(
					R.layout.activity_doctorinfo_commetn_item, null);
			viewHolder = new ImageItemHolder();
			viewHolder.staronetwo = (ImageView) view
					.findViewById(R.id.staronetwo);
			viewHolder.startwotwo = (ImageView) view
					.findViewById(R.id.startwotwo);
			viewHolder.starthreetwo = (ImageView) view
					.findViewById(R.id.starthreetwo);
			viewHolder.starfourtwo = (ImageView) view
					.findViewById(R.id.starfourtwo);
			viewHolder.starfivetwo = (ImageView) view
					.findViewById(R.id.starfivetwo);
			viewHolder.usernametwo = (TextView) view
					.findViewById(R.id.usernametwo);
			viewHolder.contenttwo = (TextView) view
					.findViewById(R.id.contenttwo);
			viewHolder.contentdatetwo = (TextView) view
					.findViewById(R.id.contentdatetwo);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) view.getTag();
		}

		viewHolder.usernametwo
				.setText(list.get(position).get("nick_name"));
		viewHolder.contenttwo.setText(list.get(position).get("content"));
		viewHolder.contentdatetwo
				.setText(list.get(position).get("add_time"));

		// eval_score is compared as a string, and only "2", "4", "6", "8" and "10" are matched;
		// the number of lit stars is the score divided by two, with pingfenxuanzhong for lit and
		// pingfenweixuanzhong for unlit. Example: "6" lights the first three stars and dims the
		// fourth and fifth. The map must contain eval_score, since equals is called on its value.
		if (list.get(position).get("eval_score").equals("2")) {
			viewHolder.staronetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.startwotwo.setImageResource(R.drawable.pingfenweixuanzhong);
			viewHolder.starthreetwo.setImageResource(R.drawable.pingfenweixuanzhong);
			viewHolder.starfourtwo.setImageResource(R.drawable.pingfenweixuanzhong);
			viewHolder.starfivetwo.setImageResource(R.drawable.pingfenweixuanzhong);
		} else if (list.get(position).get("eval_score").equals("4")) {
			viewHolder.staronetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.startwotwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starthreetwo.setImageResource(R.drawable.pingfenweixuanzhong);
			viewHolder.starfourtwo.setImageResource(R.drawable.pingfenweixuanzhong);
			viewHolder.starfivetwo.setImageResource(R.drawable.pingfenweixuanzhong);
		} else if (list.get(position).get("eval_score").equals("6")) {
			viewHolder.staronetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.startwotwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starthreetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starfourtwo.setImageResource(R.drawable.pingfenweixuanzhong);
			viewHolder.starfivetwo.setImageResource(R.drawable.pingfenweixuanzhong);
		} else if (list.get(position).get("eval_score").equals("8")) {
			viewHolder.staronetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.startwotwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starthreetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starfourtwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starfivetwo.setImageResource(R.drawable.pingfenweixuanzhong);
		} else if (list.get(position).get("eval_score").equals("10")) {
			// "10" is the only matched score that lights all five stars.
			viewHolder.staronetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.startwotwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starthreetwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starfourtwo.setImageResource(R.drawable.pingfenxuanzhong);
			viewHolder.starfivetwo.setImageResource(R.drawable.pingfenxuanzhong);
		}

		return view;
	}
}
