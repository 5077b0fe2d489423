/*
 * Fills single-line utils_popupwindowitemtwo rows with each map's name value and highlights the
 * row whose index matches the static Doctor_Activity.position2. setList appends to the internal
 * list, while setLists makes the adapter hold the caller's list instead. Because the highlight is
 * checked while a row is drawn, a change to position2 shows only after the list is redrawn.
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

public class DocDiseases_Adapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list;
	public DocDiseases_Adapter(Context context, BitmapUtils bitmapUtils) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
	}
 
	public void setList(List<Map<String, String>> list) {
		this.list.addAll(list);
	}
	public void setLists(List<Map<String, String>> list) {
		// After this call the adapter and the caller share one list, and setList appends into it.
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
			view = mInflater.inflate(R.layout.utils_popupwindowitemtwo, null);
			holder = new ImageItemHolder();
			holder.txt = (TextView) view.findViewById(R.id.txt);
			view.setTag(holder);
		} else {
			holder = (ImageItemHolder) view.getTag();
		}
		// Every row gets both a size and a colour so that a recycled row loses an earlier
		// highlight. Example: position2 = 0 enlarges and colours the first row only; a value of -1
		// or any index past the end highlights no row.
		if(Doctor_Activity.position2==position){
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
