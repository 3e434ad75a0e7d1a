// Small working replacement for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout), not the library.
package com.flyco.tablayout.listener;

/**
 * 点击标签: 换到另一个标签时 onTabSelect, 点击当前标签时 onTabReselect
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
