/*
 * Runs a callback on the main thread after a delay, through one shared instance.
 */
package m.query.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具
 */
public class ThreadUtils {

    private static final ThreadUtils INSTANCE = new ThreadUtils();

    public static ThreadUtils instance() {
        return INSTANCE;
    }

    /**
     * ms 毫秒后在主线程调用 listener.onFinish()
     */
    public void delayed(int ms, final MQThreadDelayedListener listener) {
        // A Handler on the main looper lets this be called from any thread. The listener is used
        // without a null check, so it must not be null.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        }, ms);
    }

    public interface MQThreadDelayedListener {
        void onFinish();
    }
}
