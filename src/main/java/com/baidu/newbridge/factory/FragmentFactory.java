/*
 * Returns a new CommunFragment for COMMUN_FRAGMENT and null for any other type; a null type throws
 * NullPointerException at the switch.
 */
package com.baidu.newbridge.factory;

import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.fragment.CommunFragment;

public class FragmentFactory {

	public static BaseFragment createFragment(BaseFragment.FragmentType type) {

		BaseFragment fragment = null;

		switch (type) {
		case COMMUN_FRAGMENT:
			fragment = new CommunFragment();
			break;

		default:
			break;
		}
		return fragment;
	}

}
