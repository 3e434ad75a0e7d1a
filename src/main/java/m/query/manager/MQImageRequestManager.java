/*
 * Loads images from a URL into the image view of an MQElement through Glide, with overloads that
 * add a fixed size, a cross-fade, a circular crop or a full MQImageRequestOption. Every public
 * load first asks isAllow whether the manager's context can still take a request, then builds the
 * Glide request and hands it the element's image view. Any exception along the way is printed and
 * swallowed, so callers get no error back. The MQManager given to instance is the only state, and
 * it supplies the context on each call.
 */
package m.query.manager;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQCircleTransform;
import m.query.main.optimize.MQCornersTransformation;
import m.query.model.MQImageRequestOption;
import m.query.model.MQSize;

/**
 * 图片请求管理器
 */
public class MQImageRequestManager {

    /**
     * Source of the context and activity for every request; set once in the constructor and read
     * again on each load.
     */
    MQManager manager;

    private MQImageRequestManager(MQManager manager) {

        this.manager = manager;
    }

    /**
     * 返回一个图片请求管理器实例
     * <p>
     *
     * @param manager 连接到的manager
     */
    public static MQImageRequestManager instance(MQManager manager) {
        // Each call wraps the given MQManager in a fresh object; nothing is cached or shared
        // between instances.
        return new MQImageRequestManager(manager);
    }

