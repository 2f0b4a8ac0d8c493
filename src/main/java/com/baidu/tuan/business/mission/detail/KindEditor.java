package com.baidu.tuan.business.mission.detail;

/**
 * A section's editor view: fills itself from its kind. It may add views to the section's overlay.
 */
public interface KindEditor {

    void bindKind(KindItem kind, KindSectionView parent);
}
