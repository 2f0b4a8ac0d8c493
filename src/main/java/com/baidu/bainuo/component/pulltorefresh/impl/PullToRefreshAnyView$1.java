package com.baidu.bainuo.component.pulltorefresh.impl;

/*synthetic*/ class PullToRefreshAnyView$1 {
}
