/*
 * A plain holder for image-request settings. All fields are protected and have only getters, so
 * values are set by subclasses or by code in the same package. Anything not set reads as the Java
 * default: false, 0 or null. The class holds no logic, and how the settings combine is up to the
 * loader that reads them.
 */
package m.query.model;

import android.graphics.drawable.Drawable;

/**
 * 图片请求的配置项，由 MQImageRequestManager.load(element, option) 读取；未设的 int 项为 0（不使用）
 */
public class MQImageRequestOption {

    protected String url;
    protected boolean fadeIn;
    /** 0 表示使用默认淡入时长 */
    protected int fadeInDuration;
    /** 大于 0 时按 override × override 加载 */
    protected int override;
    protected MQSize overrideSize;
    protected boolean circle;
    protected int roundAngle;
    protected int error;
    protected int placeHolder;
    /**
     * May stay null. It is only handed out by the getter.
     */
    protected MQOnLoadListener onLoadListener;

    public String getUrl() {
        return url;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public int getFadeInDuration() {
        return fadeInDuration;
    }

    public int getOverride() {
        return override;
    }

    public MQSize getOverrideSize() {
        return overrideSize;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getRoundAngle() {
        return roundAngle;
    }

    public int getError() {
        return error;
    }

    public int getPlaceHolder() {
        return placeHolder;
    }

    public MQOnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    /**
     * 图片显示后回调
     */
    public interface MQOnLoadListener {
        void onLoad(Drawable resource);
    }
}
