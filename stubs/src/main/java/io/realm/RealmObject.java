// Small working replacement for Realm Java (io.realm): base class of the app's realm models (kept in memory by Realm).
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** 从数据库删除本对象(查询得到的那个); 在写事务中调用 */
    public final void deleteFromRealm() {
        // Does nothing for an object that is not stored; Realm throws.
        Realm.remove(this);
    }
}
