/*
 * Feeds a strip of circular images with captions, built from maps holding "img", "name" and "id"
 * values. setlist_Subcats replaces the data and setSelectItem records which position is
 * highlighted. getView draws the highlighted row larger and blue, with a scale-up animation, while
 * other rows are drawn small and grey. Dp2Px and Px2Dp convert between dp and pixels using the
 * screen density.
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

public class GalleryRecoveredAdapter extends BaseAdapter {

	int mGalleryItemBackground;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Highlighted position; it starts at 0, so the first item is highlighted before any selection
	 * is made.
	 */
	private int selectItem = 0;
	private ScaleAnimation scaleAnimation;
	private BitmapUtils bitmapUtils;

	public ArrayList<Map<String, String>> list_Subcats;

	int mGalleryItemBackground2;

	public GalleryRecoveredAdapter(Context c, BitmapUtils bU) {
		mContext = c;
		list_Subcats = new ArrayList<Map<String, String>>();

		TypedArray attr = mContext
				.obtainStyledAttributes(R.styleable.HelloGallery2);
		mGalleryItemBackground = attr.getResourceId(R.styleable.HelloGallery2_android_galleryItemBackground, 0);
		attr.recycle();
		bitmapUtils = bU;
		inflater = LayoutInflater.from(c);

		// Grows the view to 140% in width and height, pivoting on its horizontal centre and its
		// top edge; fill-after keeps it enlarged when the 300 ms run ends.
		scaleAnimation = new ScaleAnimation(1, 1.4f, 1, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setFillAfter(true);

	}

	public void setlist_Subcats(List<Map<String, String>> list) {
		// Removing every element of the list from itself empties it, so this replaces the contents
		// rather than appending.
		list_Subcats.removeAll(list_Subcats);
		list_Subcats.addAll(list);
	}

	public void setSelectItem(int selectItem) {
		// Redraws only when the selection really changes, so repeated calls with the same position
		// trigger no refresh.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	// 返回数目
	public int getCount() {
		return list_Subcats.size();
	}

	// 返回对象
	public Object getItem(int position) {
		return list_Subcats.get(position);
	}

	// 返回ID
	public long getItemId(int position) {
		return position;
	}

	// 设置View
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderGunDong holderGunDong = null;
		if (convertView == null) {
			holderGunDong = new ViewHolderGunDong();
			convertView = inflater.inflate(R.layout.item_imageview, null);
			holderGunDong.imageView = (CircleImageView) convertView
					.findViewById(R.id.iv_item);
			// The image size is fixed at 58 by 36 dp; on a density-2.0 screen Dp2Px gives 116 by
			// 72 pixels.
			holderGunDong.imageView.setLayoutParams(new LinearLayout.LayoutParams(Dp2Px(mContext, 58), Dp2Px(mContext, 36)));
			holderGunDong.imageView.setAdjustViewBounds(false);//不维持尺寸
			holderGunDong.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holderGunDong.imageView.setPadding(18, 18, 18, 18);//设置图片的内边距
			holderGunDong.textView = (TextView) convertView
					.findViewById(R.id.tv_item);
			convertView.setTag(R.id.holder_tag, holderGunDong);
		} else {
			holderGunDong = (ViewHolderGunDong) convertView
					.getTag(R.id.holder_tag);
		}

		bitmapUtils.display(holderGunDong.imageView,
				list_Subcats.get(position % list_Subcats.size()).get("img"));
		holderGunDong.textView.setText(list_Subcats.get(position).get("name"));

		convertView.setTag(R.id.flag_tag, list_Subcats.get(position).get("id"));

		// Both branches set focus, text size and color, so a recycled row never keeps the
		// highlighted look of its previous item.
		if (selectItem == position) {
			holderGunDong.imageView.setFocusable(true);
			holderGunDong.textView.setTextSize(13);
			holderGunDong.textView.setTextColor(Color.parseColor("#399fdf"));
			holderGunDong.imageView.startAnimation(scaleAnimation);
		} else {
			holderGunDong.imageView.setFocusable(false);
			holderGunDong.textView.setTextSize(9);
			holderGunDong.textView.setTextColor(0xff969696);
		}

		return convertView;
	}

	class ViewHolderGunDong {
		CircleImageView imageView;
		TextView textView;
	}

	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 58 dp at density 1.5 gives 87.0, plus
		// 0.5 makes 87.5, which truncates to 87.
		return (int) (dp * scale + 0.5f);
	}

	public static int Px2Dp(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction: 100 px at density 1.5 gives 66.67, plus 0.5,
		// truncated to 67.
		return (int) (px / scale + 0.5f);
	}
}
