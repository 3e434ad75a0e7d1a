// Small working replacement for Realm Java (io.realm): the configuration MainApplication builds (nothing to set in memory).
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder() {
        }

        /** 内存中的库没有表结构迁移, 这个选项不改变什么 */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
