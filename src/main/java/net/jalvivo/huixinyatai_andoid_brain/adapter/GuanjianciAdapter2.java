/*
 * Lists Label names as text rows whose font shrinks as the name gets longer. A caller marks one
 * position with setitem, together with a flag that picks between two backgrounds for that row's
 * marker area. Items are appended through setList.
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

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.entity.Label;

public class GuanjianciAdapter2 extends BaseAdapter {
	Context context;
	private final LayoutInflater mInflater;
	private List<Label> list;
	private BitmapUtils bitmapUtils;
	ImageItemHolder viewHolder = null;
	String url;
	String title;
	String firstimg;
	String source;
	private boolean flag;
	/**
	 * Sets only the marked position and leaves flag as it was.
	 */
	public void setitem(int position){
		item=position;
	}
	private int item=-1;
	public GuanjianciAdapter2(Context context, BitmapUtils bU) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Label>();
		bitmapUtils = bU;
	}

	public void setList(List<Label> list) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
				  R.layout.fragment_item_myquestion2, null);
			viewHolder = new ImageItemHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.text_1);
			viewHolder.image_1 = (RelativeLayout) convertView.findViewById(R.id.xiantou);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) convertView.getTag();
		}

		int nameLength=list.get(position).getLabel_name().length();
		// Names up to 5 characters use size 16, 6 or 7 characters use 14, and 8 or more use 12;
		// for example, a 6-character name takes the inner else branch and gets 14.
		if(nameLength>5){
			if (nameLength>7) {
				viewHolder.title.setTextSize(12);
			}else{
				viewHolder.title.setTextSize(14);
			}
			
		}else{
			viewHolder.title.setTextSize(16);
		}
		
		viewHolder.title.setText(list.get(position).getLabel_name());
		// Only the marked row's background is set here; rows at other positions get no background
		// call in this method.
		if (item==position) {
			if(flag){
				viewHolder.image_1.setBackgroundResource(R.drawable.yougaizhengzhuang);
			}else{
				viewHolder.image_1.setBackgroundResource(R.drawable.wu);
			}
			
		}

		return convertView;
	}
	
	/**
	 * Neither setter calls notifyDataSetChanged, so the new mark shows only after the caller
	 * refreshes the list.
	 */
	public void setitem(int item,boolean flag){
		this.item=item;
		this.flag=flag;
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	class ImageItemHolder {
		public TextView title;
		public RelativeLayout image_1;
	}

}
