/*
 * Feeds a grid of disease cells, each built from a map with "_id", "img" and "name". setList
 * copies the given maps into a list the adapter owns, so the caller's list can change later
 * without touching the grid. getView loads "img" into a frame layout through the shared
 * BitmapUtils. It also stores the cell's "_id" on the view, where code holding that view can read
 * it.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

public class Home_DiseasesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Map<String, String>> list_Diseases;
    private BitmapUtils bitmapUtils;

    public Home_DiseasesAdapter(Context context, BitmapUtils bitmapUtils) {
        this.context = context;
        this.bitmapUtils = bitmapUtils;
        inflater = LayoutInflater.from(context);
        list_Diseases = new ArrayList<>();
    }

    /**
     * Clears and then adds, so each call replaces the contents instead of appending. A null
     * argument throws in addAll after the clear has already emptied the list.
     */
    public void setList(List<Map<String, String>> list_Diseases) {

        this.list_Diseases.clear();
        this.list_Diseases.addAll(list_Diseases);
    }

    @Override
    public int getCount() {
        return list_Diseases.size();
    }

    @Override
    public Object getItem(int position) {
        return list_Diseases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder_Home_Diseases holder = null;
        if (convertView == null){
            holder = new ViewHolder_Home_Diseases();
            convertView = inflater.inflate(R.layout.fragment_item_grid_diseases, null);
            holder.tuthree = (FrameLayout) convertView.findViewById(R.id.tuthree);
            holder.btn_disease = (TextView)convertView.findViewById(R.id.btn_item_disease);

            // The holder goes under the holder_tag key instead of the plain tag, which leaves the
            // separate grid_disease key free for the item id.
            convertView.setTag(R.id.holder_tag, holder);
        }
        else {
            holder = (ViewHolder_Home_Diseases) convertView.getTag(R.id.holder_tag);
        }
        // Set on every bind, recycled cells included, so the id tag always matches the item now
        // shown. Without this a reused cell would keep the previous item's id.
        convertView.setTag(R.id.grid_disease, list_Diseases.get(position).get("_id"));
        // Called on every bind, so a reused cell is pointed at the current item's image URL and
        // not left on the old one.
        bitmapUtils.display(holder.tuthree, list_Diseases.get(position).get("img"));
        holder.btn_disease.setText(list_Diseases.get(position).get("name"));

        return convertView;
    }

    class ViewHolder_Home_Diseases{
        FrameLayout tuthree;
        TextView btn_disease;
    }

}
