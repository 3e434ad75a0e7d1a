/*
 * A single shared MQUtility hands out small helpers: JSON through a Gson limited to @Expose
 * fields, Unix time and date formatting, bitmap decoding from a content URI, debug logging, cache
 * size and clearing over the internal and external cache directories, and color parsing. The
 * helpers live in final fields of the one instance, so every caller of instance() gets the same
 * helper objects. The string and thread helpers come from those classes' own instance() methods.
 */
package m.query.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import m.query.utils.StringUtils;
import m.query.utils.ThreadUtils;

/**
 * 工具集合，与 context 无关（需要 context 的方法带 Context 参数）
 */
public class MQUtility {

    /**
     * Built when the class is initialized, before any call to instance().
     */
    private static final MQUtility INSTANCE = new MQUtility();

    private final JsonUtils json = new JsonUtils();
    private final DateUtils date = new DateUtils();
    private final ImageUtils image = new ImageUtils();
    private final LogUtils log = new LogUtils();
    private final CacheUtils cache = new CacheUtils();
    private final ColorUtils color = new ColorUtils();

    public static MQUtility instance() {
        return INSTANCE;
    }

    public StringUtils str() {
        return StringUtils.instance();
    }

    public JsonUtils json() {
        return json;
    }

    public DateUtils date() {
        return date;
    }

    public ImageUtils image() {
        return image;
    }

    public LogUtils log() {
        return log;
    }

    public ThreadUtils thread() {
        return ThreadUtils.instance();
    }

    public CacheUtils cache() {
        return cache;
    }

    public ColorUtils color() {
        return color;
    }

    /**
     * JSON：只读写带 @Expose 的字段
     */
    public static class JsonUtils {

        private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        /**
         * 解析为 JSONObject，不是合法 JSON 时返回 null
         */
        public JSONObject parse(String json) {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Unlike parse(String), malformed JSON is not caught here, so Gson's exception reaches the
         * caller.
         */
        public <T> T parse(Class<T> type, String json) {
            return gson.fromJson(json, type);
        }

        /**
         * 解析 JSON 数组，为空时返回空列表
         */
        public <T> List<T> parseList(Class<T> type, String json) {
            // Blank input skips Gson. TypeToken.getParameterized builds List<type> at runtime
            // because the element type is erased. Gson yields null for the text "null", and the
            // next line turns that into an empty list as well.
            List<T> list = StringUtils.instance().isBlank(json) ? null
                    : gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            return list != null ? list : new ArrayList<T>();
        }

        public String toJson(Object value) {
            return gson.toJson(value);
        }
    }

    public static class DateUtils {

        /**
         * 当前 Unix 时间（秒）
         */
        public long time() {
            // Integer division drops the milliseconds, for example 1699999999999 ms becomes
            // 1699999999 s.
            return System.currentTimeMillis() / 1000;
        }

        public Date now() {
            return new Date();
        }

        public String toString(Date date, String pattern) {
            // A new formatter is made on each call, so no formatter state is shared between
            // threads.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        }
    }

    public static class ImageUtils {

        /**
         * 读取 uri 指向的图片，失败时返回 null
         */
        public Bitmap parse(Context context, Uri uri) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                // decodeStream returns null when the data is not a decodable image, so a null
                // result comes either from here or from the catch below.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class LogUtils {

        public void debug(Class<?> type, String message) {
            // The log tag is the simple class name, for example "MainActivity".
            Log.d(type.getSimpleName(), message);
        }
    }

    /**
     * 应用缓存目录（内部与外部）
     */
    public static class CacheUtils {

        /**
         * 缓存总大小，如 "0B"、"12.5KB"、"3.2MB"
         */
        public String getTotalCacheSize(Context context) {
            // getExternalCacheDir can be null when external storage is unavailable, and sizeOf
            // counts null as 0.
            double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
            String[] units = {"B", "KB", "MB", "GB"};
            int unit = 0;
            // Divides by 1024 until the value is below 1024 or the unit is GB. For example, 12800
            // bytes gives 12.5 and "12.5KB", and 2 TB stays at "2048.0GB".
            while (size >= 1024 && unit < units.length - 1) {
                size /= 1024;
                unit++;
            }
            // Below 1024 bytes the count is printed whole, so 512 gives "512B". Locale.US keeps
            // the dot as the decimal separator.
            return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
        }

        public void clearAllCache(Context context) {
            clear(context.getCacheDir());
            clear(context.getExternalCacheDir());
        }

        private long sizeOf(File file) {
            if (file == null || !file.exists()) {
                return 0;
            }
            if (file.isFile()) {
                return file.length();
            }
            long size = 0;
            // listFiles returns null on an I/O error, so such a directory adds 0.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += sizeOf(child);
                }
            }
            return size;
        }

        /**
         * 删除目录里的内容，保留目录本身
         */
        private void clear(File dir) {
            // Recursion empties each child before deleting it, because File.delete fails on a
            // non-empty directory. Failed deletes are ignored.
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }

    public static class ColorUtils {

        public int parse(String color) {
            // Color.parseColor takes forms such as "#RRGGBB", "#AARRGGBB" or a few color names,
            // and throws IllegalArgumentException for anything else.
            return Color.parseColor(color);
        }
    }
}
