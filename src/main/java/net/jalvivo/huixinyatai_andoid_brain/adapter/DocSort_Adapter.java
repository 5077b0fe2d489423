/*
 * Fills single-line utils_popupwindowitem rows with each map's name value and marks the row whose
 * index equals the static Doctor_Activity.position3. Data only grows, because setList is the sole
 * way to change the list and it appends. The mark is chosen while a row is drawn, so the list has
 * to be redrawn after position3 changes.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.activity.Doctor_Activity;

public class DocSort_Adapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;

	public DocSort_Adapter(Context context, BitmapUtils bitmapUtils) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
	}
 
	public void setList(List<Map<String, String>> list) {
		// Appends to the list created in the constructor; this adapter has no way to replace or
		// clear that list.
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

	class ImageItemHolder {
		public TextView txt;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageItemHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.utils_popupwindowitem, null);
			holder = new ImageItemHolder();
			holder.txt = (TextView) view.findViewById(R.id.txt);
			view.setTag(holder);
		} else {
			holder = (ImageItemHolder) view.getTag();
		}
		// Size and colour are set in both branches so a recycled row cannot keep an old highlight.
		// Example: position3 = 1 draws row 1 at 18 in txtcolor and the rest at 16 in
		// txtcolorblack.
		if(Doctor_Activity.position3==position){
			holder.txt.setTextSize(18);
			holder.txt.setTextColor(context.getResources().getColor(R.color.txtcolor));
		}else{
			holder.txt.setTextSize(16);
			holder.txt.setTextColor(context.getResources().getColor(R.color.txtcolorblack));
		}
		holder.txt.setText(list.get(position).get("name"));
		return view;
	}
}
