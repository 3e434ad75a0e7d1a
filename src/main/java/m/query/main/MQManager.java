/*
 * Entry object of the framework. A manager is tied either to a plain context or to a fragment, and
 * getContext gives the context in both cases. Element creation, binding, dialogs, loading
 * indicator, resources, settings storage, HTTP, events and paging lists all reach that context
 * through getContext or getActivity, or pass the manager on to a framework manager. Settings are
 * saved as JSON strings in one private SharedPreferences file and parsed back to a requested type.
 * Events and the binder's element class are global, so they are shared by every manager.
 */
package m.query.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import m.query.activity.MQActivity;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQBinderManager;
import m.query.manager.MQEventManager;
import m.query.manager.MQHttpRequestManager;
import m.query.manager.MQProgressManager;
import m.query.manager.MQRefreshManager;
import m.query.model.MQSize;
import m.query.module.alert.MQAlert;

/**
 * 框架入口：一个 manager 连接一个 context（activity、fragment 或 view 的 context），
 * 提供界面、资源、存储、网络、事件与绑定等常用操作
 */
public class MQManager {

    /**
     * Name of the single SharedPreferences file that prop, propExist and propRemove use.
     */
    private static final String PROP_NAME = "m_query_prop";

    /** 未指定页大小时 createRefreshManager 使用的页大小 */
    private static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Null for fragment managers; getContext then takes the context from the fragment instead.
     */
    private final Context context;

    /** 属于某个 fragment 时不为空，context 取自它的 activity */
    private final Fragment fragment;

    public MQManager(Context context) {
        this.context = context;
        this.fragment = null;
    }

    /**
     * fragment 使用的 manager：context 为它所在的 activity，replaceFragment 用它的子 FragmentManager
     */
    public MQManager(Fragment fragment) {
        // The activity is not stored: it is read from the fragment each time, so the manager keeps
        // working after the fragment is attached.
        this.context = null;
        this.fragment = fragment;
    }

    public static MQManager instance(Context context) {
        return new MQManager(context);
    }

    /*context / activity*/

    public Context getContext() {
        // For a fragment that is not attached to an activity, this returns null and the calls that
        // need a context fail.
        return fragment != null ? fragment.getActivity() : context;
    }

    /**
     * 连接的 activity（view 的 context 可能是 ContextWrapper，逐层取出），没有时为 null
     */
    public Activity getActivity() {
        Context c = getContext();
        // Unwraps nested wrappers, for example a themed wrapper around an activity, until it
        // reaches an activity or a context that is not a wrapper.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * 连接的 activity 是 type 的实例时返回它，否则返回 null
     */
    public <T> T getActivity(Class<T> type) {
        Activity activity = getActivity();
        // Returns null both when there is no activity and when the activity is of another type.
        return type.isInstance(activity) ? type.cast(activity) : null;
    }

    public boolean isActivity() {
        return getActivity() != null;
    }

    public MQUtility util() {
        return MQUtility.instance();
    }

    /*元素与绑定*/

    /**
     * 用 binderElementClass 注册的元素类包装一个 view
     */
    public MQElement element(View view) {
        // The element class is global, so every manager creates the same kind of element.
        return MQBinderManager.createElement(view);
    }

    /**
     * 把布局填充进 parent 元素的 view
     */
    public void layoutInflateResId(int layoutResId, MQElement parent) {
        LayoutInflater.from(getContext()).inflate(layoutResId, (ViewGroup) parent.toView(), true);
    }

    /**
     * 绑定 target 的 @MQBindElement 字段：target 是 activity、dialog 或 view 时在它里面查找，
     * 否则在本元素的 view（或 activity）里查找
     */
    public void binder(Object target) {
        Object source = target;
        // Activities, dialogs and views are searched directly; any other target needs a source.
        if (!(target instanceof View || target instanceof Activity || target instanceof android.app.Dialog)) {
            // Fragments or plain objects are searched in this element's view, or in the activity
            // when the manager is not an element.
            source = this instanceof MQElement ? ((MQElement) this).toView() : getActivity();
        }
        MQBinderManager.bind(this, source, target);
    }

    /**
     * 在 root 里查找并绑定 target 的字段
     */
    public void binder(View root, Object target) {
        MQBinderManager.bind(this, root, target);
    }

    /**
     * 设置绑定时创建的元素类（全局）
     */
    public void binderElementClass(Class<? extends MQElement> elementClass) {
        MQBinderManager.setElementClass(elementClass);
    }

    /*界面*/

    public void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void alert(String message) {
        alert(null, message);
    }

    public void alert(String title, String message) {
        MQAlert.alert(alertContext(), title, message, null);
    }

    public void alert(String message, MQAlert.MQOnClickListener ok) {
        MQAlert.alert(alertContext(), null, message, ok);
    }

    public void confirm(String message, MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        MQAlert.confirm(alertContext(), null, message, null, null, ok, cancel);
    }

    public void confirm(String title, String message, String okText, String cancelText,
                        MQAlert.MQOnClickListener ok, MQAlert.MQOnClickListener cancel) {
        MQAlert.confirm(alertContext(), title, message, okText, cancelText, ok, cancel);
    }

    /**
     * Prefers the activity, since dialogs need an activity window; falls back to the plain context
     * when there is none.
     */
    private Context alertContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getContext();
    }

    /**
     * 打开全局唯一的加载提示
     */
    public void openLoading() {
        // The indicator is a single shared instance, so opening it from two pages still shows one.
        MQProgressManager.instance().openLoading(this, null, null);
    }

    /**
     * 关闭加载提示，没有时什么也不做
     */
    public void closeLoading() {
        MQProgressManager.instance().closeLoading();
    }

