/*
 * Fills single-line utils_popupwindowitem rows with each map's name value and highlights the row
 * whose index equals the static Doctor_Activity.position1. setList appends to the adapter's own
 * list; setLists replaces it with the caller's list object. The highlight is read again each time
 * a row is drawn, so the list must be redrawn after position1 changes.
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

public class DocCity_Adapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;

	public DocCity_Adapter(Context context, BitmapUtils bitmapUtils) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
	}

	public void setList(List<Map<String, String>> list) {
		this.list.addAll(list);
	}
	public void setLists(List<Map<String, String>> list) {
		// Keeps the caller's list object itself, so later setList calls add to that list.
		this.list=list;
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
		// Both branches set the size and the colour because rows are recycled; without the else
		// branch, a reused row would keep the 18sp highlight. Example: with position1 = 2, only
		// row 2 is drawn at 18 in txtcolor and every other row at 16 in txtcolorblack.
		if(Doctor_Activity.position1==position){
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
