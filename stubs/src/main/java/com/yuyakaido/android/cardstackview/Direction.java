// Small working replacement for CardStackView 2.x (swipe direction), written for this app's calls (TabHomeJiqiaoFragment).
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    /**
     * The library also has HORIZONTAL and VERTICAL lists.
     */
    public static final List<Direction> FREEDOM = Arrays.asList(Left, Right, Top, Bottom);
}
