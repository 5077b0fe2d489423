/*
 * Backs a list of text rows built from maps: each row shows the map's "name" value and carries its
 * "_id" value as a keyed tag on the row view. Items are appended through setList and read back by
 * position. The view holder is cached under its own tag key, so it does not collide with the id
 * tag.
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

public class EntityCutAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private List<Map<String, String>> list=null;
	
	public EntityCutAdapter(Context context,BitmapUtils bitmapUtils) {
		this.context=context;
		this.bitmapUtils=bitmapUtils;
		list =new ArrayList<Map<String, String>>();
		inflater=LayoutInflater.from(context);
	}
	
	
	/**
	 * Appends rather than replaces, and does not call notifyDataSetChanged, so the caller must
	 * refresh the view after adding.
	 */
	public void setList(List<Map<String, String>> diseases) {
		list.addAll(diseases);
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
		ViewHolderCut holderGunDong =null;
		if (convertView==null) {
			holderGunDong=new ViewHolderCut();
			convertView=inflater.inflate(R.layout.utils_popupwindowitems, null);
			holderGunDong.tv_cut_itme=(TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(R.id.holder_tag,holderGunDong);
		}else{
			holderGunDong=(ViewHolderCut) convertView.getTag(R.id.holder_tag);
		}
		// Set on every bind, not only on inflate, so a recycled row always carries the id of the
		// item it now shows.
		convertView.setTag(R.id.diseases_cut_tag,list.get(position).get("_id"));
		holderGunDong.tv_cut_itme.setText(list.get(position).get("name"));
		
		return convertView;
	}
	
	class ViewHolderCut{
		TextView tv_cut_itme;
	}

}
