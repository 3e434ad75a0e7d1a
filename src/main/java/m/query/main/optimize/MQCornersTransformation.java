/*
 * A Glide bitmap transformation that rounds image corners. The radius is given in dp and converted
 * to pixels once, in the constructor. The pixel radius is part of both the cache key and equality,
 * so each radius is cached separately.
 */
package m.query.main.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 变换：给图片加圆角
 */
public class MQCornersTransformation extends BitmapTransformation {

    private static final String ID = "m.query.main.optimize.MQCornersTransformation";

    /** 圆角半径（px） */
    private final int radius;

    /**
     * @param roundAngle 圆角半径（dp）
     */
    public MQCornersTransformation(Context context, int roundAngle) {
        // Converts dp to px with the screen density, for example 8 dp at density 2.75 gives
        // Math.round(22.0) = 22 px.
        this.radius = Math.round(roundAngle * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the bitmap keeps its own size and only its
        // corners change.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is appended to the ID, so 22 px gives the key text ID + "22", and a different
        // radius gives a different key.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MQCornersTransformation && ((MQCornersTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Equal objects share a radius, so they always get the same hash.
        return ID.hashCode() + radius;
    }
}
