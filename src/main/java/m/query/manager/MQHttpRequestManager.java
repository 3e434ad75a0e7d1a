/*
 * Sends GET, POST or PUT requests with HttpURLConnection on a pool of daemon threads. The caller's
 * params and filter maps are merged into one form first. The form is appended to the URL for GET
 * or written as the body otherwise, and the whole URL is percent-escaped where it is not already.
 * The status code and UTF-8 body go into an MQHttpResult, which is posted to the main thread as
 * success or failure.
 */
package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP 请求：在工作线程里用 HttpURLConnection 发送，结果回调在主线程
 */
public class MQHttpRequestManager {

    /**
     * Used as both the connect and read timeout, in milliseconds (15 s).
     */
    private static final int TIMEOUT = 15000;

    /** 守护线程，不会让进程在请求结束后继续等待 */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "MQHttpRequest");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * 发送请求。GET 把参数加在地址后；POST、PUT 把 params 与 filter 的并集作为表单（x-www-form-urlencoded）发送。
     * 2xx 回调 onSuccess，网络错误或其他状态码回调 onFailure
     */
    public static void request(final MQHttpRequestMethod method, final String url, Map params, Map filter,
                               final MQHttpRequestListener listener) {
        // Merged before the task is queued. A key present in both maps takes the filter value, and
        // LinkedHashMap keeps insertion order in the encoded form.
        final Map<Object, Object> fields = new LinkedHashMap<>();
        if (params != null) {
            fields.putAll(params);
        }
        if (filter != null) {
            fields.putAll(filter);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MQHttpResult result = new MQHttpResult();
                try {
                    String form = encode(fields);
                    String target = url;
                    if (method == MQHttpRequestMethod.GET && !form.isEmpty()) {
                        target += (url.contains("?") ? "&" : "?") + form;
                    }
                    // The encoded form holds only ASCII and valid %XX escapes, so safeUrl leaves
                    // it unchanged and only touches raw parts of the caller's URL.
                    HttpURLConnection conn = (HttpURLConnection) new URL(safeUrl(target)).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod(method.name());
                    if (method != MQHttpRequestMethod.GET) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        // With no fields the body is empty.
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    result.code = conn.getResponseCode();
                    // Any status outside 200–299, such as 304 or 404, counts as failure.
                    result.success = result.code >= 200 && result.code < 300;
                    // getErrorStream can be null when there is no error body, and read turns that
                    // into "".
                    result.result = read(result.success ? conn.getInputStream() : conn.getErrorStream());
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    result.result = String.valueOf(e.getMessage());
                }
                // Runs for both outcomes, so every request with a listener gets exactly one
                // callback.
                deliver(result, listener);
            }
        });
    }

    private static void deliver(final MQHttpResult result, final MQHttpRequestListener listener) {
        // With no listener the request is still sent, but the result is dropped.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.success) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(result);
                }
            }
        });
    }

    private static String encode(Map<Object, Object> fields) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> e : fields.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent empty, for example "a=". Keys go through String.valueOf, so a
            // null key becomes "null".
            sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * 地址里的参数没有编码（如中文渠道名、密码）：把非 ASCII 字符、空白、地址里不允许的字符和不成对的 % 按 UTF-8 百分号编码
     */
    private static String safeUrl(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Steps by code point, so a character outside the BMP is escaped as one four-byte UTF-8
        // sequence.
        for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
            int c = url.codePointAt(i);
            // A '%' followed by two hex digits is kept as an existing escape. Any other '%' is
            // escaped, for example "100%" becomes "100%25" while "%2F" stays.
            boolean loosePercent = c == '%' && !url.substring(i + 1, Math.min(i + 3, url.length())).matches("[0-9A-Fa-f]{2}");
            if (c > 127 || c <= ' ' || "{}|\"<>\\^`".indexOf(c) >= 0 || loosePercent) {
                // URLEncoder writes a space as '+', which is changed to "%20". For example, "中"
                // becomes "%E4%B8%AD", and a '+' already in the input is left as it is.
                sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until end of stream and decodes the body as UTF-8 whatever charset the response
        // declares.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public enum MQHttpRequestMethod {
        GET, POST, PUT
    }

    public interface MQHttpRequestListener {
        void onSuccess(MQHttpResult result);

        void onFailure(MQHttpResult result);
    }

    /**
     * 请求结果：响应正文
     */
    public static class MQHttpResult {
        /**
         * Stays 0 when no response was received.
         */
        int code;
        boolean success;
        String result;

        public String getResult() {
            return result;
        }
    }
}
