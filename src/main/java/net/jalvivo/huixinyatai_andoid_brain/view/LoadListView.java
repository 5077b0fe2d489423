/*
 * Adds nothing to ListView except the constructor used for XML inflation, so it behaves as a
 * ListView.
 */
package net.jalvivo.huixinyatai_andoid_brain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView. CardInfoActivity declares a field of this type and never uses it.
 */
public class LoadListView extends ListView {

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
