/*
 * A LinearLayout base that fills itself from a layout resource given by the subclass and then
 * hands control to the subclass. Every constructor ends in the same init sequence.
 */
package m.query.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import m.query.main.MQElement;

/**
 * 自带布局的 LinearLayout：构造时把 {@link #onLayout()} 填充进自己，绑定 @MQBindElement 字段，再调用 {@link #onInit()}
 */
public abstract class MQLinearLayout extends LinearLayout {

    /** 包装本 view 的元素 */
    protected MQElement $;

    public MQLinearLayout(Context context) {
        super(context);
        init();
    }

    public MQLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MQLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * This runs inside the constructor, before the subclass's field initializers and constructor
     * body. onLayout and onInit therefore must not depend on subclass fields set in those places.
     */
    private void init() {
        $ = new MQElement(this);
        $.layoutInflateResId(onLayout(), $);
        $.binder(this);
        onInit();
    }

    /**
     * 布局
     */
    public abstract int onLayout();

    /**
     * 布局填充并绑定后调用
     */
    public abstract void onInit();
}
