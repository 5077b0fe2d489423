/*
 * Shows circle names in a grid where every cell has a delete corner, and setHide shows or hides
 * all of these corners together. The adapter itself is the click listener of every delete corner.
 * Each bind stores the row position on the corner, and onClick reads it back and forwards it, with
 * the view and the latest parent, to the DeleteClickListener set through setLitener.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class Healthy_Circle_Adapter extends BaseAdapter implements View.OnClickListener {

	Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;
	private boolean isHide = true;
	private int position;
	private ViewGroup parent;

	public Healthy_Circle_Adapter(Context context, BitmapUtils bU) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		this.bitmapUtils=bU;
	}

	public void setList(List<Map<String, String>> list) {
		// Keeps the caller's list by reference, so clearList empties that same list object.
		this.list = list;
	}
	public void setHide(boolean isHide){
		this.isHide = isHide;
	}
	public boolean getHide(){
		return isHide;
	}

	public void clearList(){
		list.clear();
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
		// Delegates to BaseAdapter, which reports one view type, so every cell is recycled with
		// the same layout.
		return super.getItemViewType(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_healthy_cicle_gridview, null);
			viewHolder = new ImageItemHolder();
			viewHolder.rl_corner_delete = (RelativeLayout) convertView.findViewById(R.id.rl_corner_delete);
			viewHolder.tangren = (TextView) convertView.findViewById(R.id.tangren);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) convertView.getTag();
		}
		if (isHide) {
			viewHolder.rl_corner_delete.setVisibility(View.GONE);
		}else{
			viewHolder.rl_corner_delete.setVisibility(View.VISIBLE);
		}

		viewHolder.tangren.setText(list.get(position).get("name"));

		this.position = position;
		// Overwritten on every bind, so onClick forwards the parent passed to the most recent
		// getView call.
		this.parent = parent;
		// the clicked item's position travels with its delete button
		viewHolder.rl_corner_delete.setTag(position);
		viewHolder.rl_corner_delete.setOnClickListener(this);
		return convertView;
	}

	/**
	 * 删除按钮的回调接口
	 *
	 */
	public interface DeleteClickListener {
		void onClick(int position, View v, ViewGroup parent);
	}
	private DeleteClickListener listener = null;

	/**
	 * 设置删除按钮的回调对象
	 *
	 * @param listener
	 */
	public void setLitener(DeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on a delete corner do nothing.
		if(listener!=null) {
			// The tag holds a boxed int, so the cast unboxes the position stored during getView.
			listener.onClick((Integer) v.getTag(), v, parent);
		}
	}

	class ImageItemHolder {
		public RelativeLayout rl_corner_delete;
		public TextView tangren;
	}

}
