// Small working replacement for the awen PhotoPicker library (init), written for this app's calls (MainApplication).
package com.awen.photo;

import android.content.Context;

public final class Awen {

    /** 真实库在此初始化Fresco; 这里的图片查看器用Glide加载, 没有需要准备的 */
    public static void init(Context context) {
    }
}
