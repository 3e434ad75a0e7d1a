/*
 * Marks a field to be filled with the element for the given view id.
 */
package m.query.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个由 $MQBinder 按 view id 填充的元素字段
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface MQBindElement {
    /**
     * View id that the binder looks up to fill the field.
     */
    int value();
}
