/*
 * Adds nothing to ImageView; with only the (Context, AttributeSet) constructor it is made for XML
 * inflation.
 */
package m.query.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 布局里使用的 ImageView
 */
public class MQImageView extends ImageView {

    public MQImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
