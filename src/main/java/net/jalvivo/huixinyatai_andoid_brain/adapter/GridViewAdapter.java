/*
 * Shows a list of strings as grid cells, one text view per cell, holding the caller's list by
 * reference rather than copying it.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;

import java.util.List;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class GridViewAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<String> list_bz;
	
	public GridViewAdapter(Context context, List<String> list_bz) {
		this.context=context;
		this.list_bz=list_bz;
		// The list must not be null, because it is logged through toString as soon as the adapter
		// is built.
		Log.i("www", this.list_bz.toString());
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list_bz.size();
	}

	@Override
	public Object getItem(int position) {
		return list_bz.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderGridView holderGridView=null;
		if (convertView==null) {
			holderGridView = new ViewHolderGridView();
			convertView=inflater.inflate(R.layout.item_gridview_bz, null);
			holderGridView.tv_gridview_bz=(TextView) convertView.findViewById(R.id.tv_itme_ency_gridtop);
			// The holder goes in the view's untagged slot, so getView reads it back with the plain
			// getTag.
			convertView.setTag(holderGridView);
		}else{
			holderGridView=(ViewHolderGridView) convertView.getTag();
		}
		// Text is set on every bind, so recycled cells show the string at their current position.
		holderGridView.tv_gridview_bz.setText(list_bz.get(position));
		
		return convertView;
	}
	
	class ViewHolderGridView{
		TextView tv_gridview_bz;
	}

}
