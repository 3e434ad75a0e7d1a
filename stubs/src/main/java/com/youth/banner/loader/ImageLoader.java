// Small working replacement for youth Banner 1.x (image loader), written for this app's calls (HomeBannerView).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner每页的图片由它创建和加载
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
