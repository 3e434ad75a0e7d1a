/*
 * Realm-stored bookmark of an article, one row per article id, plus static helpers to look up,
 * list, add and delete rows. Each helper works on the default Realm. Writes run inside
 * executeTransaction, and the saved time orders the list from newest to oldest.
 */
package com.valsanor.wuziqi.model.realm;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

/**
 * 本地收藏（审核模式或没有配置时使用），按文章 id 存一条。
 */
public class CollectionModel extends RealmObject {

    /**
     * Primary key: saving a model with an id that already exists replaces the stored row instead
     * of adding a second one.
     */
    @PrimaryKey
    String id;
    String title;
    String descript;
    String pic;
    int hits;
    int type;
    String publishedTime;
    String updateTime;
    // 收藏时间（毫秒），列表按它倒序
    long time;

    public CollectionModel() {
    }

    /**
     * findFirst returns null when no bookmark has this id, so callers can use a null result as
     * "not collected".
     */
    public static CollectionModel get(String id) {
        return Realm.getDefaultInstance().where(CollectionModel.class).equalTo("id", id).findFirst();
    }

    /**
     * 全部本地收藏，最新的在前
     */
    public static List<CollectionModel> all() {
        // The sort on time means the entry that was added most recently comes first.
        return Realm.getDefaultInstance().where(CollectionModel.class).sort("time", Sort.DESCENDING).findAll();
    }

    public static void add(final CollectionModel model) {
        // The time is stamped before copying, so re-adding an existing id refreshes its time and
        // moves it to the top of all().
        model.time = System.currentTimeMillis();
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Upserts by id. The model passed in is copied into Realm and stays unmanaged.
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    public static void remove(final String id) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CollectionModel model = realm.where(CollectionModel.class).equalTo("id", id).findFirst();
                // Removing an id that is not stored is a no-op.
                if (model != null) {
                    model.deleteFromRealm();
                }
            }
        });
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getPic() {
        return pic;
    }

    public int getHits() {
        return hits;
    }

    public int getType() {
        return type;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
