// Small working replacement for youth Banner 1.x (click listener), written for this app's calls (HomeBannerView).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: 被点击图片在setImages列表中的下标 */
    void OnBannerClick(int position);
}
