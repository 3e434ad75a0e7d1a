package m.query.manager;

import m.query.main.MQManager;

/**
 * 页面 JavaScript 接口的基类：子类声明 @JavascriptInterface 方法，经 MQElement.webJSInterface 以一个名字加入 WebView
 */
public class MQJavaScriptManager {

    /**
     * Set once from the constructor and shared with subclasses.
     */
    protected MQManager $;

    public MQJavaScriptManager(MQManager manager) {
        this.$ = manager;
    }
}
