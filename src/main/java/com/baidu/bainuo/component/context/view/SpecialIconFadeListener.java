package com.baidu.bainuo.component.context.view;

/**
 * @description 处理头部渐变时，特殊icon的组件不能一次到位的渐变
 */
public interface SpecialIconFadeListener {

    /**
     * 特殊icon需要处理渐变
     */
    void doFade(float ratio);
}
