/*
 * Realm record that links a resource id to a download address, one row per id. add and saveUrl
 * both upsert through copyToRealmOrUpdate inside a write transaction on the default Realm.
 */
package com.valsanor.wuziqi.model.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 本地下载记录：资源 id 和下载地址。
 */
public class DownloadResourceModel extends RealmObject {

    @PrimaryKey
    String id;
    String url;

    public DownloadResourceModel() {
    }

    /**
     * Returns null when nothing has been stored for this id.
     */
    public static DownloadResourceModel get(String id) {
        return Realm.getDefaultInstance().where(DownloadResourceModel.class).equalTo("id", id).findFirst();
    }

    public static void add(final DownloadResourceModel model) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An existing row with the same id is overwritten, url included.
                realm.copyToRealmOrUpdate(model);
            }
        });
    }

    /**
     * 更新并保存下载地址
     */
    public void saveUrl(final String url) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The field is set inside the transaction before copying, so the new url is part
                // of the upsert.
                DownloadResourceModel.this.url = url;
                realm.copyToRealmOrUpdate(DownloadResourceModel.this);
            }
        });
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
