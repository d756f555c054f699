/*
 * Caches the signed-in user's account, token, ride statistics, device and message lists, and
 * purchasable goods in a local Realm database file named rkserverapi.realm. Every method other
 * than getInstance gets an instance from getInstance, which builds one shared configuration on
 * first use. It then does its work inside a write transaction and closes the instance before a
 * normal return. Readers return unmanaged copies made with copyFromRealm, so results stay usable
 * after the instance closes, and edits to them are stored only when passed back to a save method.
 * User, Token, AccountDetail, UserInfo and both list types are replaced wholesale on save, while
 * the statistic and ride types keep one row per userId.
 */
package com.dalbetia.rkserverapi.content;

import android.content.Context;

import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.NewAddedUeDb;
import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.po.RideDayStatisticDB;
import com.dalbetia.rkserverapi.po.Token;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.po.UserInfoDb;
import com.dalbetia.rkserverapi.po.UserMilesStatistics;
import com.dalbetia.rkserverapi.po.UserMsgList;
import com.dalbetia.rkserverapi.po.UserPowerStatistics;
import com.dalbetia.rkserverapi.po.UserRideMiles;
import com.dalbetia.rkserverapi.po.UserRideRecord;
import com.dalbetia.rkserverapi.po.UserRideSpeed;
import com.dalbetia.rkserverapi.po.UserRideStatistics;
import com.dalbetia.rkserverapi.po.UserUeList;
import com.dalbetia.rkserverapi.po.UserUsedTimeStatistics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.Date;
import java.util.List;

/**
 * Static helper only; every member is static, and callers never need an instance.
 */
public class RealmManager {
    /**
     * Passed to the configuration. Because the configuration also calls
     * deleteRealmIfMigrationNeeded, a schema change is not migrated. Realm deletes the stored file
     * and starts empty instead, so users, tokens and statistics cached here are lost.
     */
    public static final int REALM_SCHEMA_VERSION = 3;

    /**
     * Built once by getInstance and reused by all later calls, so every method opens the same file
     * with the same schema module.
     */
    private static RealmConfiguration serverApiRealmConfig;

    /**
     * Each call returns a Realm reference that the caller must close. Every method below pairs
     * this call with realm.close() so that open references do not accumulate.
     */
    public static Realm getInstance(Context context) {
        if (serverApiRealmConfig == null) {
            // The lock plus the second null check make two threads racing on the first call build
            // the configuration only once; the loser sees the field already set and skips the
            // builder.
            synchronized (RealmConfiguration.class) {
                if (serverApiRealmConfig == null) {
                    serverApiRealmConfig = new RealmConfiguration.Builder()
                            .schemaVersion(REALM_SCHEMA_VERSION)
                            .name("rkserverapi.realm").
                            deleteRealmIfMigrationNeeded().modules(new ServerApiModule()).build();
                }
            }
        }
        // Realm keeps a reference count per thread, so repeated calls on one thread share an
        // instance and each close releases one count.
        return Realm.getInstance(serverApiRealmConfig);
    }

    public static void saveUser(Context context, User user) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // Clearing every User row before inserting keeps at most one stored user, which is why
        // queryUser and the update methods can rely on findFirst.
        realm.delete(User.class);
        realm.insert(user);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the single stored user as an unmanaged copy, or null when saveUser has not run or
     * deleteUser has cleared it.
     */
    public static User queryUser(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        User user = realm.where(User.class).findFirst();
        realm.commitTransaction();
        User ur = null;
        // The copy must be taken before close, because a managed object becomes invalid once its
        // Realm instance is closed.
        if (user != null) ur = realm.copyFromRealm(user);
        realm.close();
        return ur;
    }

    /**
     * Edits the stored User in place, so the change is persisted on commit. A User row must
     * already exist: with none, findFirst returns null and the setter call throws.
     */
    public static void updateUserRole(Context context, String roles) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        User user = realm.where(User.class).findFirst();
        user.setRoles(roles);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same read pattern as queryUser: the first Token row is copied out, or null is returned when
     * none is stored.
     */
    public static Token queryToken(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        Token token = realm.where(Token.class).findFirst();
        realm.commitTransaction();
        Token tk = null;
        if (token != null) tk = realm.copyFromRealm(token);
        realm.close();
        return tk;
    }