    /**
     * 隐藏软键盘
     */
    public void inputHide(MQElement element) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(element.toView().getWindowToken(), 0);
        }
    }

    /**
     * 状态栏高度（px）
     */
    public int statusHeight() {
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system does not define the dimension.
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 屏幕大小（px）
     */
    public MQSize displaySize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return new MQSize(metrics.widthPixels, metrics.heightPixels);
    }

    /*资源与系统*/

    public String stringResId(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 读取 assets 下的文本文件（UTF-8），读不到时为空字符串
     */
    public String assetsFile(String fileName) {
        try {
            InputStream in = getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB blocks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8; a missing file or read error takes the catch branch and returns
            // "".
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用的 versionName
     */
    public String appVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(packageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String packageName() {
        return getContext().getPackageName();
    }

    /**
     * 清单 application 下的 meta-data 值，没有时为空字符串
     */
    public String metaDataApplication(String key) {
        try {
            ApplicationInfo info = getContext().getPackageManager()
                    .getApplicationInfo(packageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // Numbers and booleans in meta-data come back as text, for example 3 becomes "3"; a
            // missing key gives "".
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 把文字放到系统剪贴板
     */
    public void clipboardText(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 申请权限，结果交给 MQActivity 的 setActivityRequestPermissionsResult 监听
     */
    public void requestPermission(String[] permissions, int requestCode) {
        // The result goes to the activity's onRequestPermissionsResult, which MQActivity passes on
        // to its listener.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    public void startActivity(Intent intent) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // Without an activity, NEW_TASK is required to start an activity from a non-activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    /**
     * 设置连接的 activity 下一次 startActivityAnimate 使用的动画类型
     */
    public void activityAnimateType(int type) {
        MQActivity activity = getActivity(MQActivity.class);
        if (activity != null) {
            activity.setActivityAnimateType(type);
        }
    }

    /**
     * 把 id 为 containerId 的容器的内容换成 fragment：fragment 的 manager 用子 FragmentManager，
     * 否则用 activity 的
     */
    public void replaceFragment(int containerId, Fragment newFragment) {
        // For a fragment manager, fragments are nested under that fragment; for any other manager,
        // the activity must be a FragmentActivity.
        FragmentManager fm = fragment != null
                ? fragment.getChildFragmentManager()
                : getActivity(FragmentActivity.class).getSupportFragmentManager();
        fm.beginTransaction().replace(containerId, newFragment).commit();
    }

    /**
     * Glide 的 RequestManager
     */
    public RequestManager imageRequestManager() {
        return Glide.with(getContext());
    }

    /*存储：值以 JSON 保存在 SharedPreferences，按类型读回*/

    private SharedPreferences props() {
        return getContext().getSharedPreferences(PROP_NAME, Context.MODE_PRIVATE);
    }

    public void prop(String key, Object value) {
        // Every value is stored as JSON text, so prop(key, type) must ask for a type that
        // Gson-style parsing can rebuild.
        props().edit().putString(key, util().json().toJson(value)).apply();
    }

    /**
     * 读回保存的值，没有时为 null
     */
    public <T> T prop(String key, Class<T> type) {
        // The null default is how a missing key is told apart from a stored value.
        String json = props().getString(key, null);
        return json == null ? null : util().json().parse(type, json);
    }

    public boolean propExist(String key) {
        // True even when the stored JSON is "null".
        return props().contains(key);
    }

    public void propRemove(String key) {
        props().edit().remove(key).apply();
    }

    /*网络：回调都在主线程*/

    public void get(String url, MQHttpRequestManager.MQHttpRequestListener listener) {
        get(url, null, listener);
    }

    public void get(String url, Map params, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.GET, url, params, null, listener);
    }

    public void post(String url, Map<String, String> form, MQHttpRequestManager.MQHttpRequestListener listener) {
        post(url, form, null, listener);
    }

    public void post(String url, Map params, Map filter, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.POST, url, params, filter, listener);
    }

    public void put(String url, Map params, Map filter, MQHttpRequestManager.MQHttpRequestListener listener) {
        MQHttpRequestManager.request(MQHttpRequestManager.MQHttpRequestMethod.PUT, url, params, filter, listener);
    }

    /*事件：所有 manager 共享*/

    public void setEvent(String name, MQEventManager.MQEventListener listener) {
        MQEventManager.setEvent(name, listener);
    }

    public void fireEvent(String name) {
        MQEventManager.fireEvent(name, false);
    }

    /**
     * @param async 为 true 时总是投递到主线程稍后执行
     */
    public void fireEvent(String name, boolean async) {
        MQEventManager.fireEvent(name, async);
    }

    /*列表*/

    /**
     * 创建一个分页刷新管理器：list 是 RecyclerView 元素，刷新容器是它外层最近的 XRefreshView
     */
    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(
            Class<A> adapterClass, MQElement list, int pageSize, MQRefreshManager.MQRefreshListener listener) {
        RecyclerView recyclerView = list.toRecycleView();
        XRefreshView refreshView = null;
        // Walks up the parents and uses the nearest XRefreshView; with none, refreshView stays
        // null.
        for (ViewParent p = recyclerView.getParent(); p != null; p = p.getParent()) {
            if (p instanceof XRefreshView) {
                refreshView = (XRefreshView) p;
                break;
            }
        }
        return new MQRefreshManager<A>(this, refreshView, recyclerView, adapterClass, pageSize, listener);
    }

    public <A extends MQRecyclerViewAdapter> MQRefreshManager<A> createRefreshManager(
            Class<A> adapterClass, MQElement list, MQRefreshManager.MQRefreshListener listener) {
        // Uses DEFAULT_PAGE_SIZE, so each page asks for 10 items.
        return createRefreshManager(adapterClass, list, DEFAULT_PAGE_SIZE, listener);
    }
}
