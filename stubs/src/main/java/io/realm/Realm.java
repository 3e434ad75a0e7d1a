// Small working replacement for Realm Java (io.realm), written for this app's calls (MainApplication and the
// realm models): Realm's native code cannot load under Robolectric, so the objects are kept in memory, per class.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class Realm {

    /** 同一时间只有一个写事务 */
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    /** 数据库所在的目录(应用的files目录): 换了目录就是另一个数据库 */
    private static String storePath;
    /** 每个类的对象, 按加入顺序 */
    private static Map<Class<?>, List<RealmModel>> store;

    private Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * A new files directory starts an empty store here, while Realm Java's init only sets up the
     * library and leaves stored data in place.
     */
    public static synchronized void init(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        if (!path.equals(storePath)) {
            storePath = path;
            store = new HashMap<>();
        }
    }

    /** 内存中的库只有一个, 配置里没有要用的东西 */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    /**
     * Each call returns a fresh object with no close method, unlike Realm Java, whose instances
     * are cached per thread and must be closed.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** 在写事务中执行; 出错时事务照样结束(这里不回滚), 异常继续抛出 */
    public void executeTransaction(Transaction transaction) {
        WRITE_LOCK.lock();
        try {
            transaction.execute(this);
        } finally {
            WRITE_LOCK.unlock();
        }
    }

    /** 按@PrimaryKey找到已存的对象就覆盖它的字段, 否则存入一个副本; 返回存着的那个对象 */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // No write transaction is required here, whereas Realm Java throws IllegalStateException
        // when this is called outside one.
        Class<?> type = object.getClass();
        Field key = null;
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                key = f;
            }
        }
        synchronized (Realm.class) {
            List<RealmModel> rows = rows(type);
            RealmModel row = null;
            for (RealmModel r : rows) {
                if (Objects.equals(read(key, r), read(key, object))) {
                    row = r;
                }
            }
            if (row == null) {
                try {
                    row = (RealmModel) type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Realm model needs a public no-arg constructor: " + type, e);
                }
                rows.add(row);
            }
            if (row != object) {
                for (Field f : fields(type)) {
                    try {
                        f.set(row, f.get(object));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return (E) row;
        }
    }

    /** 某个类当前存着的全部对象(一份拷贝的列表) */
    static synchronized List<RealmModel> all(Class<?> type) {
        return new ArrayList<>(rows(type));
    }

    static synchronized void remove(RealmModel object) {
        List<RealmModel> rows = rows(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                return;
            }
        }
    }

    private static List<RealmModel> rows(Class<?> type) {
        List<RealmModel> rows = store.get(type);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(type, rows);
        }
        return rows;
    }

    /** 模型类(含父类, 到RealmObject为止)的实例字段 */
    static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
