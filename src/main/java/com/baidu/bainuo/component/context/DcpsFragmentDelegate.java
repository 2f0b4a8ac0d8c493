/*
 * Declares the accessors and the full fragment lifecycle and menu callbacks, with the same
 * signatures Fragment uses. An implementation can therefore receive a fragment's callbacks one for
 * one and expose its activity, arguments and the fragment itself.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bainuo.component.utils.NoProguard;

public interface DcpsFragmentDelegate extends NoProguard {
    FragmentActivity getActivity();

    Bundle getArguments();

    /**
     * Returns the fragment behind the delegate, as opposed to its host activity.
     */
    Fragment getFragment();

    void onActivityCreated(Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onAttach(Activity activity);

    boolean onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onDestroy();

    void onDestroyView();

    void onDetach();

    boolean onOptionsItemSelected(MenuItem item);

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);
}
