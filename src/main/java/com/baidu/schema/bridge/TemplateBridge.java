package com.baidu.schema.bridge;

import com.baidu.bainuo.component.utils.NoProguard;

/**
 * Fills the template placeholders (time, city, location, ...) of a schema; the host app gives it.
 */
public interface TemplateBridge extends NoProguard {
    String convertTemplate(String originalSchema);
}
