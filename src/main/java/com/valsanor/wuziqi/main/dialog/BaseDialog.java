/*
 * Base dialog that inflates a subclass-chosen layout and binds its annotated fields when the
 * dialog is created. The four constructors only pass through to MQDialog.
 */
package com.valsanor.wuziqi.main.dialog;

import android.content.Context;
import android.os.Bundle;

import m.query.dialog.MQDialog;
import m.query.main.MQManager;

public class BaseDialog extends MQDialog
{
    public BaseDialog(Context context)
    {
        super(context);
    }

    public BaseDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public BaseDialog(MQManager manager)
    {
        super(manager);
    }

    public BaseDialog(MQManager manager, int theme)
    {
        super(manager, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Subclasses override onLayout; the default 0 means no content view is set and no binding
        // runs, so annotated fields stay null.
        int layout = onLayout();
        if (layout != 0)
        {
            this.setContentView(layout);
            // Binding must follow setContentView, because the lookups search the layout that call
            // inflates.
            this.$.binder(this);
        }
    }

    protected int onLayout()
    {
        return 0;
    }
}
