// Small working replacement for Realm Java (io.realm): base class of the app's realm models (kept in memory by Realm).
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** 从数据库删除本对象; 须在写事务中, 且本对象是存着的那个 */
    public final void deleteFromRealm() {
        if (!Realm.remove(this)) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
    }
}
