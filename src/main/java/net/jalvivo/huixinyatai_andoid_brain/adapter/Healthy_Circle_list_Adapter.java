/*
 * Binds a list of string maps to list rows, each row showing the map's "title" and one or two
 * badge icons chosen from its "if_hot" and "if_essence" flags. setList hands the adapter the
 * caller's list. getView reads the map at the row's position. Rows are reused through a holder
 * kept in the view's tag.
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

public class Healthy_Circle_list_Adapter extends BaseAdapter {

    Context context;
    private final LayoutInflater mInflater;
    private List<Map<String, String>> list;
    private BitmapUtils bitmapUtils;

    public Healthy_Circle_list_Adapter(Context context, BitmapUtils bitmapUtils) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList();
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list show up in getCount and
     * getView; this call does not notify the list view.
     */
    public void setList(List<Map<String, String>> list) {
        this.list = list;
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
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageItemHolder viewHolder = null;
        // A fresh row is inflated once and its three views are stored in the holder; a recycled
        // row gets the holder back from its tag and skips the findViewById lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_item_head, null);
            viewHolder = new ImageItemHolder();
            viewHolder.tv_itme_head = (TextView) view.findViewById(R.id.tv_itme_head);
            viewHolder.iv_itme_head = (ImageView) view.findViewById(R.id.iv_itme_head);
            viewHolder.if_essence = (ImageView) view.findViewById(R.id.if_essence);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageItemHolder) view.getTag();
        }

        viewHolder.tv_itme_head.setText(list.get(position).get("title"));
        // Both branches hide the second badge, so a recycled row that showed it for an earlier
        // item starts hidden again before the check below.
        if(list.get(position).get("if_hot").equals("1") || list.get(position).get("if_hot")=="1") {
            viewHolder.if_essence.setVisibility(View.GONE);
            viewHolder.iv_itme_head.setImageResource(R.drawable.re);
        }
        else{
            viewHolder.if_essence.setVisibility(View.GONE);
            viewHolder.iv_itme_head.setImageResource(R.drawable.jing);
        }

        // Overrides the choice above when both flags are "1". Example: if_hot "1", if_essence "0"
        // gives main icon re and no badge; both "1" gives main icon jing with a visible re badge;
        // if_hot "0" gives jing and no badge, and if_essence is never read because && stops at the
        // first false.
        if(list.get(position).get("if_hot").equals("1") && list.get(position).get("if_essence").equals("1") ){
            viewHolder.if_essence.setVisibility(View.VISIBLE);
            viewHolder.iv_itme_head.setImageResource(R.drawable.jing);
            viewHolder.if_essence.setImageResource(R.drawable.re);
        }


        return view;
    }

    /**
     * Caches the row's title text and its two image views, so a recycled row needs no lookups.
     */
    class ImageItemHolder {
        public TextView tv_itme_head;
        public ImageView iv_itme_head, if_essence;
    }
}
