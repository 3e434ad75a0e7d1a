/*
 * Builds a transparent loading indicator. The constructor inflates its own layout into itself,
 * binds the web view element, and loads a bundled HTML page into it with every background cleared
 * so only the page content shows.
 */
package com.valsanor.wuziqi.main.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.valsanor.wuziqi.R;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class CustomLoadingView extends RelativeLayout {
    MQElement $;

    @MQBindElement(R.id.wvLoading)
    MQElement wvLoading;

    public CustomLoadingView(Context context) {
        super(context);
        $ = new MQElement(this);
        $.layoutInflateResId(R.layout.view_custom_loading, $);
        // Must run before wvLoading is used below, because the field stays null until binding
        // fills it.
        $.binder(this);

        $.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);

        wvLoading.webResponsive();
        wvLoading.webLoadHtml($.assetsFile("loading.html"));
        wvLoading.toView(WebView.class).setBackgroundColor(Color.TRANSPARENT);
        wvLoading.toView(WebView.class).getBackground().setAlpha(0);
    }
}
