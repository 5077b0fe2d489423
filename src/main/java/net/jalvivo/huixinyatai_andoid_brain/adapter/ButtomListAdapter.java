/*
 * Binds product maps to item_ency_listview rows, showing title, excerpt, praise count, visit count
 * and an image loaded through BitmapUtils. Besides the data list it holds one pending praise:
 * setdianzan records a count string and a row index, and getView then shows that count plus one on
 * that row instead of the row's product_praise value. setlist_Products swaps in new contents and
 * clears the pending praise, while setlist only appends. Neither method redraws the list, so a
 * notifyDataSetChanged call follows a data change.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.util.Log;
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

public class ButtomListAdapter extends BaseAdapter {
	private Context context;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private List<Map<String, String>> list_Products;
	/**
	 * Praise count string given to setdianzan; while it is empty, no row's count is overridden.
	 */
	private String dianzanshu="";
	/**
	 * Index of the row that shows the bumped praise count; -1, set by setlist_Products, matches no
	 * row. getView's parameter shadows it, so getView reads it as this.position.
	 */
	private int position;
	public ButtomListAdapter(Context ct, BitmapUtils bitmapUtils) {
		this.context = ct;
		this.bitmapUtils = bitmapUtils;	
		list_Products = new ArrayList<Map<String,String>>();
		inflater = LayoutInflater.from(ct);
	}
	public void setlist_Products(List<Map<String, String>> list) {
		// Removing the list from itself empties it, so the contents are replaced while the same
		// list object is kept. A praised row's count belongs to the old list and is forgotten.
		this.list_Products.removeAll(list_Products);
		this.list_Products.addAll(list);
		dianzanshu = "";
		position = -1;
	}
	public void setlist(List<Map<String, String>> list) {		
		this.list_Products.addAll(list);
	}
	@Override
	public int getCount() {
		return list_Products.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Products.get(position);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}
	
	// 用于保存ViewHolder数据
	class ViewHolderButtonList {
		TextView title;// 标题
		TextView dianzanshu;// 点赞数
		TextView pinglunshu;// 评论数
		TextView source;// 资料来源
		ImageView iv_smallP;// 小图片
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderButtonList holder = null;
		if (convertView == null) {
			holder = new ViewHolderButtonList();
			convertView = inflater.inflate(R.layout.item_ency_listview, null);
			holder.title = (TextView) convertView.findViewById(R.id.title5);// 标题
			holder.source = (TextView) convertView.findViewById(R.id.source5);// 资料来源
			holder.dianzanshu = (TextView) convertView.findViewById(R.id.tv_dianzanshu);// 点赞数
			holder.pinglunshu = (TextView) convertView.findViewById(R.id.tv_pinglunshu);// 评论数
			holder.iv_smallP = (ImageView) convertView.findViewById(R.id.icon5);// 小图片
			convertView.setTag(holder);// 保存
		} else {
			holder = (ViewHolderButtonList) convertView.getTag();// 覆盖
		}
		holder.title.setText(list_Products.get(position).get("product_title"));
		holder.source.setText(list_Products.get(position).get("product_excerpt"));
		// Example: after setdianzan("12", 3), row 3 shows 13 and every other row shows its own
		// product_praise. dianzanshu must hold a decimal integer here, or Integer.parseInt throws
		// NumberFormatException.
		if(this.position==position&&(!"".equals(dianzanshu)&&""!=dianzanshu)){
			holder.dianzanshu.setText(String.valueOf(Integer.parseInt(dianzanshu)+1));
		}else{
			holder.dianzanshu.setText(list_Products.get(position).get("product_praise"));
		}
		holder.pinglunshu.setText(list_Products.get(position).get("product_visit"));
		bitmapUtils.display(holder.iv_smallP,	list_Products.get(position).get("product_img"));
		Log.i("as", "this="+this.position+"posi="+position);
		Log.i("as", dianzanshu);
		return convertView;
	}
	public void notifyDataSetChanged(List<Map<String, String>> list) {
		// From here on, the adapter holds the caller's list object itself, so later setlist or
		// setlist_Products calls change that list too.
		list_Products = list;
		super.notifyDataSetChanged();
	}
	public void setdianzan(String dianzan,int poi){
		dianzanshu=dianzan;
		position=poi;
	}
}
