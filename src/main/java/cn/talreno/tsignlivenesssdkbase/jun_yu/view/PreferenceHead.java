/*
 * Supplies a preference row rendered from a header layout whose back button forwards clicks to a
 * listener stored on the preference. The listener is looked up on each click, so it can be set
 * before or after the row is bound.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.view;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import cn.talreno.tsignlivenesssdkbase.R;

public class PreferenceHead extends Preference {
    View.OnClickListener onBackButtonClickListener;
    public PreferenceHead(Context context) {
        super(context);
        setLayoutResource(R.layout.junyu_preference_head);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        final Button button = (Button) view.findViewById(R.id.back);
        // A handler is attached on each bind, so a rebound row view also gets one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the back button does nothing.
                if(onBackButtonClickListener!=null){
                    onBackButtonClickListener.onClick(view);
                }
            }
        });
    }
    // Only stores the listener; the button may not exist yet,
    // so it is attached in onBindView.
    public void setOnBackButtonClickListener(View.OnClickListener onBackButtonClickListener) {
        this.onBackButtonClickListener = onBackButtonClickListener;
    }
}
