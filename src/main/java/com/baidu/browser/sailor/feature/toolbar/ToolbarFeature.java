/*
 * Declares no members of its own. It only extends FeatureListener, serving as a marker type.
 */
package com.baidu.browser.sailor.feature.toolbar;

import com.baidu.browser.sailor.platform.featurecenter.FeatureListener;

public interface ToolbarFeature extends FeatureListener {

}
