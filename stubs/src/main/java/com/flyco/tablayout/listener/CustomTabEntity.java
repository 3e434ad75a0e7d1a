// Small working replacement for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout), not the library.
package com.flyco.tablayout.listener;

/**
 * 一个标签: 标题与选中/未选中图标
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
