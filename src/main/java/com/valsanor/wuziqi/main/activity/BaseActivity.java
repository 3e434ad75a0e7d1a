/*
 * Fixes the creation order for every page: the layout from onLayout is set, annotated fields are
 * bound, then onInit runs, so onInit can use bound fields. It also wraps startActivity with a
 * choice of transition and forwards the loading box calls to $.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;
import android.os.Bundle;

import m.query.activity.MQActivity;

/**
 * 所有页面的基类：先放 onLayout() 的布局，再绑定 @MQBindElement 字段，最后调用 onInit()。
 */
public abstract class BaseActivity extends MQActivity {

    /**
     * Layout resource id; a subclass may place it inside its own frame, as BaseMainActivity does.
     */
    protected abstract int onLayout();

    protected abstract void onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onLayout());
        // 视图已经存在才能按 id 找到，所以绑定在 setContentView 之后、onInit 之前
        $.binder(this);
        onInit();
    }

    /**
     * 打开页面带过场动画：默认淡入淡出；$.activityAnimateType 设过非 0 类型时这一次用滑入，之后恢复默认
     */
    public void startActivityAnimate(Intent intent) {
        // overridePendingTransition has to come right after startActivity to affect this
        // transition.
        startActivity(intent);
        if (getActivityAnimateType() != 0) {
            // Reset before animating so the slide applies to this one launch only.
            setActivityAnimateType(0);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void startActivityAnimate(Class<?> cls) {
        startActivityAnimate(new Intent(this, cls));
    }

    /**
     * 加载框是全局的一个，任何 $.closeLoading() 都能关掉它
     */
    public void openLoading() {
        $.openLoading();
    }

    public void closeLoading() {
        $.closeLoading();
    }
}
