/*
 * Backs a strip of subcategory items, each a map with "sub_img", "sub_name" and "sub_id", and
 * draws one selected position differently from the rest. setlist_Subcats copies new maps into the
 * adapter's own list, which is also exposed as a public field. setSelectItem records the chosen
 * index and triggers a rebind. getView then gives that row larger blue text and a scale-up
 * animation, and every other row small grey text. Dp2Px and Px2Dp convert sizes by the screen
 * density.
 */
package net.jalvivo.huixinyatai_andoid_brain.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvivo.huixinyatai_andoid_brain.R;
import net.jalvivo.huixinyatai_andoid_brain.view.CircleImageView;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    int mGalleryItemBackground;
    int mGalleryItemBackground2;
    public ArrayList<Map<String, String>> list_Subcats;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first item is drawn as selected until setSelectItem is called with
     * another index.
     */
    private int selectItem;
    /**
     * One animation shared by every row: it scales from 1.0 to 1.4 on both axes over 300 ms,
     * pivoting at the horizontal centre and top edge. setFillAfter keeps the enlarged size after
     * it ends.
     */
    private ScaleAnimation scaleAnimation;
    public ImageAdapter(Context context, BitmapUtils bitmapUtils ) {
        mContext = context;
        list_Subcats = new ArrayList<>();
        // Reads the galleryItemBackground resource id from the HelloGallery2 styleable, or 0 when
        // it is not set. The TypedArray is recycled right after the read.
        TypedArray attr = mContext.obtainStyledAttributes(R.styleable.HelloGallery2);
        mGalleryItemBackground = attr.getResourceId(R.styleable.HelloGallery2_android_galleryItemBackground, 0);
        attr.recycle();
        this.bitmapUtils = bitmapUtils;
        inflater = LayoutInflater.from(context);
        scaleAnimation = new ScaleAnimation(1.0f,1.4f,1.0f,1.4f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.0f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
    }

    public void setlist_Subcats(List<Map<String, String>> list_Subcats){
        // Removing the list's own elements empties it, and then the new maps are copied in; the
        // call does not notify the view.
        this.list_Subcats.removeAll(this.list_Subcats);

        this.list_Subcats.addAll(list_Subcats);
  }

    public void setSelectItem(int selectItem) {
        // Refreshes only when the index really changes, so repeated calls with the same index
        // cause no rebind and no restart of the animation.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list_Subcats.size();
    }

    @Override
    public Object getItem(int position) {
        return list_Subcats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGunDong holder = null;
        if(convertView == null){
            holder = new ViewHolderGunDong();
            convertView = inflater.inflate(R.layout.itme_imageview, null);
            holder.imageView = (CircleImageView) convertView.findViewById(R.id.iv_item);
            // Fixed size of 58 x 36 dp turned into pixels; at density 2.0 that is 116 x 72 px. The
            // padding of 18 below is in raw pixels, not dp.
            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(Dp2Px(mContext,58),Dp2Px(mContext,36)));
            holder.imageView.setAdjustViewBounds(false);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(18, 18, 18, 18);
            holder.textView = (TextView)convertView.findViewById(R.id.tv_item);

            convertView.setTag(R.id.holder_tag, holder);
        }
        else{
            holder = (ViewHolderGunDong)convertView.getTag(R.id.holder_tag);
        }

        // For any position below getCount, position modulo size equals the position, so the image
        // and the text come from the same map.
        bitmapUtils.display(holder.imageView,list_Subcats.get(position%list_Subcats.size()).get("sub_img"));
        holder.textView.setText(list_Subcats.get(position).get("sub_name"));
        // Stores "sub_id" under flag_tag, so code holding the row view can tell which subcategory
        // it shows.
        convertView.setTag(R.id.flag_tag, list_Subcats.get(position).get("sub_id"));

        // Both branches set focusability, text size and colour, so a recycled row that was last
        // drawn selected is reset. The selected row restarts the shared animation each time it is
        // bound.
        if(selectItem==position){
            holder.imageView.setFocusable(true);
            holder.textView.setTextSize(13);
            holder.textView.setTextColor(Color.parseColor("#399fdf"));
            holder.imageView.startAnimation(scaleAnimation);

        }
        else{

            holder.imageView.setFocusable(false);
            holder.textView.setTextSize(9);
            holder.textView.setTextColor(0xff969696);
        }

        return convertView;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at density
     * 1.5 is 4.5 + 0.5 = 5.0, giving 5.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Reverse of Dp2Px with the same rounding: 87 px at density 1.5 is 58.0 + 0.5, giving 58.
     */
    public static int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


    class ViewHolderGunDong {
        CircleImageView imageView;
        TextView textView;
    }

}
