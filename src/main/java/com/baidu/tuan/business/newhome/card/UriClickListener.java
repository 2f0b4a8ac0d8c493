/*
 * Opens a fixed URI with a view intent when clicked, starting the activity from the context held
 * by the parent item view.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UriClickListener implements View.OnClickListener {

    final CommercialCollegeCard.CollegeItemView parent;
    /**
     * The URI is passed straight to the intent, with no null or parse check.
     */
    final Uri uri;

    UriClickListener(CommercialCollegeCard.CollegeItemView parent, Uri uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        parent.context.startActivity(intent);
    }

}
