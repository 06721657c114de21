package com.jx.jxbetworld.data;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

// The list's divider between rows: the support library's, drawn with the theme's listDivider.
public class DividerItem extends DividerItemDecoration {
    public DividerItem(Context context, int orientation) {
        super(context, orientation);
    }
}
