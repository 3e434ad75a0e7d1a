// Stand-in for the ShareSDK share service (cn.sharesdk.onekeyshare.OnekeyShare), written for SharePresenter's calls:
// show() opens a plain chooser dialog and sends nothing; picking a platform reports onComplete, cancelling reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** 选择框里的平台 */
    private static final String[] PLATFORMS = {"QQ", "微信", "微博"};

    private String title;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        this.title = title;
    }

    /** 以下内容不发往任何平台, 这里只接受 */
    public void setTitleUrl(String titleUrl) {
    }

    public void setUrl(String url) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setComment(String comment) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** 弹出平台选择框: 选中一个平台即算分享完成, 取消或返回即算取消 */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title == null ? "分享到" : "分享「" + title + "」到")
                .setItems(PLATFORMS, (dialog, which) ->
                        callback.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<String, Object>()))
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> callback.onCancel(null, Platform.ACTION_SHARE))
                .show();
    }
}
