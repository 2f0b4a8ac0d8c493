/*
 * Stores the built sections on the detail fragment before asking it to render, so renderKinds
 * reads the new list.
 */
package com.baidu.tuan.business.mission.detail;

/**
 * Shows the loaded task's sections.
 */
class LoadCallback implements MissionLoader.Callback {

    final MissionDetailFragment fragment;

    LoadCallback(MissionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(MissionLoader.KindList kinds) {
        fragment.kinds = kinds;
        fragment.renderKinds();
    }
}
