package com.dalbetia.rkserverapi.content;

import io.realm.annotations.RealmModule;

/**
 * 本module包含的Realm 筛选
 */
@RealmModule(library = true, allClasses = true)
public class ServerApiModule {
}
