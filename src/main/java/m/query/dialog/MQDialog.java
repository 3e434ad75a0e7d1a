/*
 * Dialog base class that either creates its own manager or shares one passed in.
 */
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;

import m.query.main.MQManager;

/**
 * 对话框基类，提供 $
 */
public class MQDialog extends Dialog {

    /**
     * Built from the dialog's context, or taken from the caller so the dialog shares its manager.
     */
    protected MQManager $;

    public MQDialog(Context context) {
        super(context);
        $ = new MQManager(context);
    }

    public MQDialog(Context context, int themeResId) {
        super(context, themeResId);
        $ = new MQManager(context);
    }

    /**
     * The dialog uses manager.getContext(), so a fragment manager must be attached to an activity
     * at this point.
     */
    public MQDialog(MQManager manager) {
        super(manager.getContext());
        $ = manager;
    }

    public MQDialog(MQManager manager, int themeResId) {
        super(manager.getContext(), themeResId);
        $ = manager;
    }
}
