/*
 * Backs a list of subject rows held as maps and highlights one of them. Neither setter tells the
 * list it changed, so a new list or selection only shows after notifyDataSetChanged or another
 * redraw. getView reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

/**
 * Encyclopedia subjects down the left side. Each row shows ency_name; the selected row is white
 * with its marker bar shown.
 */
public class leftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 before setList. setList keeps the caller's list object
	 * itself, so later edits to that list show through here.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/** 0-based position of the selected row; row 0 is selected at first. */
	private int selectItem = 0;

	public leftAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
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
		// A row is inflated only when no recycled view is offered. The holder stored as its tag
		// saves repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hospital_left, null);
			holder = new ViewHolder();
			holder.textView_item = (TextView) convertView.findViewById(R.id.textView_item);
			holder.baike_huadong_ll = (LinearLayout) convertView.findViewById(R.id.baike_huadong_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView_item.setText(list.get(position).get("ency_name"));
		// Both branches set the background and the bar every time, because a recycled row may
		// still carry the other state.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.WHITE);
			holder.baike_huadong_ll.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundColor(0xffeeeeee);
			// INVISIBLE rather than GONE keeps the bar's space, so the text does not shift when
			// the selection moves.
			holder.baike_huadong_ll.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView textView_item;
		LinearLayout baike_huadong_ll;
	}
}
