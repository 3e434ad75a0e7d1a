/*
 * Hands a piece of text to the QQ app through an ACTION_SEND intent pinned to its package,
 * checking first that the package is installed and returning false instead of throwing when it is
 * absent or cannot take the intent.
 */
package com.valsanor.wuziqi.common.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 把一段文字（如下载地址）发给 QQ
 */
public class QqShareHelper {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * 没装 QQ 或发送失败时返回 false
     */
    public static boolean sendToQq(Context context, String text) {
        try {
            // The returned package info is unused; all that matters is whether the lookup throws
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Pinning the package skips the system chooser; if QQ has no matching activity,
        // startActivity throws and the catch below returns false.
        intent.setPackage(QQ_PACKAGE);
        // The context may be an application or service context, and Android refuses to start an
        // activity from those without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
