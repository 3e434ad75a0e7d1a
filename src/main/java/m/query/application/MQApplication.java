/*
 * Application class that creates one app-wide manager on start.
 */
package m.query.application;

import android.app.Application;

import m.query.main.MQManager;

/**
 * 应用基类：onCreate 后 $ 是连接到应用 context 的 manager
 */
public class MQApplication extends Application {

    /**
     * Static and null until onCreate runs; code that runs before that must not use it.
     */
    public static MQManager $;

    @Override
    public void onCreate() {
        super.onCreate();
        $ = new MQManager(this);
    }
}
