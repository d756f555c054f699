/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration (see io.realm.Realm). Only the name
 * matters: every configuration with the same name shares one in-memory store.
 */
package io.realm;

/**
 * Names the store a Realm opens.
 */
public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    /**
     * Builds a configuration; schema version, migration policy and modules have no effect.
     */
    public static class Builder {
        private String name = Realm.DEFAULT_REALM_NAME;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
