/*
 * Stateless string helpers reached through one shared instance.
 */
package m.query.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final StringUtils INSTANCE = new StringUtils();

    public static StringUtils instance() {
        return INSTANCE;
    }

    /**
     * null、空串或只有空白时为 true
     */
    public boolean isBlank(String text) {
        // trim removes every character up to and including space, so tabs and newlines alone also
        // count as blank.
        return text == null || text.trim().isEmpty();
    }

    public boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * 把模板里的 {0}、{1}… 逐字换成对应参数（String.valueOf），其他花括号原样保留
     */
    public String format(String template, Object... args) {
        String result = template;
        for (int i = 0; i < args.length; i++) {
            // Example: format("{0}-{1}", "a", null) gives "a-null"; a placeholder with no matching
            // argument, such as {2}, stays in the text.
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    /**
     * 超过 length 个字符时截断并加 "..."
     */
    public String cut(String text, int length) {
        if (text == null || text.length() <= length) {
            return text;
        }
        // The result is length plus three characters long; for example, cut("abcdef", 4) gives
        // "abcd...".
        return text.substring(0, length) + "...";
    }
}
