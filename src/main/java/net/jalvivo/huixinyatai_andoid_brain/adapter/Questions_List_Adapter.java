/*
 * Lists questions, each row showing a map's "content", its "add_time" and a replied or not-replied
 * label taken from "if_answer". setList appends to the adapter's own list and listclear empties
 * it. Clearing before adding reloads the list from scratch. Both setList and getView catch any
 * exception and print its stack trace.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class Questions_List_Adapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<Map<String, String>> list;

    public Questions_List_Adapter(Context context) {
        mInflater = LayoutInflater.from(context);
        list = new ArrayList();
    }

    /**
     * A null argument makes addAll throw, which is caught and printed, leaving the list unchanged.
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
        // Any exception while binding is caught and printed, and the method still returns the view
        // as it stands.
        try {

            ImageItemHolder viewHolder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.item_questions_list, null);
                viewHolder = new ImageItemHolder();
                // text_1 holds the question content and textView1 the add time, so the holder's
                // names differ from what they show.
                viewHolder.text_2 = (TextView) view.findViewById(R.id.text_2);
                viewHolder.title = (TextView) view.findViewById(R.id.text_1);

                viewHolder.hosName = (TextView) view.findViewById(R.id.textView1);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) view.getTag();
            }
            // Logs each bound row's content under the tag "as".
            Log.i("as", "a="+list.get(position).get("content"));
            viewHolder.title.setText(list.get(position).get("content"));
            viewHolder.hosName.setText(list.get(position).get("add_time"));
            // Only the value "1" counts as answered; a missing "if_answer" reads as not answered.
            if (list.get(position).get("if_answer") == "1"||"1".equals(list.get(position).get("if_answer"))) {
                viewHolder.text_2.setText("已回复");
            } else {
                viewHolder.text_2.setText("未回复");
            }


        } catch (Exception e) {

            e.printStackTrace();
        }


        return view;
    }

    /**
     * Empties the list without notifying the view; setList can refill it afterwards.
     */
    public void listclear() {
        list.clear();
    }

    /**
     * Caches the three text views of one question row.
     */
    class ImageItemHolder {
        public TextView title;
        public TextView hosName, text_2;
    }
}
