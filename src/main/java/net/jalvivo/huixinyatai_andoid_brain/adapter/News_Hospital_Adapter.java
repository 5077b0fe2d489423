/*
 * Shows one image per row, loading each map's "img" URL into the icon3 view of the
 * fragment_item_hothospital layout through the shared BitmapUtils. setList appends to the
 * adapter's own list instead of replacing it. Repeated calls therefore add rows, and this class
 * has no way to remove them.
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

public class News_Hospital_Adapter extends BaseAdapter {

    Context context;
    private final LayoutInflater mInflater;
    private List<Map<String, String>> list;
    private BitmapUtils bitmapUtils;

    public News_Hospital_Adapter(Context context, BitmapUtils bitmapUtils) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList();
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * Appends a copy of the given maps to the current rows; the call does not notify the list
     * view.
     */
    public void setList(List<Map<String, String>> list) {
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
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageItemHolder viewHolder = null;
        // Only icon3 is looked up and stored, so every other holder field stays null in this
        // adapter.
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_item_hothospital, null);
            viewHolder = new ImageItemHolder();
            viewHolder.icon_1 = (ImageView) view.findViewById(R.id.icon3);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageItemHolder) view.getTag();
        }

        // Runs on every bind, recycled rows included, so the image view is always pointed at the
        // current item's URL.
        bitmapUtils.display(viewHolder.icon_1, list.get(position).get("img"));

        return view;
    }

    /**
     * Declares many views, but this adapter assigns only icon_1.
     */
    class ImageItemHolder {
        public TextView title, ago, source, title_1, source_1, tielr_new;
        public ImageView icon, favor, icon_1;
        public View view;
    }
}
