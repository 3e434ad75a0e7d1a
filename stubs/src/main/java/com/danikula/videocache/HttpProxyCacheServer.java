// Small working replacement for danikula videocache, written for this app's calls (MainApplication, LessonPlayerActivity): no local caching proxy runs here, so the url is played directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    /**
     * Opens no local server here, unlike the library, whose constructor starts a proxy on a local
     * socket.
     */
    public HttpProxyCacheServer(Context context) {
    }

    /** 视频地址原样返回, 播放器直接读取它 */
    public String getProxyUrl(String url) {
        return url;
    }
}
