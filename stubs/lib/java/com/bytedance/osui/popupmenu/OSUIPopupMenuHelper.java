package com.bytedance.osui.popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bytedance.osui.popup.OSUIPopup;

/** Stand-in for the UI kit's popup-menu helper: a single-choice list in an {@link OSUIPopup}. */
public final class OSUIPopupMenuHelper {

    private OSUIPopupMenuHelper() {
    }

    /** A maxHeight of 0 or less (e.g. MATCH_PARENT) lets the list take its full height. */
    public static OSUIPopup listPopup(Context context, int width, int maxHeight, OSUIMenuAdapter adapter,
                                      AdapterView.OnItemClickListener listener, int checkedIndex) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(checkedIndex, true);
        listView.setOnItemClickListener(listener);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (maxHeight > 0) {
            listView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            height = listView.getMeasuredHeight();
        }
        return new OSUIPopup(listView, width, height);
    }
}
