/*
 * Renders a single-choice list of radio buttons labelled by each map's "range_name". Checking a
 * button stores that row's "range_id" in the static checkedRangeId, records the row as index and
 * redraws the list. Each bind then checks only the row whose position equals index. Items are
 * appended by setList.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class GuanjianciAdapter extends BaseAdapter {
	Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;
	/**
	 * One holder field is shared by all rows and is overwritten on every getView call, so it only
	 * refers to the row being bound during that call.
	 */
	ImageItemHolder viewHolder = null;
	String url;
	String title;
	String firstimg;
	String source;
	/**
	 * Position of the checked row; -1 means no row is checked yet.
	 */
	private int index = -1;
	
	/**
	 * Static, so the last checked range id is shared by every instance of this adapter and
	 * outlives any one list.
	 */
	public static String checkedRangeId;
	public GuanjianciAdapter(Context context, BitmapUtils bU) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		bitmapUtils = bU;
	}

	public void setList(List<Map<String, String>> list) {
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
					R.layout.fragment_item_myquestion, null);
			viewHolder = new ImageItemHolder();
			viewHolder.selectBtn=(RadioButton) convertView.findViewById(R.id.radioButton1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) convertView.getTag();
		}

		int nameLength=list.get(position).get("range_name").length();
		viewHolder.selectBtn.setTextSize(14);
		viewHolder.selectBtn.setText(list.get(position).get("range_name"));
		viewHolder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check triggers work; unchecks, including those made by setChecked(false)
				// during a redraw, are ignored.
				if (isChecked) {
					checkedRangeId = list.get(position).get("range_id");
					Log.i("as", "="+list.get(position).get("range_id"));
					index = position; 
					notifyDataSetChanged(); 
				}
			}
		});
		if (index==position) { 
			viewHolder.selectBtn.setChecked(true); 
        } else { 
        viewHolder.selectBtn.setChecked(false); 
   } 
	   
		return convertView;
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Rounds to the nearest pixel: 14 sp with a scaled density of 2.0 gives 28.0, plus 0.5,
		// truncated to 28.
		return (int) (spValue * fontScale + 0.5f);
	}

	class ImageItemHolder {
		public RadioButton selectBtn;
		public TextView title;
		public ImageView image_1;
	}

}
