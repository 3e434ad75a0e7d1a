/*
 * Static helpers that build an AlertDialog and show it at once. Both kinds of dialog are
 * non-cancelable, so only a button press closes them. Each button's callback goes through click,
 * which ignores a null listener, so callers may pass null for any action.
 */
package m.query.module.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框与确认框
 */
public class MQAlert {

    private static final String OK = "确定";
    private static final String CANCEL = "取消";

    /**
     * 显示只有确定按钮的提示框，按下时调用 ok（可为 null）
     */
    public static void alert(Context context, String title, String message, MQOnClickListener ok) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(OK, click(ok))
                .show();
    }

    /**
     * 显示确认框；按钮文字为 null 时用“确定”“取消”，监听可为 null
     */
    public static void confirm(Context context, String title, String message, String okText, String cancelText,
                               MQOnClickListener ok, MQOnClickListener cancel) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText != null ? okText : OK, click(ok))
                .setNegativeButton(cancelText != null ? cancelText : CANCEL, click(cancel))
                .show();
    }

    /**
     * Wraps the no-argument listener for one button. The dialog and which arguments are dropped,
     * and each button gets its own wrapper.
     */
    private static DialogInterface.OnClickListener click(final MQOnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    public interface MQOnClickListener {
        void onClick();
    }
}
