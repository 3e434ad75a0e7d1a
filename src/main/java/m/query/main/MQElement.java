/*
 * Wraps one view and is itself a manager on that view's context. It adds short calls for text,
 * visibility, clicks, images, WebView and XRefreshView. Each typed call casts the wrapped view and
 * throws ClassCastException when the view is of another type.
 */
package m.query.main;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;

import m.query.manager.MQImageRequestManager;

/**
 * 一个元素：包装一个 view，同时是连接到该 view context 的 manager
 */
public class MQElement extends MQManager {

    /** 图片地址以此结尾时按圆形加载 */
    private static final String ROUND_MARK = "#round";

    /**
     * Fixed at construction; every method acts on this same view.
     */
    private final View view;

    public MQElement(View view) {
        // The manager's context is the view's context, which may be a ContextWrapper around the
        // activity.
        super(view.getContext());
        this.view = view;
    }

    /*转换*/

    public View toView() {
        return view;
    }

    /**
     * type.cast throws ClassCastException when the view is not of that type.
     */
    public <T extends View> T toView(Class<T> type) {
        return type.cast(view);
    }

    public ImageView toImageView() {
        return (ImageView) view;
    }

    public RecyclerView toRecycleView() {
        return (RecyclerView) view;
    }

    /*文字*/

    public void text(CharSequence text) {
        ((TextView) view).setText(text);
    }

    /**
     * Throws ClassCastException unless the view is a TextView.
     */
    public String text() {
        return ((TextView) view).getText().toString();
    }

    public void textColor(int color) {
        ((TextView) view).setTextColor(color);
    }

    /**
     * Resolves the color resource through the view's context before applying it.
     */
    public void textColorResId(int colorResId) {
        textColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /*显示与事件*/

    public void visible(int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Value in pixels; the view gets layout params if it has none.
     */
    public void height(int px) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px);
        }
        // Set even when params were just created, and setLayoutParams triggers a new layout.
        params.height = px;
        view.setLayoutParams(params);
    }

    /**
     * 设置点击监听，替换之前的监听
     */
    public void click(final MQOnClickListener listener) {
        // One wrapper per call replaces any earlier listener, and the callback gets this element,
        // not the raw view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(MQElement.this);
            }
        });
    }

    /**
     * 执行一次点击
     */
    public void click() {
        view.performClick();
    }

    /*图片*/

    public void image(int resId) {
        toImageView().setImageResource(resId);
    }

    /**
     * 淡入加载网络图片；地址以 #round 结尾时去掉标记并按圆形加载
     */
    public void loadImageFadeIn(String url) {
        // Example: "a.png#round" loads "a.png" as a circle. A null url or one without the mark
        // loads unchanged.
        if (url != null && url.endsWith(ROUND_MARK)) {
            MQImageRequestManager.instance(this)
                    .loadFadeIn(this, url.substring(0, url.length() - ROUND_MARK.length()), true);
        } else {
            MQImageRequestManager.instance(this).loadFadeIn(this, url);
        }
    }

    public void adjustViewBounds(boolean adjust) {
        toImageView().setAdjustViewBounds(adjust);
    }

    public void scaleType(ImageView.ScaleType scaleType) {
        toImageView().setScaleType(scaleType);
    }

    /*WebView*/

    /**
     * 以适合 HTML 页面的方式设置 WebView：开启 JavaScript、DOM 存储，按页面宽度缩放
     */
    public void webResponsive() {
        WebSettings settings = toView(WebView.class).getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 以 name 把对象加入页面的 JavaScript
     */
    public void webJSInterface(Object jsObject, String name) {
        toView(WebView.class).addJavascriptInterface(jsObject, name);
    }

    /**
     * 加载一段 HTML 文字，相对地址指向 assets
     */
    public void webLoadHtml(String html) {
        // The base URL lets relative paths in the HTML resolve to files under assets.
        toView(WebView.class).loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /*刷新（XRefreshView）*/

    public void refreshStop() {
        toView(XRefreshView.class).stopRefresh();
    }

    public void refreshLoadMoreStop() {
        toView(XRefreshView.class).stopLoadMore();
    }

    public interface MQOnClickListener {
        void onClick(MQElement element);
    }
}