    /**
     * 是否允许异步加载一张图片
     */
    private boolean isAllow() {

        // Without a context there is nothing to bind a Glide request to, so the load is skipped.
        if (manager.getContext() != null) {
            // A manager not backed by an activity is always allowed. One backed by an activity is
            // allowed only while that activity is not finishing, so no load is started for a
            // screen that is going away.
            if (!manager.isActivity() ||
                    !manager.getActivity().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载图片
     * <p>
     *
     * @param element 目标元素
     * @param url     图片地址
     */
    public void load(MQElement element, String url) {
        // Any exception from toImageView or Glide ends in a printed stack trace, so a failed load
        // leaves the view unchanged and the caller unaware.
        try {
            // When isAllow is false the call returns without touching the view.
            if (isAllow()) {
                Glide.with(manager.getContext())
                        .load(url)
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以指定大小加载图片
     * <p>
     *
     * @param element 目标元素
     * @param url     图片地址
     * @param override 加载时使用的图片大小
     */
    public void load(MQElement element, String url, int override) {
        try {
            if (isAllow()) {
                // A single int is passed for both width and height, so the image is loaded at a
                // square size of override by override.
                RequestOptions options = new RequestOptions()
                        .override(override);
                // The size is set as the request manager's default options rather than on this
                // request alone, and load then builds the request with those defaults.
                Glide.with(manager.getContext())
                        .applyDefaultRequestOptions(options)
                        .load(url)
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以指定大小加载图片
     * <p>
     *
     * @param element 目标元素
     * @param url     图片地址
     * @param size    图片大小，会把url对应的图片缩放或拉伸到size大小
     */
    public void load(MQElement element, String url, MQSize size) {
        try {
            if (isAllow()) {
                // Width and height are taken separately, so a size of 300 by 150 requests the
                // image at 300x150. A null size throws here and is caught below.
                RequestOptions options = new RequestOptions()
                        .override(size.getWidth(), size.getHeight());
                Glide.with(manager.getContext())
                        .applyDefaultRequestOptions(options)
                        .load(url)
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以配置的形式加载图片
     * <p>
     *
     * @param option 配置项
     */
    public void load(MQElement element, MQImageRequestOption option) {
        try {
            if (isAllow()) {
                String url = option.getUrl();

                // A raw builder; transition and apply return new builders, so the result is
                // reassigned or chained.
                RequestBuilder controller = Glide
                        .with(manager.getContext())
                        .load(url);
                //淡入
                if (option.isFadeIn()) {
                    // A duration of 0 means unset and falls back to Glide's default cross-fade;
                    // any other value, for example 500, is passed as the fade time in
                    // milliseconds.
                    controller = controller.transition(option.getFadeInDuration() == 0
                            ? new DrawableTransitionOptions().crossFade()
                            : new DrawableTransitionOptions().crossFade(option.getFadeInDuration()));
                }

                //Options
                RequestOptions requestOptions = new RequestOptions();
                //设置一定大小
                if (option.getOverride() > 0) {
                    // A positive single override wins over overrideSize. With override 200 and
                    // overrideSize 100x50, the image is requested at 200x200; overrideSize is read
                    // only when override is 0 or less.
                    requestOptions = requestOptions.override(option.getOverride());
                } else if (option.getOverrideSize() != null) {
                    requestOptions = requestOptions
                            .override(option.getOverrideSize().getWidth(),
                                    option.getOverrideSize().getHeight());
                }

                //圆形
                if (option.isCircle()) {
                    requestOptions = requestOptions
                            .transform(new MQCircleTransform());
                }

                //设置圆角
                if (option.getRoundAngle() > 0) {
                    // The radius is passed to MQCornersTransformation together with the context; a
                    // radius of 0 or less adds no corner transform.
                    requestOptions = requestOptions
                            .transform(new MQCornersTransformation(manager.getContext(), option.getRoundAngle()));
                }

                //设置错误图片
                if (option.getError() > 0) {
                    // Resource ids are positive, so a value of 0 or less means no error drawable
                    // is set.
                    requestOptions = requestOptions
                            .error(option.getError());
                }

                // The placeholder is added only when positive, like the error image, and the
                // gathered options are applied just before the request is sent to the target.
                controller.apply(option.getPlaceHolder() > 0
                        ? requestOptions.placeholder(option.getPlaceHolder())
                        : requestOptions)
                        .into(new DrawableImageViewTarget(element.toImageView()) {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                // super sets the drawable on the view and runs any fade transition
                                // first, so the listener is called with the image already shown.
                                super.onResourceReady(resource, glideAnimation);

                                // Reached only on success; a failed load shows the error drawable,
                                // if one is set, and never calls onLoad.
                                if (option.getOnLoadListener() != null) {
                                    option.getOnLoadListener().onLoad(resource);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*常用方法*/

    /**
     * 加载并显示图片
     * <p>
     *
     * @param element 目标元素
     * @param url     url
     * @see MQElement#toImageView()
     */
    public void loadFadeIn(MQElement element, String url) {
        try {
            if (isAllow()) {
                // Uses Glide's default cross-fade duration with no size or shape changes.
                Glide.with(manager.getContext())
                        .load(url)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载并显示图片
     * <p>
     *
     * @param element    目标元素
     * @param url        图片地址
     * @param fadeInTime 淡入时间
     */
    public void loadFadeIn(MQElement element, String url, int fadeInTime) {
        try {
            if (isAllow()) {
                // fadeInTime is passed straight to crossFade as milliseconds.
                Glide.with(manager.getContext())
                        .load(url)
                        .transition(new DrawableTransitionOptions().crossFade(fadeInTime))
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 淡入加载图片
     * <p>
     *
     * @param element 元素
     * @param url     图片url
     * @param roundIn 是否圆形
     */
    public void loadFadeIn(MQElement element, String url, boolean roundIn) {
        try {
            if (isAllow()) {
                RequestOptions options =
                        new RequestOptions();

                // With roundIn false the options stay empty, so apply changes nothing and the
                // result matches loadFadeIn(element, url).
                if (roundIn) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                // Unlike the override methods, these options reach this request only, through
                // apply.
                Glide.with(manager.getContext())
                        .load(url)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 淡入加载图片
     * <p>
     *
     * @param element    元素
     * @param url        图片url
     * @param fadeInTime 淡入时间
     * @param roundIn    是否圆形
     */
    public void loadFadeIn(MQElement element, String url, int fadeInTime, boolean roundIn) {
        try {
            if (isAllow()) {
                RequestOptions options =
                        new RequestOptions();

                // Same circle handling as the boolean overload, with fadeInTime as the cross-fade
                // length.
                if (roundIn) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                Glide.with(manager.getContext())
                        .load(url)
                        .apply(options)
                        .transition(new DrawableTransitionOptions().crossFade(fadeInTime))
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以一定的大小淡入加载图片
     *
     * @param element  元素
     * @param url      图片url
     * @param override 图片加载时使用的大小
     */
    public void loadFadeInOverride(MQElement element, String url, int override) {

        // Delegates with roundIn false, so the image keeps its own shape.
        loadFadeInOverride(element, url, override, false);
    }

    /**
     * 以一定的大小淡入加载图片
     *
     * @param element  元素
     * @param url      图片url
     * @param override 图片加载时使用的大小
     * @param roundIn  是否圆形
     */
    public void loadFadeInOverride(MQElement element, String url, int override, boolean roundIn) {
        try {
            if (isAllow()) {
                // As with load(element, url, override), the single override value is used for both
                // width and height.
                RequestOptions options = new RequestOptions()
                        .override(override);

                // The circle transform is added to the same options object that holds the
                // override, so Glide receives both together.
                if (roundIn) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                // As in the sized load methods, the options go in as the request manager's
                // defaults before load(url) builds the request.
                Glide.with(manager.getContext())
                        .applyDefaultRequestOptions(options)
                        .load(url)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 以一定的大小淡入加载图片
     *
     * @param element  元素
     * @param url      图片url
     * @param override 图片加载时使用的大小
     */
    public void loadFadeInOverride(MQElement element, String url, MQSize override) {

        // Like the int overload, this delegates with roundIn false.
        loadFadeInOverride(element, url, override, false);
    }

    /**
     * 以一定的大小淡入加载图片
     *
     * @param element  元素
     * @param url      图片url
     * @param override 图片加载时使用的大小
     * @param roundIn  是否圆形
     */
    public void loadFadeInOverride(MQElement element, String url, MQSize override, boolean roundIn) {
        try {
            if (isAllow()) {
                // Width and height are read from the MQSize separately; a null size throws here
                // and is swallowed by the catch.
                RequestOptions options = new RequestOptions()
                        .override(override.getWidth(), override.getHeight());

                if (roundIn) {
                    options = options
                            .transform(new MQCircleTransform());
                }

                Glide.with(manager.getContext())
                        .applyDefaultRequestOptions(options)
                        .load(url)
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(element.toImageView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
