/*
 * Fills grid cells with recommended doctors, one per map, showing the photo, name, rank and
 * hospital from the "doctor_*" keys. Each cell keeps its view holder under R.id.holder_tag and its
 * "doctor_id" under R.id.grid_doctor. Because of this, an item-click handler can read the clicked
 * doctor's id straight from the cell view. setList only adds to the end of the list.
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

public class testing_recomme_Adapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> list;
	private BitmapUtils bitmapUtils;
	public testing_recomme_Adapter(Context c,BitmapUtils bitmapUtils){
		this.context=c;
		inflater=LayoutInflater.from(context);
		list = new ArrayList<Map<String,String>>();
		this.bitmapUtils=bitmapUtils;
	}
	

	public void setList(List<Map<String, String>> list) {
		// Adds the items to the end of the list. There is no catch here, so a null argument throws
		// to the caller.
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



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderGridView holder;		
		if(convertView==null){
			holder=new ViewHolderGridView();
			convertView = inflater.inflate(R.layout.fragment_item_testing, null);
			holder.docnameone=(TextView)convertView.findViewById(R.id.docnameone);
			holder.rankone=(TextView)convertView.findViewById(R.id.rankone);
			holder.hosone=(TextView)convertView.findViewById(R.id.hosone);
			holder.docimgone=(ImageView)convertView.findViewById(R.id.docimgone);
			// The holder goes under a keyed tag so the doctor id tag can sit on the same view.
			convertView.setTag(R.id.holder_tag,holder);	
		}else{
			holder=(ViewHolderGridView) convertView.getTag(R.id.holder_tag);
		}
		// Set again on every bind, because a recycled cell still holds the doctor id of the item
		// it showed before.
		convertView.setTag(R.id.grid_doctor,list.get(position).get("doctor_id"));
		bitmapUtils.display(holder.docimgone,list.get(position).get("doctor_img"));
		holder.docnameone.setText(list.get(position).get("doctor_name"));
		holder.rankone.setText(list.get(position).get("doctor_rank"));
		holder.hosone.setText(list.get(position).get("doctor_hospital_name"));
		return convertView;
	}
	
	class ViewHolderGridView {
        ImageView docimgone;
        TextView docnameone,rankone,hosone;
	}



}
