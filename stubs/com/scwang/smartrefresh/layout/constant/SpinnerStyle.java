// Stand-in for SmartRefreshLayout 1.0.x: SpinnerStyle, how a header/footer moves while the content is pulled.
package com.scwang.smartrefresh.layout.constant;

/**
 * Translate：头部/尾部随内容一起平移；FixedBehind：头部/尾部固定在内容后面，被内容移开后露出。
 */
public enum SpinnerStyle {
    Translate,
    FixedBehind
}
