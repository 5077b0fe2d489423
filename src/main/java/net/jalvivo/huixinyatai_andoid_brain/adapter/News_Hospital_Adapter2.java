/*
 * Renders rows from the fragment_item_otherhospital layout, each showing a map's "name" as the
 * title, "excerpt" as the second line and "img" loaded through BitmapUtils. setList appends to the
 * adapter's own list. getView reuses inflated rows through a holder kept in the view's tag.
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

public class News_Hospital_Adapter2 extends BaseAdapter {

    Context context;
    private final LayoutInflater mInflater;
    private List<Map<String, String>> list;
    private BitmapUtils bitmapUtils;

    public News_Hospital_Adapter2(Context context, BitmapUtils bitmapUtils) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList();
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * Appends a copy of the given maps, so rows add up across calls; this class has no method to
     * clear them, and the call does not notify the view.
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
    public View getView(int position, View view, ViewGroup parent) {
        ImageItemHolder viewHolder = null;
        // Three views are looked up once per inflated row; the holder's other fields stay null
        // here.
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_item_otherhospital, null);
            viewHolder = new ImageItemHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.title5);
            viewHolder.source = (TextView) view.findViewById(R.id.source5);
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon5);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageItemHolder) view.getTag();
        }

        // Title, text and image are all set on every bind, so a reused row takes on the current
        // item's values.
        viewHolder.title.setText(list.get(position).get("name"));
        viewHolder.source.setText(list.get(position).get("excerpt"));
        bitmapUtils.display(viewHolder.icon, list.get(position).get("img"));
        return view;
    }

    class ImageItemHolder {
        public TextView title, ago, source, title_1, source_1, tielr_new;
        public ImageView icon, favor, icon_1;
    }
}