    public static void saveToken(Context context, Token token) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // Removing all tokens first keeps at most one stored token, matching queryToken's
        // findFirst.
        realm.delete(Token.class);
        realm.insert(token);
        realm.commitTransaction();
        realm.close();
    }

    public static void deleteToken(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        realm.delete(Token.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same precondition as updateUserRole: a saved User row is required, or the setter throws on
     * null.
     */
    public static void updateUserPwd(Context context, String pwd) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        User user = realm.where(User.class).findFirst();
        user.setPassword(pwd);
        realm.commitTransaction();
        realm.close();
    }

    public static void deleteUser(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        realm.delete(User.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Keeps one record per userId. The old row for the same userId is deleted before the insert in
     * the same transaction, while other users' rows stay. For example, saving for "a", then "b",
     * then "a" again leaves two rows, and the newest "a" replaces the first.
     */
    public static void saveUserRideRecord(Context context, UserRideRecord userRideRecord) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideRecord existUserRideRecord = realm.where(UserRideRecord.class).equalTo("userId", userRideRecord.getUserId()).findFirst();
        if (existUserRideRecord != null)
            existUserRideRecord.deleteFromRealm();
        realm.insert(userRideRecord);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Clears ride records for every user, unlike deleteUserRideRecordByUserId, which touches only
     * one.
     */
    public static void deleteUserRideRecord(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        realm.delete(UserRideRecord.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Does nothing when no record exists for userId, so calling it twice is harmless.
     */
    public static void deleteUserRideRecordByUserId(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideRecord userRideRecord = realm.where(UserRideRecord.class).equalTo("userId", userId).findFirst();
        if (userRideRecord != null)
            userRideRecord.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same one-row-per-userId replacement as saveUserRideRecord, applied to mileage rows.
     */
    public static void saveUserRideMiles(Context context, UserRideMiles userRideMiles) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideMiles existUserRideMiles = realm.where(UserRideMiles.class).equalTo("userId", userRideMiles.getUserId()).findFirst();
        if (existUserRideMiles != null)
            existUserRideMiles.deleteFromRealm();
        realm.insert(userRideMiles);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns an unmanaged copy of the mileage row for userId, or null when none is stored.
     */
    public static UserRideMiles queryUserRideMiles(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideMiles userRideMiles = realm.where(UserRideMiles.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserRideMiles urr = null;
        if (userRideMiles != null) urr = realm.copyFromRealm(userRideMiles);
        realm.close();
        return urr;
    }

    public static void deleteUserRideMilesByUserId(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideMiles userRideMiles = realm.where(UserRideMiles.class).equalTo("userId", userId).findFirst();
        if (userRideMiles != null)
            userRideMiles.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same one-row-per-userId replacement, applied to speed rows.
     */
    public static void saveUserRideSpeed(Context context, UserRideSpeed userRideSpeed) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideSpeed existUserRideSpeed = realm.where(UserRideSpeed.class).equalTo("userId", userRideSpeed.getUserId()).findFirst();
        if (existUserRideSpeed != null)
            existUserRideSpeed.deleteFromRealm();
        realm.insert(userRideSpeed);
        realm.commitTransaction();
        realm.close();
    }

    public static UserRideSpeed queryUserRideSpeed(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideSpeed userRideSpeed = realm.where(UserRideSpeed.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserRideSpeed urr = null;
        if (userRideSpeed != null) urr = realm.copyFromRealm(userRideSpeed);
        realm.close();
        return urr;
    }

    public static void deleteUserRideSpeedByUserId(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideSpeed userRideSpeed = realm.where(UserRideSpeed.class).equalTo("userId", userId).findFirst();
        if (userRideSpeed != null)
            userRideSpeed.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Replaces the day statistic for this userId only; rows for other users remain.
     */
    public static void saveRideDayStatistic(Context context, RideDayStatisticDB rideDayStatisticDB) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        RideDayStatisticDB existRideDayStatisticDB = realm.where(RideDayStatisticDB.class).equalTo("userId", rideDayStatisticDB.getUserId()).findFirst();
        if (existRideDayStatisticDB != null)
            existRideDayStatisticDB.deleteFromRealm();
        realm.insert(rideDayStatisticDB);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The copy is taken before commit here and after commit in the other readers. Either order
     * works, because both copy before close.
     */
    public static RideDayStatisticDB queryRideDayStatistic(Context context, String userId) {
        RideDayStatisticDB unManagedRideDayStatisticDB = null;
        Realm realm = getInstance(context);
        realm.beginTransaction();
        RideDayStatisticDB rideDayStatisticDB = realm.where(RideDayStatisticDB.class).equalTo("userId", userId).findFirst();
        if (rideDayStatisticDB != null) unManagedRideDayStatisticDB = realm.copyFromRealm(rideDayStatisticDB);
        realm.commitTransaction();
        realm.close();
        return unManagedRideDayStatisticDB;
    }

    /**
     * Removes only the given user's day statistic, and is a no-op when none exists.
     */
    public static void deleteRideDayStatistic(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        RideDayStatisticDB rideDayStatisticDB = realm.where(RideDayStatisticDB.class).equalTo("userId", userId).findFirst();
        if (rideDayStatisticDB != null)
            rideDayStatisticDB.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns an unmanaged copy of the ride record saved by saveUserRideRecord for userId, or
     * null.
     */
    public static UserRideRecord queryUserRideRecord(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideRecord userRideRecord = realm.where(UserRideRecord.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserRideRecord urr = null;
        if (userRideRecord != null) urr = realm.copyFromRealm(userRideRecord);
        realm.close();
        return urr;
    }

    public static void saveUserUeList(Context context, UserUeList userUeList) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // Unlike the per-user savers, this clears every UserUeList row whatever its userId. Only
        // the last saved list survives.
        realm.delete(UserUeList.class);
        realm.insert(userUeList);
        realm.commitTransaction();
        realm.close();
    }

    public static void deleteUserUeList(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        realm.delete(UserUeList.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Filters by userId even though only one list is stored. If the stored list belongs to another
     * user, the result is null. For example, after saving a list for "a", a query for "b" returns
     * null.
     */
    public static UserUeList queryUserUeList(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserUeList userUeList = realm.where(UserUeList.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserUeList uul = null;
        if (userUeList != null) uul = realm.copyFromRealm(userUeList);
        realm.close();
        return uul;
    }

    public static void saveUserMsgList(Context context, UserMsgList userMsgList) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // Clears all message lists, so as with saveUserUeList only the most recent list is kept
        // regardless of user.
        realm.delete(UserMsgList.class);
        realm.insert(userMsgList);
        realm.commitTransaction();
        realm.close();
    }

    public static void deleteUserMsgList(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        realm.delete(UserMsgList.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns the stored message list only if its userId matches, otherwise null.
     */
    public static UserMsgList queryUserMsgList(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserMsgList userMsgList = realm.where(UserMsgList.class).equalTo("userId", userId).findFirst();
        UserMsgList uml = null;
        if (userMsgList != null) uml = realm.copyFromRealm(userMsgList);
        realm.commitTransaction();
        realm.close();
        return uml;
    }

    public static void saveUserInfoDb(Context context, UserInfo userInfo) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // Deletes every UserInfo row, keeping a single profile. queryUserInfoDb then looks it up
        // by its "id" field.
        realm.delete(UserInfo.class);
        realm.insert(userInfo);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Matches on the "id" field, not "userId". The caller must pass the same value that was in the
     * saved UserInfo's id, or the result is null.
     */
    public static UserInfo queryUserInfoDb(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserInfo userInfo = realm.where(UserInfo.class).equalTo("id", userId).findFirst();
        UserInfo unmanagedUserInfo = null;
        if (userInfo != null) unmanagedUserInfo = realm.copyFromRealm(userInfo);
        realm.commitTransaction();
        realm.close();
        return unmanagedUserInfo;
    }

    public static void updateUserHeadImgUrl(Context context, String userId, String headImgUrl) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // These updates touch UserInfoDb rows, which are a separate class from the UserInfo rows
        // written by saveUserInfoDb. Nothing writes UserInfoDb rows, so without a row for userId
        // there is nothing to update.
        UserInfoDb userInfoDb = realm.where(UserInfoDb.class).equalTo("userId", userId).findFirst();
        if (userInfoDb != null) userInfoDb.setHeadImgUrl(headImgUrl);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same lookup as updateUserHeadImgUrl: only an existing UserInfoDb row for userId is changed,
     * otherwise nothing happens.
     */
    public static void updateNickname(Context context, String userId, String nickname) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserInfoDb userInfoDb = realm.where(UserInfoDb.class).equalTo("userId", userId).findFirst();
        if (userInfoDb != null) userInfoDb.setNickname(nickname);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Sets gender on the UserInfoDb row for userId, if one exists.
     */
    public static void updateGender(Context context, String userId, String gender) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserInfoDb userInfoDb = realm.where(UserInfoDb.class).equalTo("userId", userId).findFirst();
        if (userInfoDb != null) userInfoDb.setGender(gender);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Builds a fresh object each call, stamped with the current time and the new-added flag set to
     * true. copyToRealmOrUpdate matches it against an existing row by the class's primary key and
     * overwrites that row instead of adding a second one.
     */
    public static void saveOrUpdateNewAddedUe(Context context, String ueSn) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        NewAddedUeDb newAddedUeDb = new NewAddedUeDb();
        newAddedUeDb.setUeSn(ueSn);
        newAddedUeDb.setCreateTime(new Date());
        newAddedUeDb.setNewAdd(true);
        realm.copyToRealmOrUpdate(newAddedUeDb);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * One row per userId: any prior statistics for this user are removed before the new object is
     * inserted.
     */
    public static void saveUserRideStatistics(Context context, UserRideStatistics userRideStatistics) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideStatistics existUserRideStatistics = realm.where(UserRideStatistics.class).equalTo("userId", userRideStatistics.getUserId()).findFirst();
        if (existUserRideStatistics != null)
            existUserRideStatistics.deleteFromRealm();
        realm.insert(userRideStatistics);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Removes only this user's ride statistics, and is a no-op when absent.
     */
    public static void deleteUserRideStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideStatistics userRideStatistics = realm.where(UserRideStatistics.class).equalTo("userId", userId).findFirst();
        if (userRideStatistics != null)
            userRideStatistics.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns an unmanaged copy of this user's ride statistics, or null.
     */
    public static UserRideStatistics queryUserRideStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserRideStatistics userRideStatistics = realm.where(UserRideStatistics.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserRideStatistics urr = null;
        if (userRideStatistics != null) urr = realm.copyFromRealm(userRideStatistics);
        realm.close();
        return urr;
    }

    /**
     * Same replace-by-userId pattern, applied to power statistics.
     */
    public static void saveUserPowerStatistics(Context context, UserPowerStatistics userPowerStatistics) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserPowerStatistics existUserPowerStatistics = realm.where(UserPowerStatistics.class).equalTo("userId", userPowerStatistics.getUserId()).findFirst();
        if (existUserPowerStatistics != null)
            existUserPowerStatistics.deleteFromRealm();
        realm.insert(userPowerStatistics);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns a copy of this user's power statistics, or null when none are stored.
     */
    public static UserPowerStatistics queryUserPowerStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserPowerStatistics userPowerStatistics = realm.where(UserPowerStatistics.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserPowerStatistics urr = null;
        if (userPowerStatistics != null) urr = realm.copyFromRealm(userPowerStatistics);
        realm.close();
        return urr;
    }

    public static void deleteUserPowerStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserPowerStatistics userPowerStatistics = realm.where(UserPowerStatistics.class).equalTo("userId", userId).findFirst();
        if (userPowerStatistics != null)
            userPowerStatistics.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same replace-by-userId pattern, applied to mileage statistics.
     */
    public static void saveUserMilesStatistics(Context context, UserMilesStatistics userMilesStatistics) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserMilesStatistics existUserMilesStatistics = realm.where(UserMilesStatistics.class).equalTo("userId", userMilesStatistics.getUserId()).findFirst();
        if (existUserMilesStatistics != null)
            existUserMilesStatistics.deleteFromRealm();
        realm.insert(userMilesStatistics);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns a copy of this user's mileage statistics, or null.
     */
    public static UserMilesStatistics queryUserMilesStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserMilesStatistics userMilesStatistics = realm.where(UserMilesStatistics.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserMilesStatistics urr = null;
        if (userMilesStatistics != null) urr = realm.copyFromRealm(userMilesStatistics);
        realm.close();
        return urr;
    }

    public static void deleteUserMilesStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserMilesStatistics userMilesStatistics = realm.where(UserMilesStatistics.class).equalTo("userId", userId).findFirst();
        if (userMilesStatistics != null)
            userMilesStatistics.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same replace-by-userId pattern, applied to used-time statistics.
     */
    public static void saveUserUsedTimeStatistics(Context context, UserUsedTimeStatistics userUsedTimeStatistics) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserUsedTimeStatistics existUserUsedTimeStatistics = realm.where(UserUsedTimeStatistics.class).equalTo("userId", userUsedTimeStatistics.getUserId()).findFirst();
        if (existUserUsedTimeStatistics != null)
            existUserUsedTimeStatistics.deleteFromRealm();
        realm.insert(userUsedTimeStatistics);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns a copy of this user's used-time statistics, or null.
     */
    public static UserUsedTimeStatistics queryUserUsedTimeStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserUsedTimeStatistics userUsedTimeStatistics = realm.where(UserUsedTimeStatistics.class).equalTo("userId", userId).findFirst();
        realm.commitTransaction();
        UserUsedTimeStatistics urr = null;
        if (userUsedTimeStatistics != null) urr = realm.copyFromRealm(userUsedTimeStatistics);
        realm.close();
        return urr;
    }

    /**
     * Removes only this user's used-time statistics, and is a no-op when absent.
     */
    public static void deleteUserUsedTimeStatistics(Context context, String userId) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        UserUsedTimeStatistics userUsedTimeStatistics = realm.where(UserUsedTimeStatistics.class).equalTo("userId", userId).findFirst();
        if (userUsedTimeStatistics != null)
            userUsedTimeStatistics.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Appends every object in list without deleting existing rows, so callers that want a replace
     * must call deleteAll for the class first. Returns true on commit, or false when any step
     * throws.
     */
    public static boolean insert(Context context, List<? extends RealmObject> list) {
        Realm realm = getInstance(context);
        boolean success;
        try {
            realm.beginTransaction();
            realm.insert(list);
            realm.commitTransaction();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back the open transaction so none of the list is written when one object
            // fails. The instance is still closed below before returning false.
            realm.cancelTransaction();
            success = false;
        }
        realm.close();
        return success;
    }


    /**
     * Removes every row of clazz in one transaction. Returns false, with nothing removed, if the
     * delete or commit throws.
     */
    public static boolean deleteAll(Context context, Class<? extends RealmObject> clazz) {
        Realm realm = getInstance(context);
        boolean success;
        try {
            realm.beginTransaction();
            realm.delete(clazz);
            realm.commitTransaction();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
            success = false;
        }
        realm.close();
        return success;
    }

    /**
     * Reads every row of clazz and returns unmanaged copies, so the list stays valid after close.
     * When no rows exist, the result is an empty list, because findAll returns empty results
     * rather than null.
     */
    public static <T extends RealmObject> List<T> queryAll(Context context, Class<T> clazz) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        List<T> list = realm.where(clazz).findAll();
        realm.commitTransaction();
        List<T> lists = null;
        if (list != null) lists = realm.copyFromRealm(list);
        realm.close();
        return lists;
    }

    /**
     * Returns all stored goods as unmanaged copies. Because findAll yields empty results rather
     * than null, copying without a check gives an empty list when nothing is stored.
     */
    public static List<PayGood> queryPayGoodList(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        List<PayGood> payGoods = realm.where(PayGood.class).findAll();
        realm.commitTransaction();
        List<PayGood> goods = realm.copyFromRealm(payGoods);
        realm.close();
        return goods;
    }

    public static void saveAccountDetail(Context context, AccountDetail accountDetail) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        // Clears any previous account detail so that only one row exists, which is what
        // queryAccountDetail's findFirst expects.
        realm.delete(AccountDetail.class);
        realm.insert(accountDetail);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns an unmanaged copy of the single stored account detail, or null when none has been
     * saved.
     */
    public static AccountDetail queryAccountDetail(Context context) {
        Realm realm = getInstance(context);
        realm.beginTransaction();
        AccountDetail accountDetail = realm.where(AccountDetail.class).findFirst();
        realm.commitTransaction();
        AccountDetail account = null;
        if (accountDetail != null) account = realm.copyFromRealm(accountDetail);
        realm.close();
        return account;
    }
}
