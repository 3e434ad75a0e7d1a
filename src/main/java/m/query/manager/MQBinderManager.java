/*
 * Binds and unbinds view fields through helper classes named after each target class plus
 * "$MQBinder", loaded by reflection. Lookup starts at the target's own class and walks up its
 * superclasses. Every binder gets the shared SOURCE, which finds a view by id in a View, Activity
 * or Dialog and wraps it in the configured element class. unBind walks the same list of binders.
 */
package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * 绑定：目标类 X 的 @MQBindElement 字段由类 X$MQBinder 填充（父类的由父类的 $MQBinder），没有该类时不绑定
 */
public class MQBinderManager {

    /** 查找到的 view 用这个元素类包装（需有 (View) 构造方法） */
    private static Class<? extends MQElement> elementClass = MQElement.class;

    /** 在 activity、dialog 或 view 里按 id 查找并包装成元素，找不到时为 null */
    private static final MQBinderSource SOURCE = new MQBinderSource() {
        @Override
        public MQElement findView(MQManager manager, Object viewSource, int id) {
            View view = null;
            if (viewSource instanceof View) {
                // Any other kind of source leaves view null, so the field gets null.
                view = ((View) viewSource).findViewById(id);
            } else if (viewSource instanceof Activity) {
                view = ((Activity) viewSource).findViewById(id);
            } else if (viewSource instanceof Dialog) {
                view = ((Dialog) viewSource).findViewById(id);
            }
            return view == null ? null : createElement(view);
        }
    };

    public static void setElementClass(Class<? extends MQElement> type) {
        elementClass = type;
    }

    /**
     * 用注册的元素类包装 view
     */
    public static MQElement createElement(View view) {
        try {
            // getConstructor only finds a public (View) constructor. Any failure to find or call
            // it becomes an IllegalStateException.
            return elementClass.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + elementClass.getName(), e);
        }
    }

    /**
     * 目标类及其父类（到框架或系统类为止）各自的 $MQBinder，子类的在前
     */
    @SuppressWarnings("unchecked")
    private static List<MQBinder<Object>> bindersOf(Object target) {
        List<MQBinder<Object>> binders = new ArrayList<>();
        // For example, MainActivity extends BaseActivity extends android.app.Activity tries
        // MainActivity$MQBinder, then BaseActivity$MQBinder, then stops. Classes in m.query
        // packages also stop the walk, so they are never bound.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("m.query.")) {
                break;
            }
            try {
                // newInstance needs an accessible no-argument constructor on the binder class.
                binders.add((MQBinder<Object>) Class.forName(name + "$MQBinder").newInstance());
            } catch (ClassNotFoundException e) {
                // 该类没有绑定
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return binders;
    }

    public static void bind(MQManager manager, Object viewSource, Object target) {
        // Subclass binders run before superclass binders.
        for (MQBinder<Object> binder : bindersOf(target)) {
            binder.bind(manager, SOURCE, viewSource, target);
        }
    }

    public static void unBind(Object target) {
        for (MQBinder<Object> binder : bindersOf(target)) {
            binder.unBind(target);
        }
    }

    public interface MQBinder<T> {
        void bind(MQManager manager, MQBinderSource source, Object viewSource, T target);

        void unBind(T target);
    }

    public interface MQBinderSource {
        MQElement findView(MQManager manager, Object viewSource, int id);
    }
}
