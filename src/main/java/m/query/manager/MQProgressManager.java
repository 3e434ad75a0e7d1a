/*
 * Shows and hides a single KProgressHUD loading indicator. The HUD and a global default option are
 * static, so every instance works on the same indicator. openLoading does nothing while a HUD is
 * open, and closeLoading or the HUD's own dismiss clears it so the next open can create a new one.
 * Before a per-call MQLoadingOption is applied, any fields it left unset are filled in from the
 * global option.
 */
package m.query.manager;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;

import m.query.utils.StringUtils;

import m.query.main.MQManager;

/**
 * 一个加载提示器<br/>
 * 通过{@link #setOption(MQLoadingOption)}去固定配置
 */
public class MQProgressManager {

    /**
     * The open HUD, or null when none is showing. Because it is static, all instances share it,
     * and one open call blocks the others until the HUD is released.
     */
    private static KProgressHUD hud;

    /**
     * Global defaults from setOption. openLoading uses them whole when it gets no option, and
     * field by field for any values the option left unset.
     */
    private static MQLoadingOption progressOption;

    //constructor
    public MQProgressManager() {
    }

    /**
     * 获取一个ProgressManager实例，用以显示加载提示，详见{@link #openLoading
     * (MQManager, String, MQLoadingOption)}
     */
    public static MQProgressManager instance() {
        return new MQProgressManager();
    }

    public static MQLoadingOption getOption() {
        return progressOption;
    }

    public static void setOption(MQLoadingOption option) {
        progressOption = option;
    }

    /**
     * 释放{@link MQProgressManager#hud}的资源
     */
    private void releaseHud() {
        // A view can have only one parent, so the custom view is detached from its old HUD
        // container here and the next HUD can add it again.
        if (hud != null) {

            MQLoadingOption option = MQProgressManager.getOption();
            if (option != null) {
                View customView = option.getCustomView();
                if (customView != null &&
                        customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeAllViews();
                }
            }
            // Clearing the field is what lets openLoading create a new HUD.
            hud = null;
        }
    }

    /**
     * 尝试关闭一个加载提示
     */
    public void closeLoading() {
        if (hud != null) {
            // Dismissing also triggers the dismiss listener, which does nothing then because this
            // HUD is no longer the current one.
            hud.dismiss();

            this.releaseHud();
        }
    }

    /**
     * 尝试打开一个加载提示,已有加载提示时将不会打开
     * <p>
     *
     * @param message 提示文字,为空时不显示
     * @param option  配置项,选填,提示的样式.假如为空,将按照默认配置
     */
    public void openLoading(final MQManager manager, String message, MQLoadingOption option) {
        if (hud == null) {

            hud = KProgressHUD.create(manager.getContext());
            final KProgressHUD created = hud;
            // Releasing on dismiss also covers a HUD cancelled by the user, not only one closed
            // through closeLoading. The dismiss runs later, so it releases only while this HUD is
            // still the current one, not one opened after it was closed.
            hud.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //释放资源
                    if (hud == created)
                        MQProgressManager.this.releaseHud();
                }
            });

            // With no option the global one is used as it is, and it may itself be null.
            if (option == null) {
                //没有
                option = progressOption;
            } else {
                //有配置

                if (progressOption != null) {
                    //未设置的项使用全局配置
                    int backgroundColor = option.getBackgroundColor();
                    View customView = option.getCustomView();
                    // -1 is the unset color set by the MQLoadingOption constructor, so only then
                    // is the global color copied in. The caller's option object is changed in
                    // place.
                    if (backgroundColor == -1) {
                        option.setBackgroundColor(progressOption
                                .getBackgroundColor());
                    }

                    if (customView == null) {
                        option.setCustomView(progressOption.getCustomView());
                    }

                    //cancelable是否设置
                    if (option.isSetCancelable() == false) {
                        // isSetCancelable tells an explicit false from the default, so an option
                        // that called setCancelable(false) keeps false even when the global one is
                        // cancelable.
                        option.setCancelable(progressOption.isCancelable());
                    }
                }
            }

            /*最后赋值*/
            if (option != null) {
                hud.setCancellable(option.isCancelable());//是否可用cancel择
                //样式
                if (option.getCustomView() != null) {
                    // A custom view replaces the spinner style.
                    hud.setCustomView(option.getCustomView());
                } else {
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                }
                //背景颜色
                if (option.getBackgroundColor() != -1) {
                    hud.setBackgroundColor(option.getBackgroundColor());
                }

                //状态栏颜色
                hud.setStatusBarTextColorDark(option.isStatusBarTextColorDark());

            } else {//option == null
                // With no option at all, the HUD is a spinner that cannot be cancelled, using
                // KProgressHUD's own colors.
                hud.setCancellable(false);//是否可用cancel择
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }

            // The message is shown only when it is not blank; otherwise the HUD shows without
            // text.
            if (!StringUtils.instance().isBlank(message))
                //假如有有message
                hud.setLabel(message);
            // Runs only for a newly created HUD; when one is already open, the message and option
            // are ignored.
            hud.show();
        }
    }

    /**
     * 配置项类，配置progress的样式
     */
    public static class MQLoadingOption {
        private int backgroundColor;

        private View customView;

        private boolean cancelable;
        /**
         * Records whether setCancelable was ever called, since cancelable alone cannot tell an
         * unset false from a chosen one.
         */
        private boolean isSetCancelable;

        private boolean isStatusBarTextColorDark;

        public MQLoadingOption() {
            // -1 is the unset marker that openLoading checks before it uses a color.
            backgroundColor = -1;
            isSetCancelable = false;
            isStatusBarTextColorDark = false;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public View getCustomView() {
            return customView;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isSetCancelable() {
            return isSetCancelable;
        }

        public boolean isStatusBarTextColorDark() {
            return isStatusBarTextColorDark;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCancelable(boolean cancelable) {
            // Any call, even with false, marks cancelable as set, so the global default will not
            // replace it.
            this.isSetCancelable = true;
            this.cancelable = cancelable;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setStatusBarTextColorDark(boolean isStatusBarTextColorDark) {
            this.isStatusBarTextColorDark = isStatusBarTextColorDark;
        }
    }
}
