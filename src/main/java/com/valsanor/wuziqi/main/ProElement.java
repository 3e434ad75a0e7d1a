/*
 * Extends MQElement with a typed accessor that returns the wrapped view as a GoldInfoView, or null
 * when the view is of any other type.
 */
package com.valsanor.wuziqi.main;

import android.view.View;

import com.valsanor.wuziqi.main.view.GoldInfoView;

import m.query.main.MQElement;

public class ProElement extends MQElement {

    public ProElement(View view) {
        super(view);
    }

    public GoldInfoView toGoldInfoView() {
        if (toView() instanceof GoldInfoView) {
            return toView(GoldInfoView.class);
        }
        return null;
    }


}
