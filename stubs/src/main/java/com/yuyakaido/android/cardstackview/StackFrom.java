// Small working replacement for CardStackView 2.x (side the lower cards peek out of), written for this app's calls (TabHomeJiqiaoFragment).
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    /**
     * The library has more sides, including None and Top.
     */
    Bottom
}
