/*
 * Builds a vertical list from a list of Section objects: each section's title comes first,
 * followed by its key/value rows. setSections rebuilds the whole content on every call. The static
 * row helper is also called by NewPlanDetailView, so any change to a row's look applies to both
 * views.
 */
package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.businesscore.util.DensityUtil2;

import java.util.List;
import java.util.Map;

/**
 * Shows a plan's details: each section's title, then its key/value rows in order.
 */
public class PlanDetailView extends LinearLayout {

    public PlanDetailView(Context context) {
        this(context, null);
    }

    public PlanDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSections(List<Section> sections) {
        // Clears the previous content first, so a null list leaves the view empty.
        removeAllViews();
        if (sections == null) {
            return;
        }
        // A title is added even when its section's values map is null, so a section with no rows
        // still shows its heading.
        for (Section section : sections) {
            TextView title = new TextView(getContext());
            title.setText(section.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(0, DensityUtil2.dpToPx(getContext(), 12), 0, DensityUtil2.dpToPx(getContext(), 6));
            addView(title);
            if (section.values != null) {
                // Rows follow the map's own iteration order: a LinkedHashMap keeps insertion
                // order, and a HashMap does not.
                for (Map.Entry<String, String> row : section.values.entrySet()) {
                    addView(row(getContext(), row.getKey(), row.getValue()));
                }
            }
        }
    }

    static LinearLayout row(Context context, String key, String value) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setPadding(0, DensityUtil2.dpToPx(context, 4), 0, DensityUtil2.dpToPx(context, 4));
        TextView keyView = new TextView(context);
        keyView.setText(key);
        // Both views have zero width with weights 1 and 2, so the key gets one third of the row
        // and the right-aligned value gets two thirds.
        row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setGravity(Gravity.END);
        row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        return row;
    }

    public static class Section {
        public String title;
        public Map<String, String> values;
    }
}
