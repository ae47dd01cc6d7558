package com.bytedance.osui.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the UI kit's group list: a vertical LinearLayout holding sections of item views. */
public class OSUIGroupListView extends LinearLayout {

    public OSUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Items collected in order; the section shows once added to a group list. */
    public static class Section {

        private final LinearLayout mSectionView;

        public Section(Context context) {
            mSectionView = new LinearLayout(context);
            mSectionView.setOrientation(VERTICAL);
        }

        public Section addItemView(OSUICommonListItemView itemView) {
            mSectionView.addView(itemView);
            return this;
        }

        public void addTo(OSUIGroupListView groupListView) {
            groupListView.addView(mSectionView);
        }
    }
}
