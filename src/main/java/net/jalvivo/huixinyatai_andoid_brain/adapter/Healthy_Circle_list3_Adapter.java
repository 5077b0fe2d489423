/*
 * Lists health circles, each with a name, an image that BitmapUtils loads from "img", a post count
 * from "card_num", and either an add button or a followed marker chosen by "if_follow". Tapping
 * the add button reports the row's "circle_id" and position to the OnAddClickLitener set through
 * setOnAddClickListener; with none set, the tap is ignored. setList swaps in the caller's lists by
 * reference, and clearList empties the main one.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class Healthy_Circle_list3_Adapter extends BaseAdapter {

	Context context;
	private final LayoutInflater mInflater;
	private List<Map<String, String>> list,list_MyCorner;
	private BitmapUtils bitmapUtils;

	public Healthy_Circle_list3_Adapter(Context context, BitmapUtils bU) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String, String>>();
		list_MyCorner = new ArrayList<Map<String, String>>();
		this.bitmapUtils=bU;
	}

	public void setList(List<Map<String, String>> list,List<Map<String, String>> list_MyCorner){
		// Both lists are stored by reference, not copied, so later changes by the caller show up
		// on the next redraw.
		this.list = list;
		this.list_MyCorner=list_MyCorner;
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
		return super.getItemViewType(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageItemHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_healthy_circle_list, null);
			viewHolder = new ImageItemHolder();
			viewHolder.name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.neirong=(TextView) convertView.findViewById(R.id.neirong);
			viewHolder.imageView2=(ImageView) convertView.findViewById(R.id.imageView2);
			viewHolder.rl_circle_add=(RelativeLayout) convertView.findViewById(R.id.rl_circle_add);
			viewHolder.rl_isCare=(RelativeLayout) convertView.findViewById(R.id.rl_isCare);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) convertView.getTag();
		}
		// The count follows a fixed label string, so an absent "card_num" would appear as the text
		// null after the label.
		viewHolder.neirong.setText("今天发帖:"+list.get(position).get("card_num"));
		viewHolder.name.setText(list.get(position).get("name"));
		bitmapUtils.display(viewHolder.imageView2, list.get(position).get("img"));
		// A new listener is attached on every bind, so the captured position always matches the
		// row the view now shows, not the row it was first inflated for.
		viewHolder.rl_circle_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnAddClickListener != null) {
					mOnAddClickListener.OnAddClick(v,list.get(position).get("circle_id"),position);
				}
			}
		});
		// Each branch sets both views, so a recycled row never keeps the add or followed state of
		// its previous item.
		if("1".equals(list.get(position).get("if_follow"))||list.get(position).get("if_follow") == "1") {
			viewHolder.rl_circle_add.setVisibility(View.GONE);
			viewHolder.rl_isCare.setVisibility(View.VISIBLE);
		}else{
			viewHolder.rl_circle_add.setVisibility(View.VISIBLE);
			viewHolder.rl_isCare.setVisibility(View.GONE);
		}
		return convertView;
	}

    private Healthy_Circle_list3_Adapter.OnAddClickLitener mOnAddClickListener;

	public interface OnAddClickLitener{
		void OnAddClick(View view,String circle_id,int position);
	}

	public void setOnAddClickListener(Healthy_Circle_list3_Adapter.OnAddClickLitener listener){
		mOnAddClickListener=listener;
	}

	class ImageItemHolder {
		private TextView neirong,name;
		private ImageView imageView2;
		private RelativeLayout rl_circle_add,rl_isCare;
	}

}
