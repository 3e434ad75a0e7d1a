/*
 * Keeps one static map from event name to listener, shared by every caller. Registering a name
 * again replaces its listener, and registering null leaves the name with no listener. fireEvent
 * looks the listener up when the task runs, not when it is fired, so a listener swapped in between
 * gets the event. Listeners always run on the main thread.
 */
package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局事件：所有 manager 共享，按名字注册（同名替换）与触发，监听总在主线程执行
 */
public class MQEventManager {

    /**
     * A plain HashMap is accessed only through the two synchronized methods.
     */
    private static final Map<String, MQEventListener> LISTENERS = new HashMap<>();

    public static synchronized void setEvent(String name, MQEventListener listener) {
        LISTENERS.put(name, listener);
    }

    private static synchronized MQEventListener listener(String name) {
        return LISTENERS.get(name);
    }

    /**
     * 触发事件：已在主线程且 async 为 false 时立即执行，否则投递到主线程
     */
    public static void fireEvent(final String name, boolean async) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                MQEventListener l = listener(name);
                if (l != null) {
                    // Each call gets a new, empty option.
                    l.onEvent(new MQEventOption());
                }
            }
        };
        // For example, fireEvent("x", false) on the main thread runs the listener before
        // returning. From a background thread, or with async true, the listener runs later from
        // the main thread's queue.
        if (!async && Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    public interface MQEventListener {
        void onEvent(MQEventOption option);
    }

    /**
     * 事件参数
     */
    public static class MQEventOption {
    }
}
