/*
 * Shows hospital search results in the activiy_item_hospitals layout. Each row has the
 * "hospital_name" and a line made of the 主治： label followed by "hospital_disease_names". setList
 * appends to the adapter's own list and listclear empties it. Binding catches and prints any
 * exception.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class Search_Hospital_item_Adapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<Map<String, String>> list;
    private BitmapUtils bitmapUtils;

    public Search_Hospital_item_Adapter(Context context, BitmapUtils bitmapUtils) {
        mInflater = LayoutInflater.from(context);
        list = new ArrayList();
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * A null argument makes addAll throw; the exception is caught and printed, and the rows stay
     * unchanged.
     */
    public void setList(List<Map<String, String>> list) {
        try {
            this.list.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        try {
            ImageItemHolder viewHolder = null;
            if (view == null) {
                // docName is used for the hospital name and info for the disease line; only these
                // two views are cached.
                view = mInflater.inflate(R.layout.activiy_item_hospitals, null);
                viewHolder = new ImageItemHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.docName);
                viewHolder.hosName = (TextView) view.findViewById(R.id.info);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) view.getTag();
            }


            // textbox is looked up on every bind and raised above its siblings in its parent's
            // drawing order.
            RelativeLayout textbox = (RelativeLayout) view
                    .findViewById(R.id.textbox);
            textbox.bringToFront();
            viewHolder.title.setText(list.get(position).get("hospital_name"));
            // String concatenation turns a missing key into the text null after the label, giving
            // 主治：null.
            viewHolder.hosName.setText("主治：" + list.get(position).get("hospital_disease_names"));


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Empties the results without notifying the view.
     */
    public void listclear() {
        list.clear();
    }

    /**
     * Caches the name and disease-line text views of one row.
     */
    class ImageItemHolder {
        public TextView title;
        public TextView hosName;
    }
}
