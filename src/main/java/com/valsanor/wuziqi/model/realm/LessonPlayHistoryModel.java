/*
 * Realm-stored progress of each lesson, one row per lesson id, with the owner user, chapter and
 * section, and the time of last play. Static helpers read, list, add and reassign rows. The save
 * methods change one field inside a write transaction and then upsert the whole object. Rows are
 * kept per user: assignTo gives unowned rows to the given user and drops the rows of other users.
 */
package com.valsanor.wuziqi.model.realm;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

/**
 * 课程播放记录：每门课一条（id = 课程 id），记下播放到的章 / 节（从 1 开始）和时间。
 * set... 只用于还没存的新对象；save... 在写事务里修改并保存。
 */
public class LessonPlayHistoryModel extends RealmObject {

    @PrimaryKey
    String id;
    /**
     * "0" or null means the record is not yet owned by any account; assignTo relies on this.
     */
    String userId;
    int session;
    int item;
    /**
     * Only set through setCurrTime; no save method writes it separately.
     */
    long currTime;
    /**
     * all() sorts on this, so the most recently played lesson is listed first.
     */
    long playTime;
    String image;
    String title;
    String itemTitle;

    public LessonPlayHistoryModel() {
    }

    /**
     * Returns null when the lesson has never been played.
     */
    public static LessonPlayHistoryModel get(String lessonId) {
        return Realm.getDefaultInstance().where(LessonPlayHistoryModel.class).equalTo("id", lessonId).findFirst();
    }

    /**
     * 全部播放记录，最近播放的在前
     */
    public static List<LessonPlayHistoryModel> all() {
        return Realm.getDefaultInstance().where(LessonPlayHistoryModel.class).sort("playTime", Sort.DESCENDING).findAll();
    }

    /**
     * Upserts by lesson id, so adding the same lesson twice keeps one row with the newer values.
     */
    public static void add(final LessonPlayHistoryModel model) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    /**
     * 让记录归属当前用户：未归属的（"0"）记到 userId 名下，别的账号的记录删除。
     * userId 为 "0"（未登录）时只留下未归属的记录。
     */
    public static void assignTo(final String userId) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Example: rows owned by null, "0", "u1" and "u2", with assignTo("u1"), end as
                // "u1", "u1", "u1", and the "u2" row is deleted.
                for (LessonPlayHistoryModel model : realm.where(LessonPlayHistoryModel.class).findAll()) {
                    if (model.userId == null || "0".equals(model.userId)) {
                        model.userId = userId;
                    } else if (!model.userId.equals(userId)) {
                        model.deleteFromRealm();
                    }
                }
            }
        });
    }

    /**
     * 在写事务里执行修改并保存本条记录
     */
    void save(final Runnable change) {
        // The change runs inside the transaction because Realm only allows changes to stored
        // objects during a write transaction; then the whole object is upserted by id.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                change.run();
                // The upsert writes every field of this object, not only the one that was just
                // changed.
                realm.copyToRealmOrUpdate(LessonPlayHistoryModel.this);
            }
        });
    }

    public void saveSession(final int session) {
        save(new Runnable() {
            @Override
            public void run() {
                LessonPlayHistoryModel.this.session = session;
            }
        });
    }

    public void saveItem(final int item) {
        save(new Runnable() {
            @Override
            public void run() {
                LessonPlayHistoryModel.this.item = item;
            }
        });
    }

    public void saveImage(final String image) {
        save(new Runnable() {
            @Override
            public void run() {
                LessonPlayHistoryModel.this.image = image;
            }
        });
    }

    public void saveTitle(final String title) {
        save(new Runnable() {
            @Override
            public void run() {
                LessonPlayHistoryModel.this.title = title;
            }
        });
    }

    public void saveItemTitle(final String itemTitle) {
        save(new Runnable() {
            @Override
            public void run() {
                LessonPlayHistoryModel.this.itemTitle = itemTitle;
            }
        });
    }

    public void savePlayTime(final long playTime) {
        save(new Runnable() {
            @Override
            public void run() {
                LessonPlayHistoryModel.this.playTime = playTime;
            }
        });
    }

    public String getId() {
        return id;
    }

    public int getSession() {
        return session;
    }

    public int getItem() {
        return item;
    }

    public long getCurrTime() {
        return currTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }
}
