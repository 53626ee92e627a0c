/*
 * Caps a RecyclerView's measured height at maxHeight pixels while letting shorter content measure
 * smaller.
 */
package com.example.locationphone.ui.kefu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 指定最大高度的 RecyclerView
 */
public  class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {

        int heightMeasureSpec = heightSpec;

        // A maxHeight of zero or less, the default, keeps the parent's spec. Otherwise the spec is
        // replaced with AT_MOST maxHeight, whatever the parent allowed: with 300, content of 120
        // measures 120, while content of 500 is limited to 300.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Measures again, so the new maximum applies to a list already laid out.
        requestLayout();
    }
}
