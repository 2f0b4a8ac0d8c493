package com.baidu.bainuo.component.servicebridge;

/**
 * This component process, as the main process sees it.
 */
class MinorProcess extends IMinorProcess.Stub {
}
