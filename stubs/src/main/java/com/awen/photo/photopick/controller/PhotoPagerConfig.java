// Small working replacement for the awen PhotoPicker library (image viewer builder), written for this app's calls (JsBridge.showImage).
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * 大图查看配置, build()打开PhotoPagerActivity
 */
public class PhotoPagerConfig {

    public static class Builder {
        private final Activity activity;
        private ArrayList<String> bigImageUrls = new ArrayList<>();
        private int position;
        private boolean saveImage;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = bigImageUrls;
            return this;
        }

        /** 从第几张开始显示 */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** 是否允许长按保存图片 */
        public Builder setSavaImage(boolean saveImage) {
            this.saveImage = saveImage;
            return this;
        }

        public PhotoPagerConfig build() {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS, bigImageUrls);
            intent.putExtra(PhotoPagerActivity.EXTRA_POSITION, position);
            intent.putExtra(PhotoPagerActivity.EXTRA_SAVE, saveImage);
            activity.startActivity(intent);
            return new PhotoPagerConfig();
        }
    }
}
