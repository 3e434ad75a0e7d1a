// Stand-in for the ShareSDK share service (cn.sharesdk.framework.Platform): the platform picked in OnekeyShare's chooser.
package cn.sharesdk.framework;

public class Platform {

    public static final int ACTION_SHARE = 9;
}
