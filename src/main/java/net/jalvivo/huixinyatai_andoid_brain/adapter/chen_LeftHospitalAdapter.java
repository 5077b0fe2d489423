/*
 * Shows a list of cities, one per map, in a selectable side list: each row shows the map's "name"
 * and takes the map's "_id" as its view id. The selected row is painted white and every other row
 * is cleared. setSelectItem takes a 1-based index, so the row at position selectItem-1 is
 * highlighted. A counter of getView calls also lets the very first bind, if it is for position 0,
 * paint that row white before anything has been selected.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;

//左边城市的适配器
public class chen_LeftHospitalAdapter extends BaseAdapter {
	 private LayoutInflater layoutInflater;
	 private Context context;
	 /**
	  * Holds a 1-based index: a value of n highlights position n-1. The starting value of -1
	  * matches no row.
	  */
	 private int selectItem=-1;
	 /**
	  * Counts calls to getView; it is 1 only during the first call.
	  */
	 private int bindCount=1;
	 List<Map<String, String>> city_ID_NAME;
	 public chen_LeftHospitalAdapter(Runnable runnable, List<Map<String, String>> city_ID_NAME) {
	}
	//构造方法，初始化数据
	public chen_LeftHospitalAdapter(Context context,List<Map<String, String>> city_ID_NAME
			) {
		this.context=context;
		this.city_ID_NAME=city_ID_NAME;
		this.layoutInflater = LayoutInflater.from(context);
	
	} 
	
    /**
     * Does not redraw the list itself; the new highlight shows on the next getView pass.
     */
    public void setSelectItem(int selectItem) {  
        this.selectItem = selectItem;  
    }  
    
	@Override
	public int getCount() {
		return city_ID_NAME.size();
	}

	@Override
	public Object getItem(int position) {
		return city_ID_NAME.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderLeft holder;
	       View item = convertView;
	       if ((item == null)) {
	    	   item = layoutInflater.inflate(R.layout.activity_hothospia_item_new, null);
	            holder = new ViewHolderLeft();
	            holder.tv_left_city=(TextView) item.findViewById(R.id.itme_text);//左边医院城市item选择项
	            item.setTag(holder);
	        } 
	        else
	        {
	            holder = (ViewHolderLeft) item.getTag();
	        }
	       holder.tv_left_city.setText(city_ID_NAME.get(position).get("name"));
	       // The "_id" string must parse as a decimal int, or parseInt throws. Because it becomes
	       // the view id, a click handler can get the city id back from getId().
	       holder.tv_left_city.setId(Integer.parseInt(city_ID_NAME.get(position).get("_id")));
	       // For example, selectItem 3 highlights position 2.
	       if(selectItem-1 ==position)  {
	    	   // Color.WHITE is opaque white, while 0xffffff has zero alpha and is fully
	    	   // transparent.
	    	   item.setBackgroundColor(Color.WHITE);
	       }else  {
	    	   
	    	   // Every row that is not selected is reset here, because a recycled view may still
	    	   // be white from the row it showed before.
	    	   item.setBackgroundColor(0xffffff);
	     }
	       // Applies only on the first getView call, so position 0 starts out highlighted before
	       // any selection has been made.
	       if(position==0&&bindCount==1)
	       {
	    	   item.setBackgroundColor(Color.WHITE);
	       }
	     bindCount++;
	        return item;
	       
		}
		class ViewHolderLeft {
			/** City Name */
			TextView tv_left_city;
		}
 
}
