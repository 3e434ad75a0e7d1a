/*
 * Sets up process-wide libraries when the app starts and holds a single, lazily created video
 * cache proxy. onCreate runs the MQApplication setup first and then initialises Awen. It registers
 * ProElement as the element class that the query helper wraps views in, then initialises app
 * flags, Realm, the downloader and the stats service. Realm is given a default configuration that
 * deletes the local database when its schema needs a migration, rather than migrating it.
 */
package com.valsanor.wuziqi.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.StrictMode;

import com.awen.photo.Awen;
import com.baidu.mobstat.StatService;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.valsanor.wuziqi.app.config.AppFlags;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import m.query.application.MQApplication;

public class MainApplication extends MQApplication {

    private HttpProxyCacheServer proxy;

    /**
     * Casts the application context to MainApplication, so the context must come from this app.
     * The first call builds the proxy and stores it on the application, and later calls reuse that
     * stored instance.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = application.proxy;
        if (proxy == null) {
            proxy = application.newProxy();
            application.proxy = proxy;
        }

        return proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Awen.init(this);
        $.binderElementClass(ProElement.class);
        initVmPolicy();

        AppFlags.init();

        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());

        FileDownloader.setup(this);
        StatService.setAuthorizedState(this,false);
    }

    @TargetApi(18)
    void initVmPolicy() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(
                builder.build());
        builder.detectFileUriExposure();
    }
}
