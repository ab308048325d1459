/*
 * A ListView whose height can be capped. While listViewHeight is -1 it measures normally; once it
 * is set to zero or more, that value is used as an AT_MOST limit on the height.
 */
package com.fentara.tip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxListView extends ListView{
	
	//记录ListView的高度
    private int listViewHeight = -1;
	
	public MaxListView(Context context) {
		super(context);
	}

	public MaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MaxListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public int getListViewHeight() {
		return listViewHeight;
	}

	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // With a cap of 600 px, rows totalling 400 px give a 400 px list, and rows totalling 900
		 // px give a 600 px list that scrolls.
		 if (listViewHeight > -1) {
	           // 以setListViewHeight(int listViewHeight)设置的值作为ListView高度
	           super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
	                   listViewHeight, MeasureSpec.AT_MOST));
	       } else {
	           super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	       }
	}
}
