/*
 * Static helpers for the list animation adapters. They join animator arrays and map between
 * attached list children and adapter positions, with ListView header rows taken out.
 */
package com.baidu.newbridge.view.listviewanimations;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;

public class ViewUtils {

    private ViewUtils() {
    }

    public static Animator[] concatAnimators(Animator[] first, Animator[] second,
            Animator last) {
        // The result holds both arrays plus one extra slot, so 2 and 3 animators give 6 entries.
        // last always sits in the final slot, after first's entries and then second's.
        Animator[] all = new Animator[first.length + second.length + 1];
        int index = 0;
        for (Animator animator : first) {
            all[index++] = animator;
        }
        for (Animator animator : second) {
            all[index++] = animator;
        }
        all[all.length - 1] = last;
        return all;
    }

    public static int getPositionForView(AbsListView listView, View view) {
        final int position = listView.getPositionForView(view);
        if (listView instanceof ListView) {
            // ListView counts header rows in its positions, so a child at list position 3 under 2
            // headers maps to adapter position 1.
            return position - ((ListView) listView).getHeaderViewsCount();
        } else {
            return position;
        }
    }

    public static View getViewForPosition(AbsListView listView, int position) {
        View foundView = null;
        int childCount = listView.getChildCount();
        // Only the currently attached children are scanned, and the loop stops at the first match.
        // It returns null when no attached child maps to the position.
        for (int i = 0; i < childCount && foundView == null; i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                int childPosition = getPositionForView(listView, child);
                if (childPosition == position) {
                    foundView = child;
                }
            }
        }
        return foundView;
    }

}
