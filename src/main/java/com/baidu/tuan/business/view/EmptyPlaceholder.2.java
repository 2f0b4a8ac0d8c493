package com.baidu.tuan.business.view;

/**
 * Declares no members, so it carries no state or behavior.
 */
class EmptyPlaceholder {
}
