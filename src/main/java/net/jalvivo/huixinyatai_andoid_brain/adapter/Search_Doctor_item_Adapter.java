/*
 * Builds rows of doctor search results. Each map supplies the doctor name, disease names, hospital
 * name, rank, score and an image URL loaded into a round image view. setList appends to the
 * adapter's own list, so results add up across calls until listclear empties it. getView caches
 * the six views in a holder on the row's tag. It also catches and logs any exception while
 * binding.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.util.Log;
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
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;

public class Search_Doctor_item_Adapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<Map<String, String>> list;
    private BitmapUtils bitmapUtils;

    public Search_Doctor_item_Adapter(Context context, BitmapUtils bitmapUtils) {
        mInflater = LayoutInflater.from(context);
        list = new ArrayList();
        this.bitmapUtils = bitmapUtils;
    }

    /**
     * A null argument makes addAll throw; the exception is caught and printed, and the list is
     * left as it was.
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
            // All six views are looked up once per inflated row and kept in the holder.
            if (view == null) {
                view = mInflater.inflate(R.layout.fragment_search_item_doctorlist, null);
                viewHolder = new ImageItemHolder();
                viewHolder.icon = (CircleImageView) view.findViewById(R.id.icon);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.hosName = (TextView) view.findViewById(R.id.hosName);
                viewHolder.rank = (TextView) view.findViewById(R.id.rank);
                viewHolder.number = (TextView) view.findViewById(R.id.number);
                viewHolder.source = (TextView) view.findViewById(R.id.source);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) view.getTag();
            }

            // boxthree is not cached in the holder, so it is looked up on every bind. bringToFront
            // raises it above its siblings in its parent's drawing order.
            RelativeLayout textbox = (RelativeLayout) view
                    .findViewById(R.id.boxthree);
            textbox.bringToFront();
            viewHolder.title.setText(list.get(position).get("doctor_name"));
            // Prefixes the fixed label 擅长： to the disease names; a missing key becomes the text
            // null through string concatenation, giving 擅长：null.
            viewHolder.source.setText("擅长：" + list.get(position).get("doctor_disease_names"));
            viewHolder.hosName.setText(list.get(position).get("doctor_hospital_name"));
            viewHolder.rank.setText(list.get(position).get("rank"));
            // rank and score are shown as they arrive, with no formatting.
            viewHolder.number.setText(list.get(position).get("score"));
            bitmapUtils.display(viewHolder.icon, list.get(position).get("img"));
            // Logs the list size under the tag "aa" on every bind.
            Log.i("aa", ""+list.size());

        } catch (Exception e) {

            // The exception is printed and its text is also logged under "aa"; the view is still
            // returned.
            e.printStackTrace();
            Log.i("aa", ""+e.toString());
        }


        return view;
    }

    /**
     * Empties the results without notifying the view; a new setList call fills it again.
     */
    public void listclear() {
        list.clear();
    }

    /**
     * Caches the five text views and the round icon of one doctor row.
     */
    class ImageItemHolder {
        public TextView title, source;
        public TextView hosName, rank, number;
        public CircleImageView icon;
    }
}
