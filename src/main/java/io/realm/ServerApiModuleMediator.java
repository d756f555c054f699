/*
 * Routes schema lookups, object creation, copying, inserting and JSON import for a fixed set of
 * forty-two model classes to the matching per-class proxy class. Most methods first find the model
 * class, then compare it against each listed class in an if/else chain. On a match they call the
 * same-named static method on that class's proxy; when nothing matches they throw the exception
 * built by getMissingProxyClassException. The only shared state is the read-only MODEL_CLASSES
 * set, built once in the static block. Adding a model class means adding it to the set, the schema
 * map and every chain.
 */
package io.realm;

import android.util.JsonReader;

import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.model.EbikeStoreEntityBean;
import com.dalbetia.rkserverapi.model.MilesStatistics;
import com.dalbetia.rkserverapi.model.OpenAccountEntitiesBean;
import com.dalbetia.rkserverapi.model.PowerStatistics;
import com.dalbetia.rkserverapi.model.RideRecordDetail;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UsedTimeStatistics;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.Category;
import com.dalbetia.rkserverapi.po.DiscountBean;
import com.dalbetia.rkserverapi.po.FirmDb;
import com.dalbetia.rkserverapi.po.MsgDb;
import com.dalbetia.rkserverapi.po.NewAddedUeDb;
import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.po.RK600Db;
import com.dalbetia.rkserverapi.po.RideDayStatisticDB;
import com.dalbetia.rkserverapi.po.RideMilesDB;
import com.dalbetia.rkserverapi.po.RideRecordDB;
import com.dalbetia.rkserverapi.po.RideSpeedDB;
import com.dalbetia.rkserverapi.po.RideStatistics;
import com.dalbetia.rkserverapi.po.SimChargeOrder;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.dalbetia.rkserverapi.po.TodayPowerStatistics;
import com.dalbetia.rkserverapi.po.TodayPowers;
import com.dalbetia.rkserverapi.po.TodaySpeed;
import com.dalbetia.rkserverapi.po.TodaySpeedStatistics;
import com.dalbetia.rkserverapi.po.Token;
import com.dalbetia.rkserverapi.po.UeInfoDb;
import com.dalbetia.rkserverapi.po.UeStatusDb;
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
import com.dalbetia.rkserverapi.resp.TradePaymentOrder;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class ServerApiModuleMediator extends RealmProxyMediator {

    /**
     * Holds exactly the forty-two model classes accepted by this module. It is filled once during
     * class initialisation and then wrapped read-only, so getModelClasses can hand out the same
     * object on every call without any caller being able to add or remove a class.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The 42 passed to the constructor is only an initial capacity matching the entries below,
        // not a limit. The set grows by itself if more classes are added, so the number does not
        // have to be kept in step for the set to work.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(42);
        // The order of these adds carries no meaning, because a HashSet keeps no order. The
        // dispatch chains below are written out separately, so nothing depends on this list
        // matching their order, although it currently does.
        modelClasses.add(TradePaymentOrder.class);
        modelClasses.add(AccountDetail.class);
        modelClasses.add(UserMsgList.class);
        modelClasses.add(Category.class);
        modelClasses.add(RideSpeedDB.class);
        modelClasses.add(OpenAccountEntitiesBean.class);
        modelClasses.add(UserInfo.class);
        modelClasses.add(DiscountBean.class);
        modelClasses.add(TodaySpeed.class);
        modelClasses.add(Token.class);
        modelClasses.add(EbikeStoreEntityBean.class);
        modelClasses.add(UeInfo.class);
        modelClasses.add(RideMilesDB.class);
        modelClasses.add(TodayPowers.class);
        modelClasses.add(UeStatusDb.class);
        modelClasses.add(MsgDb.class);
        modelClasses.add(NewAddedUeDb.class);
        modelClasses.add(RideRecordDB.class);
        modelClasses.add(PayGood.class);
        modelClasses.add(UserRideSpeed.class);
        modelClasses.add(RideDayStatisticDB.class);
        modelClasses.add(SimChargeOrder.class);
        modelClasses.add(RideStatistics.class);
        modelClasses.add(RideRecordDetail.class);
        // Each class added here also needs a branch in every dispatch chain below and an entry in
        // getExpectedObjectSchemaInfoMap. A class that is present here but absent from one chain
        // reaches getMissingProxyClassException in that method only, while the other methods keep
        // working for it.
        modelClasses.add(User.class);
        modelClasses.add(UserPowerStatistics.class);
        modelClasses.add(UsedTimeStatistics.class);
        modelClasses.add(TodaySpeedStatistics.class);
        modelClasses.add(UserRideStatistics.class);
        modelClasses.add(UeInfoDb.class);
        modelClasses.add(FirmDb.class);
        modelClasses.add(UserMilesStatistics.class);
        modelClasses.add(UserInfoDb.class);
        modelClasses.add(UserUsedTimeStatistics.class);
        modelClasses.add(UserRideMiles.class);
        modelClasses.add(RK600Db.class);
        modelClasses.add(SimChargeProduct.class);
        modelClasses.add(UserRideRecord.class);
        modelClasses.add(PowerStatistics.class);
        modelClasses.add(MilesStatistics.class);
        modelClasses.add(TodayPowerStatistics.class);
        modelClasses.add(UserUeList.class);
        // Only the unmodifiable view escapes the static block, and the local modifiable set
        // becomes unreachable. Any later add or remove on MODEL_CLASSES therefore throws
        // UnsupportedOperationException instead of silently changing which classes the module
        // reports.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on every call, from each model class to the schema its proxy expects, by
     * calling each proxy's getExpectedObjectSchemaInfo once. Because the map is fresh each time, a
     * caller may modify its copy without affecting later calls, but each call repeats all
     * forty-two lookups.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The map ends up with the same forty-two keys as MODEL_CLASSES. Keeping the two lists
        // identical matters: for a class that is in the set but has no entry here, a lookup in
        // this map returns null instead of a schema.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(42);
        // Each key is paired by hand with the proxy whose name is the model name plus RealmProxy.
        // The compiler does not check that a key and its proxy belong together, so every new line
        // must match them correctly.
        map.put(TradePaymentOrder.class, TradePaymentOrderRealmProxy.getExpectedObjectSchemaInfo());
        map.put(AccountDetail.class, AccountDetailRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserMsgList.class, UserMsgListRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Category.class, CategoryRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RideSpeedDB.class, RideSpeedDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(OpenAccountEntitiesBean.class, OpenAccountEntitiesBeanRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserInfo.class, UserInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(DiscountBean.class, DiscountBeanRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TodaySpeed.class, TodaySpeedRealmProxy.getExpectedObjectSchemaInfo());
        map.put(Token.class, TokenRealmProxy.getExpectedObjectSchemaInfo());
        map.put(EbikeStoreEntityBean.class, EbikeStoreEntityBeanRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UeInfo.class, UeInfoRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RideMilesDB.class, RideMilesDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TodayPowers.class, TodayPowersRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UeStatusDb.class, UeStatusDbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(MsgDb.class, MsgDbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(NewAddedUeDb.class, NewAddedUeDbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RideRecordDB.class, RideRecordDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PayGood.class, PayGoodRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserRideSpeed.class, UserRideSpeedRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RideDayStatisticDB.class, RideDayStatisticDBRealmProxy.getExpectedObjectSchemaInfo());
        map.put(SimChargeOrder.class, SimChargeOrderRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RideStatistics.class, RideStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RideRecordDetail.class, RideRecordDetailRealmProxy.getExpectedObjectSchemaInfo());
        map.put(User.class, UserRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserPowerStatistics.class, UserPowerStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UsedTimeStatistics.class, UsedTimeStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TodaySpeedStatistics.class, TodaySpeedStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserRideStatistics.class, UserRideStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UeInfoDb.class, UeInfoDbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(FirmDb.class, FirmDbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserMilesStatistics.class, UserMilesStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserInfoDb.class, UserInfoDbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserUsedTimeStatistics.class, UserUsedTimeStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserRideMiles.class, UserRideMilesRealmProxy.getExpectedObjectSchemaInfo());
        map.put(RK600Db.class, RK600DbRealmProxy.getExpectedObjectSchemaInfo());
        map.put(SimChargeProduct.class, SimChargeProductRealmProxy.getExpectedObjectSchemaInfo());
        map.put(UserRideRecord.class, UserRideRecordRealmProxy.getExpectedObjectSchemaInfo());
        map.put(PowerStatistics.class, PowerStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(MilesStatistics.class, MilesStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        map.put(TodayPowerStatistics.class, TodayPowerStatisticsRealmProxy.getExpectedObjectSchemaInfo());
        // With this last put the map holds forty-two pairs, one for each add in the static block,
        // so a caller iterating it visits the same classes as getModelClasses.
        map.put(UserUeList.class, UserUeListRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Returns the column layout for one model class, as that class's proxy builds it from the
     * schemaInfo passed in. checkClass runs before any comparison. After it, at most one branch
     * can match, because Class.equals compares identity and each class appears in the chain once.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        // The tests run top to bottom. A TradePaymentOrder request matches on the first test,
        // while a UserUeList request is compared 42 times before it matches. The order therefore
        // changes only how long a lookup takes, never which proxy answers.
        if (clazz.equals(TradePaymentOrder.class)) {
            // The mediator does not store the ColumnInfo it receives. Each call passes schemaInfo
            // to the proxy again and returns the proxy's result directly to the caller.
            return TradePaymentOrderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(AccountDetail.class)) {
            return AccountDetailRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserMsgList.class)) {
            return UserMsgListRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Category.class)) {
            return CategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RideSpeedDB.class)) {
            return RideSpeedDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return OpenAccountEntitiesBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserInfo.class)) {
            return UserInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DiscountBean.class)) {
            return DiscountBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TodaySpeed.class)) {
            return TodaySpeedRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Token.class)) {
            return TokenRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return EbikeStoreEntityBeanRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UeInfo.class)) {
            return UeInfoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RideMilesDB.class)) {
            return RideMilesDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TodayPowers.class)) {
            return TodayPowersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UeStatusDb.class)) {
            return UeStatusDbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MsgDb.class)) {
            return MsgDbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return NewAddedUeDbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RideRecordDB.class)) {
            return RideRecordDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PayGood.class)) {
            return PayGoodRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserRideSpeed.class)) {
            return UserRideSpeedRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return RideDayStatisticDBRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SimChargeOrder.class)) {
            return SimChargeOrderRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RideStatistics.class)) {
            return RideStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RideRecordDetail.class)) {
            return RideRecordDetailRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(User.class)) {
            // Matching is on the exact Class object, not on names. User.class reaches this
            // twenty-fifth test and stops here; the User-prefixed classes such as
            // UserPowerStatistics and UserInfoDb fail it and continue down the chain.
            return UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return UserPowerStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return UsedTimeStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return TodaySpeedStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserRideStatistics.class)) {
            return UserRideStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UeInfoDb.class)) {
            return UeInfoDbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(FirmDb.class)) {
            return FirmDbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return UserMilesStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserInfoDb.class)) {
            return UserInfoDbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return UserUsedTimeStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserRideMiles.class)) {
            return UserRideMilesRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(RK600Db.class)) {
            return RK600DbRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SimChargeProduct.class)) {
            return SimChargeProductRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserRideRecord.class)) {
            return UserRideRecordRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(PowerStatistics.class)) {
            return PowerStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(MilesStatistics.class)) {
            return MilesStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return TodayPowerStatisticsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(UserUeList.class)) {
            // This is the last test. A class that gets this far has already failed 41 comparisons,
            // and if it fails this one too, the else below throws instead of returning.
            return UserUeListRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached by any RealmModel class that is not in MODEL_CLASSES. The exception comes
            // from the inherited getMissingProxyClassException and is thrown here, so this method
            // never returns null for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the field names the proxy reports for a model class. The mediator adds no filtering
     * or copying, so both the contents of the list and whether it can be modified are whatever the
     * proxy's getFieldNames returns.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(TradePaymentOrder.class)) {
            // The proxy's getFieldNames takes no arguments. The answer therefore depends only on
            // which branch is taken, never on a realm, schema or row.
            return TradePaymentOrderRealmProxy.getFieldNames();
        } else if (clazz.equals(AccountDetail.class)) {
            return AccountDetailRealmProxy.getFieldNames();
        } else if (clazz.equals(UserMsgList.class)) {
            return UserMsgListRealmProxy.getFieldNames();
        } else if (clazz.equals(Category.class)) {
            return CategoryRealmProxy.getFieldNames();
        } else if (clazz.equals(RideSpeedDB.class)) {
            return RideSpeedDBRealmProxy.getFieldNames();
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return OpenAccountEntitiesBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(UserInfo.class)) {
            return UserInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(DiscountBean.class)) {
            return DiscountBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(TodaySpeed.class)) {
            return TodaySpeedRealmProxy.getFieldNames();
        } else if (clazz.equals(Token.class)) {
            // Worked case: for Token.class the first nine tests fail and the tenth matches. The
            // call then returns TokenRealmProxy.getFieldNames() unchanged.
            return TokenRealmProxy.getFieldNames();
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return EbikeStoreEntityBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(UeInfo.class)) {
            return UeInfoRealmProxy.getFieldNames();
        } else if (clazz.equals(RideMilesDB.class)) {
            return RideMilesDBRealmProxy.getFieldNames();
        } else if (clazz.equals(TodayPowers.class)) {
            return TodayPowersRealmProxy.getFieldNames();
        } else if (clazz.equals(UeStatusDb.class)) {
            return UeStatusDbRealmProxy.getFieldNames();
        } else if (clazz.equals(MsgDb.class)) {
            return MsgDbRealmProxy.getFieldNames();
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return NewAddedUeDbRealmProxy.getFieldNames();
        } else if (clazz.equals(RideRecordDB.class)) {
            return RideRecordDBRealmProxy.getFieldNames();
        } else if (clazz.equals(PayGood.class)) {
            return PayGoodRealmProxy.getFieldNames();
        } else if (clazz.equals(UserRideSpeed.class)) {
            return UserRideSpeedRealmProxy.getFieldNames();
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return RideDayStatisticDBRealmProxy.getFieldNames();
        } else if (clazz.equals(SimChargeOrder.class)) {
            return SimChargeOrderRealmProxy.getFieldNames();
        } else if (clazz.equals(RideStatistics.class)) {
            return RideStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(RideRecordDetail.class)) {
            return RideRecordDetailRealmProxy.getFieldNames();
        } else if (clazz.equals(User.class)) {
            return UserRealmProxy.getFieldNames();
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return UserPowerStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return UsedTimeStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return TodaySpeedStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(UserRideStatistics.class)) {
            return UserRideStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(UeInfoDb.class)) {
            return UeInfoDbRealmProxy.getFieldNames();
        } else if (clazz.equals(FirmDb.class)) {
            return FirmDbRealmProxy.getFieldNames();
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return UserMilesStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(UserInfoDb.class)) {
            return UserInfoDbRealmProxy.getFieldNames();
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return UserUsedTimeStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(UserRideMiles.class)) {
            return UserRideMilesRealmProxy.getFieldNames();
        } else if (clazz.equals(RK600Db.class)) {
            return RK600DbRealmProxy.getFieldNames();
        } else if (clazz.equals(SimChargeProduct.class)) {
            return SimChargeProductRealmProxy.getFieldNames();
        } else if (clazz.equals(UserRideRecord.class)) {
            return UserRideRecordRealmProxy.getFieldNames();
        } else if (clazz.equals(PowerStatistics.class)) {
            return PowerStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(MilesStatistics.class)) {
            return MilesStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return TodayPowerStatisticsRealmProxy.getFieldNames();
        } else if (clazz.equals(UserUeList.class)) {
            return UserUeListRealmProxy.getFieldNames();
        } else {
            // As in createColumnInfo, an unlisted class never gets an empty list back. It raises
            // the exception built by getMissingProxyClassException instead.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to the name string its proxy's static getSimpleClassName returns. The
     * mediator never derives the name from clazz itself, so the value depends only on which proxy
     * the chain selects.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(TradePaymentOrder.class)) {
            // getSimpleClassName is static on the proxy and takes no arguments. Every call for
            // TradePaymentOrder.class therefore gets the same answer, whatever realm is open.
            return TradePaymentOrderRealmProxy.getSimpleClassName();
        } else if (clazz.equals(AccountDetail.class)) {
            return AccountDetailRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserMsgList.class)) {
            return UserMsgListRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Category.class)) {
            return CategoryRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RideSpeedDB.class)) {
            return RideSpeedDBRealmProxy.getSimpleClassName();
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return OpenAccountEntitiesBeanRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserInfo.class)) {
            return UserInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(DiscountBean.class)) {
            return DiscountBeanRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TodaySpeed.class)) {
            return TodaySpeedRealmProxy.getSimpleClassName();
        } else if (clazz.equals(Token.class)) {
            return TokenRealmProxy.getSimpleClassName();
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return EbikeStoreEntityBeanRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UeInfo.class)) {
            return UeInfoRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RideMilesDB.class)) {
            return RideMilesDBRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TodayPowers.class)) {
            return TodayPowersRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UeStatusDb.class)) {
            return UeStatusDbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(MsgDb.class)) {
            return MsgDbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return NewAddedUeDbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RideRecordDB.class)) {
            return RideRecordDBRealmProxy.getSimpleClassName();
        } else if (clazz.equals(PayGood.class)) {
            return PayGoodRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserRideSpeed.class)) {
            return UserRideSpeedRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return RideDayStatisticDBRealmProxy.getSimpleClassName();
        } else if (clazz.equals(SimChargeOrder.class)) {
            return SimChargeOrderRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RideStatistics.class)) {
            return RideStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RideRecordDetail.class)) {
            return RideRecordDetailRealmProxy.getSimpleClassName();
        } else if (clazz.equals(User.class)) {
            // A subclass of User is not equal to User.class, so it does not stop here. It falls
            // through all remaining tests to the exception below.
            return UserRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return UserPowerStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return UsedTimeStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return TodaySpeedStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserRideStatistics.class)) {
            return UserRideStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UeInfoDb.class)) {
            return UeInfoDbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(FirmDb.class)) {
            return FirmDbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return UserMilesStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserInfoDb.class)) {
            return UserInfoDbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return UserUsedTimeStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserRideMiles.class)) {
            return UserRideMilesRealmProxy.getSimpleClassName();
        } else if (clazz.equals(RK600Db.class)) {
            return RK600DbRealmProxy.getSimpleClassName();
        } else if (clazz.equals(SimChargeProduct.class)) {
            return SimChargeProductRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserRideRecord.class)) {
            return UserRideRecordRealmProxy.getSimpleClassName();
        } else if (clazz.equals(PowerStatistics.class)) {
            return PowerStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(MilesStatistics.class)) {
            return MilesStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return TodayPowerStatisticsRealmProxy.getSimpleClassName();
        } else if (clazz.equals(UserUeList.class)) {
            return UserUeListRealmProxy.getSimpleClassName();
        } else {
            // This is the third chain that ends this way. Every method that runs checkClass still
            // needs its own else, because checkClass does not know which classes this module
            // lists.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a proxy instance for clazz that is tied to the given realm, row and column info. The
     * proxies are built with no-argument constructors, so these values cannot be passed as
     * parameters. Instead they are placed in the context object from BaseRealm.objectContext just
     * before construction and cleared afterwards.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Only one context object is fetched, and it is used for the whole call. Each set must be
        // paired with a clear on this same object, and the try/finally below ensures that, whether
        // construction succeeds, checkClass rejects the class or a cast fails.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives typed as Object and is cast to BaseRealm here; any other type
            // fails with ClassCastException before a proxy exists. acceptDefaultValue and
            // excludeFields are only stored in the context; the mediator never reads them itself.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try and after set. A rejected class still passes through
            // the finally block, which leaves the context cleared rather than holding this call's
            // row.
            checkClass(clazz);

            if (clazz.equals(TradePaymentOrder.class)) {
                // clazz.cast returns the requested type E without an unchecked cast. When this
                // branch is taken, clazz is TradePaymentOrder.class and the new proxy is a
                // subclass of it, so the cast does not fail.
                return clazz.cast(new TradePaymentOrderRealmProxy());
            } else if (clazz.equals(AccountDetail.class)) {
                return clazz.cast(new AccountDetailRealmProxy());
            } else if (clazz.equals(UserMsgList.class)) {
                return clazz.cast(new UserMsgListRealmProxy());
            } else if (clazz.equals(Category.class)) {
                return clazz.cast(new CategoryRealmProxy());
            } else if (clazz.equals(RideSpeedDB.class)) {
                return clazz.cast(new RideSpeedDBRealmProxy());
            } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
                return clazz.cast(new OpenAccountEntitiesBeanRealmProxy());
            } else if (clazz.equals(UserInfo.class)) {
                return clazz.cast(new UserInfoRealmProxy());
            } else if (clazz.equals(DiscountBean.class)) {
                return clazz.cast(new DiscountBeanRealmProxy());
            } else if (clazz.equals(TodaySpeed.class)) {
                return clazz.cast(new TodaySpeedRealmProxy());
            } else if (clazz.equals(Token.class)) {
                return clazz.cast(new TokenRealmProxy());
            } else if (clazz.equals(EbikeStoreEntityBean.class)) {
                return clazz.cast(new EbikeStoreEntityBeanRealmProxy());
            } else if (clazz.equals(UeInfo.class)) {
                return clazz.cast(new UeInfoRealmProxy());
            } else if (clazz.equals(RideMilesDB.class)) {
                return clazz.cast(new RideMilesDBRealmProxy());
            } else if (clazz.equals(TodayPowers.class)) {
                return clazz.cast(new TodayPowersRealmProxy());
            } else if (clazz.equals(UeStatusDb.class)) {
                return clazz.cast(new UeStatusDbRealmProxy());
            } else if (clazz.equals(MsgDb.class)) {
                return clazz.cast(new MsgDbRealmProxy());
            } else if (clazz.equals(NewAddedUeDb.class)) {
                return clazz.cast(new NewAddedUeDbRealmProxy());
            } else if (clazz.equals(RideRecordDB.class)) {
                return clazz.cast(new RideRecordDBRealmProxy());
            } else if (clazz.equals(PayGood.class)) {
                return clazz.cast(new PayGoodRealmProxy());
            } else if (clazz.equals(UserRideSpeed.class)) {
                return clazz.cast(new UserRideSpeedRealmProxy());
            } else if (clazz.equals(RideDayStatisticDB.class)) {
                return clazz.cast(new RideDayStatisticDBRealmProxy());
            } else if (clazz.equals(SimChargeOrder.class)) {
                return clazz.cast(new SimChargeOrderRealmProxy());
            } else if (clazz.equals(RideStatistics.class)) {
                return clazz.cast(new RideStatisticsRealmProxy());
            } else if (clazz.equals(RideRecordDetail.class)) {
                return clazz.cast(new RideRecordDetailRealmProxy());
            } else if (clazz.equals(User.class)) {
                // A new proxy is built on every call, and nothing here caches instances. Two calls
                // for the same row therefore return two distinct objects, and comparing them with
                // == is false.
                return clazz.cast(new UserRealmProxy());
            } else if (clazz.equals(UserPowerStatistics.class)) {
                return clazz.cast(new UserPowerStatisticsRealmProxy());
            } else if (clazz.equals(UsedTimeStatistics.class)) {
                return clazz.cast(new UsedTimeStatisticsRealmProxy());
            } else if (clazz.equals(TodaySpeedStatistics.class)) {
                return clazz.cast(new TodaySpeedStatisticsRealmProxy());
            } else if (clazz.equals(UserRideStatistics.class)) {
                return clazz.cast(new UserRideStatisticsRealmProxy());
            } else if (clazz.equals(UeInfoDb.class)) {
                return clazz.cast(new UeInfoDbRealmProxy());
            } else if (clazz.equals(FirmDb.class)) {
                return clazz.cast(new FirmDbRealmProxy());
            } else if (clazz.equals(UserMilesStatistics.class)) {
                return clazz.cast(new UserMilesStatisticsRealmProxy());
            } else if (clazz.equals(UserInfoDb.class)) {
                return clazz.cast(new UserInfoDbRealmProxy());
            } else if (clazz.equals(UserUsedTimeStatistics.class)) {
                return clazz.cast(new UserUsedTimeStatisticsRealmProxy());
            } else if (clazz.equals(UserRideMiles.class)) {
                return clazz.cast(new UserRideMilesRealmProxy());
            } else if (clazz.equals(RK600Db.class)) {
                return clazz.cast(new RK600DbRealmProxy());
            } else if (clazz.equals(SimChargeProduct.class)) {
                return clazz.cast(new SimChargeProductRealmProxy());
            } else if (clazz.equals(UserRideRecord.class)) {
                return clazz.cast(new UserRideRecordRealmProxy());
            } else if (clazz.equals(PowerStatistics.class)) {
                return clazz.cast(new PowerStatisticsRealmProxy());
            } else if (clazz.equals(MilesStatistics.class)) {
                return clazz.cast(new MilesStatisticsRealmProxy());
            } else if (clazz.equals(TodayPowerStatistics.class)) {
                return clazz.cast(new TodayPowerStatisticsRealmProxy());
            } else if (clazz.equals(UserUeList.class)) {
                // Like every branch above, this constructs the proxy with no arguments. The realm,
                // row, column info and flags set into objectContext a few lines up are the only
                // per-call data available to it during construction.
                return clazz.cast(new UserUeListRealmProxy());
            } else {
                // The exception is thrown inside the try, so the finally clause still clears the
                // context before the exception reaches the caller.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path. Clearing here means the values set for this call are not
            // left in the context once newInstance has returned or thrown.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared read-only set from the static block. Every call yields the same object,
     * so no copy is made, and attempts to modify the result throw rather than change the module.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj, the target realm, the update flag and the cache map to the proxy's copyOrUpdate
     * and returns the proxy's result as E. The mediator passes update through unchanged, so
     * whether an existing object is updated is decided by the proxy. The cache map is shared by
     * reference, so the proxy's additions to it are visible to the caller.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // clazz was resolved above so that managed and unmanaged objects reach the same branch.
        // For a plain new TradePaymentOrder(), getClass() is TradePaymentOrder; for a managed one
        // it is TradePaymentOrderRealmProxy, whose superclass is TradePaymentOrder. No checkClass
        // call comes before this chain, so an unlisted class goes straight to the final else.
        if (clazz.equals(TradePaymentOrder.class)) {
            return clazz.cast(TradePaymentOrderRealmProxy.copyOrUpdate(realm, (TradePaymentOrder) obj, update, cache));
        } else if (clazz.equals(AccountDetail.class)) {
            return clazz.cast(AccountDetailRealmProxy.copyOrUpdate(realm, (AccountDetail) obj, update, cache));
        } else if (clazz.equals(UserMsgList.class)) {
            return clazz.cast(UserMsgListRealmProxy.copyOrUpdate(realm, (UserMsgList) obj, update, cache));
        } else if (clazz.equals(Category.class)) {
            return clazz.cast(CategoryRealmProxy.copyOrUpdate(realm, (Category) obj, update, cache));
        } else if (clazz.equals(RideSpeedDB.class)) {
            return clazz.cast(RideSpeedDBRealmProxy.copyOrUpdate(realm, (RideSpeedDB) obj, update, cache));
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return clazz.cast(OpenAccountEntitiesBeanRealmProxy.copyOrUpdate(realm, (OpenAccountEntitiesBean) obj, update, cache));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(UserInfoRealmProxy.copyOrUpdate(realm, (UserInfo) obj, update, cache));
        } else if (clazz.equals(DiscountBean.class)) {
            return clazz.cast(DiscountBeanRealmProxy.copyOrUpdate(realm, (DiscountBean) obj, update, cache));
        } else if (clazz.equals(TodaySpeed.class)) {
            return clazz.cast(TodaySpeedRealmProxy.copyOrUpdate(realm, (TodaySpeed) obj, update, cache));
        } else if (clazz.equals(Token.class)) {
            return clazz.cast(TokenRealmProxy.copyOrUpdate(realm, (Token) obj, update, cache));
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return clazz.cast(EbikeStoreEntityBeanRealmProxy.copyOrUpdate(realm, (EbikeStoreEntityBean) obj, update, cache));
        } else if (clazz.equals(UeInfo.class)) {
            return clazz.cast(UeInfoRealmProxy.copyOrUpdate(realm, (UeInfo) obj, update, cache));
        } else if (clazz.equals(RideMilesDB.class)) {
            return clazz.cast(RideMilesDBRealmProxy.copyOrUpdate(realm, (RideMilesDB) obj, update, cache));
        } else if (clazz.equals(TodayPowers.class)) {
            return clazz.cast(TodayPowersRealmProxy.copyOrUpdate(realm, (TodayPowers) obj, update, cache));
        } else if (clazz.equals(UeStatusDb.class)) {
            return clazz.cast(UeStatusDbRealmProxy.copyOrUpdate(realm, (UeStatusDb) obj, update, cache));
        } else if (clazz.equals(MsgDb.class)) {
            return clazz.cast(MsgDbRealmProxy.copyOrUpdate(realm, (MsgDb) obj, update, cache));
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return clazz.cast(NewAddedUeDbRealmProxy.copyOrUpdate(realm, (NewAddedUeDb) obj, update, cache));
        } else if (clazz.equals(RideRecordDB.class)) {
            return clazz.cast(RideRecordDBRealmProxy.copyOrUpdate(realm, (RideRecordDB) obj, update, cache));
        } else if (clazz.equals(PayGood.class)) {
            return clazz.cast(PayGoodRealmProxy.copyOrUpdate(realm, (PayGood) obj, update, cache));
        } else if (clazz.equals(UserRideSpeed.class)) {
            return clazz.cast(UserRideSpeedRealmProxy.copyOrUpdate(realm, (UserRideSpeed) obj, update, cache));
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return clazz.cast(RideDayStatisticDBRealmProxy.copyOrUpdate(realm, (RideDayStatisticDB) obj, update, cache));
        } else if (clazz.equals(SimChargeOrder.class)) {
            return clazz.cast(SimChargeOrderRealmProxy.copyOrUpdate(realm, (SimChargeOrder) obj, update, cache));
        } else if (clazz.equals(RideStatistics.class)) {
            return clazz.cast(RideStatisticsRealmProxy.copyOrUpdate(realm, (RideStatistics) obj, update, cache));
        } else if (clazz.equals(RideRecordDetail.class)) {
            return clazz.cast(RideRecordDetailRealmProxy.copyOrUpdate(realm, (RideRecordDetail) obj, update, cache));
        } else if (clazz.equals(User.class)) {
            // An object whose class is a subclass of User but not a proxy resolves to that
            // subclass itself. The subclass equals no listed class, so such an object ends in the
            // exception below rather than here.
            return clazz.cast(UserRealmProxy.copyOrUpdate(realm, (User) obj, update, cache));
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return clazz.cast(UserPowerStatisticsRealmProxy.copyOrUpdate(realm, (UserPowerStatistics) obj, update, cache));
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return clazz.cast(UsedTimeStatisticsRealmProxy.copyOrUpdate(realm, (UsedTimeStatistics) obj, update, cache));
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return clazz.cast(TodaySpeedStatisticsRealmProxy.copyOrUpdate(realm, (TodaySpeedStatistics) obj, update, cache));
        } else if (clazz.equals(UserRideStatistics.class)) {
            return clazz.cast(UserRideStatisticsRealmProxy.copyOrUpdate(realm, (UserRideStatistics) obj, update, cache));
        } else if (clazz.equals(UeInfoDb.class)) {
            return clazz.cast(UeInfoDbRealmProxy.copyOrUpdate(realm, (UeInfoDb) obj, update, cache));
        } else if (clazz.equals(FirmDb.class)) {
            return clazz.cast(FirmDbRealmProxy.copyOrUpdate(realm, (FirmDb) obj, update, cache));
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return clazz.cast(UserMilesStatisticsRealmProxy.copyOrUpdate(realm, (UserMilesStatistics) obj, update, cache));
        } else if (clazz.equals(UserInfoDb.class)) {
            return clazz.cast(UserInfoDbRealmProxy.copyOrUpdate(realm, (UserInfoDb) obj, update, cache));
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return clazz.cast(UserUsedTimeStatisticsRealmProxy.copyOrUpdate(realm, (UserUsedTimeStatistics) obj, update, cache));
        } else if (clazz.equals(UserRideMiles.class)) {
            return clazz.cast(UserRideMilesRealmProxy.copyOrUpdate(realm, (UserRideMiles) obj, update, cache));
        } else if (clazz.equals(RK600Db.class)) {
            return clazz.cast(RK600DbRealmProxy.copyOrUpdate(realm, (RK600Db) obj, update, cache));
        } else if (clazz.equals(SimChargeProduct.class)) {
            return clazz.cast(SimChargeProductRealmProxy.copyOrUpdate(realm, (SimChargeProduct) obj, update, cache));
        } else if (clazz.equals(UserRideRecord.class)) {
            return clazz.cast(UserRideRecordRealmProxy.copyOrUpdate(realm, (UserRideRecord) obj, update, cache));
        } else if (clazz.equals(PowerStatistics.class)) {
            return clazz.cast(PowerStatisticsRealmProxy.copyOrUpdate(realm, (PowerStatistics) obj, update, cache));
        } else if (clazz.equals(MilesStatistics.class)) {
            return clazz.cast(MilesStatisticsRealmProxy.copyOrUpdate(realm, (MilesStatistics) obj, update, cache));
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return clazz.cast(TodayPowerStatisticsRealmProxy.copyOrUpdate(realm, (TodayPowerStatistics) obj, update, cache));
        } else if (clazz.equals(UserUeList.class)) {
            // The return value is whatever UserUeListRealmProxy.copyOrUpdate gives back, passed
            // through clazz.cast. Since clazz equals UserUeList.class in this branch, the cast
            // does not fail.
            return clazz.cast(UserUeListRealmProxy.copyOrUpdate(realm, (UserUeList) obj, update, cache));
        } else {
            // Thrown before the proxy is called, so nothing has been copied into realm for obj
            // when it is raised.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object to realm through its proxy's insert and, unlike copyOrUpdate, returns
     * nothing to the caller. The cache map, keyed by model object with Long values, is passed by
     * reference, so any entries the proxy adds stay visible in the map the caller supplied.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The test works on the resolved model class. An unmanaged TradePaymentOrder and a managed
        // TradePaymentOrderRealmProxy therefore both reach TradePaymentOrderRealmProxy.insert; how
        // the proxy treats an already managed object is up to it.
        if (clazz.equals(TradePaymentOrder.class)) {
            TradePaymentOrderRealmProxy.insert(realm, (TradePaymentOrder) object, cache);
        } else if (clazz.equals(AccountDetail.class)) {
            AccountDetailRealmProxy.insert(realm, (AccountDetail) object, cache);
        } else if (clazz.equals(UserMsgList.class)) {
            UserMsgListRealmProxy.insert(realm, (UserMsgList) object, cache);
        } else if (clazz.equals(Category.class)) {
            CategoryRealmProxy.insert(realm, (Category) object, cache);
        } else if (clazz.equals(RideSpeedDB.class)) {
            RideSpeedDBRealmProxy.insert(realm, (RideSpeedDB) object, cache);
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            OpenAccountEntitiesBeanRealmProxy.insert(realm, (OpenAccountEntitiesBean) object, cache);
        } else if (clazz.equals(UserInfo.class)) {
            UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
        } else if (clazz.equals(DiscountBean.class)) {
            DiscountBeanRealmProxy.insert(realm, (DiscountBean) object, cache);
        } else if (clazz.equals(TodaySpeed.class)) {
            TodaySpeedRealmProxy.insert(realm, (TodaySpeed) object, cache);
        } else if (clazz.equals(Token.class)) {
            // Worked case: for a Token object the first nine tests fail and this tenth one
            // matches. The object is then cast to Token and handed to TokenRealmProxy.insert
            // together with the caller's cache map.
            TokenRealmProxy.insert(realm, (Token) object, cache);
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            EbikeStoreEntityBeanRealmProxy.insert(realm, (EbikeStoreEntityBean) object, cache);
        } else if (clazz.equals(UeInfo.class)) {
            UeInfoRealmProxy.insert(realm, (UeInfo) object, cache);
        } else if (clazz.equals(RideMilesDB.class)) {
            RideMilesDBRealmProxy.insert(realm, (RideMilesDB) object, cache);
        } else if (clazz.equals(TodayPowers.class)) {
            TodayPowersRealmProxy.insert(realm, (TodayPowers) object, cache);
        } else if (clazz.equals(UeStatusDb.class)) {
            UeStatusDbRealmProxy.insert(realm, (UeStatusDb) object, cache);
        } else if (clazz.equals(MsgDb.class)) {
            MsgDbRealmProxy.insert(realm, (MsgDb) object, cache);
        } else if (clazz.equals(NewAddedUeDb.class)) {
            NewAddedUeDbRealmProxy.insert(realm, (NewAddedUeDb) object, cache);
        } else if (clazz.equals(RideRecordDB.class)) {
            RideRecordDBRealmProxy.insert(realm, (RideRecordDB) object, cache);
        } else if (clazz.equals(PayGood.class)) {
            PayGoodRealmProxy.insert(realm, (PayGood) object, cache);
        } else if (clazz.equals(UserRideSpeed.class)) {
            UserRideSpeedRealmProxy.insert(realm, (UserRideSpeed) object, cache);
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            RideDayStatisticDBRealmProxy.insert(realm, (RideDayStatisticDB) object, cache);
        } else if (clazz.equals(SimChargeOrder.class)) {
            SimChargeOrderRealmProxy.insert(realm, (SimChargeOrder) object, cache);
        } else if (clazz.equals(RideStatistics.class)) {
            RideStatisticsRealmProxy.insert(realm, (RideStatistics) object, cache);
        } else if (clazz.equals(RideRecordDetail.class)) {
            RideRecordDetailRealmProxy.insert(realm, (RideRecordDetail) object, cache);
        } else if (clazz.equals(User.class)) {
            UserRealmProxy.insert(realm, (User) object, cache);
        } else if (clazz.equals(UserPowerStatistics.class)) {
            UserPowerStatisticsRealmProxy.insert(realm, (UserPowerStatistics) object, cache);
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            UsedTimeStatisticsRealmProxy.insert(realm, (UsedTimeStatistics) object, cache);
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            TodaySpeedStatisticsRealmProxy.insert(realm, (TodaySpeedStatistics) object, cache);
        } else if (clazz.equals(UserRideStatistics.class)) {
            UserRideStatisticsRealmProxy.insert(realm, (UserRideStatistics) object, cache);
        } else if (clazz.equals(UeInfoDb.class)) {
            UeInfoDbRealmProxy.insert(realm, (UeInfoDb) object, cache);
        } else if (clazz.equals(FirmDb.class)) {
            FirmDbRealmProxy.insert(realm, (FirmDb) object, cache);
        } else if (clazz.equals(UserMilesStatistics.class)) {
            UserMilesStatisticsRealmProxy.insert(realm, (UserMilesStatistics) object, cache);
        } else if (clazz.equals(UserInfoDb.class)) {
            UserInfoDbRealmProxy.insert(realm, (UserInfoDb) object, cache);
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            UserUsedTimeStatisticsRealmProxy.insert(realm, (UserUsedTimeStatistics) object, cache);
        } else if (clazz.equals(UserRideMiles.class)) {
            UserRideMilesRealmProxy.insert(realm, (UserRideMiles) object, cache);
        } else if (clazz.equals(RK600Db.class)) {
            RK600DbRealmProxy.insert(realm, (RK600Db) object, cache);
        } else if (clazz.equals(SimChargeProduct.class)) {
            SimChargeProductRealmProxy.insert(realm, (SimChargeProduct) object, cache);
        } else if (clazz.equals(UserRideRecord.class)) {
            UserRideRecordRealmProxy.insert(realm, (UserRideRecord) object, cache);
        } else if (clazz.equals(PowerStatistics.class)) {
            PowerStatisticsRealmProxy.insert(realm, (PowerStatistics) object, cache);
        } else if (clazz.equals(MilesStatistics.class)) {
            MilesStatisticsRealmProxy.insert(realm, (MilesStatistics) object, cache);
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            TodayPowerStatisticsRealmProxy.insert(realm, (TodayPowerStatistics) object, cache);
        } else if (clazz.equals(UserUeList.class)) {
            // This is the last of the 42 branches. Each chain in the class lists the models in the
            // same order as the static set, which lets a maintainer compare the chains line by
            // line when adding a class.
            UserUeListRealmProxy.insert(realm, (UserUeList) object, cache);
        } else {
            // Unlike the bulk version below, this failure happens before any proxy is called, so
            // nothing is written for an unknown class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a collection that is expected to hold objects of a single model class. The class is
     * taken from the first element only, and every later element goes to that class's proxy
     * through the shared iterator. An empty collection does nothing and throws nothing. One cache
     * map, sized to the collection, is shared by the first-element insert and the bulk insert that
     * follows.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // A single iterator serves both stages. The first element is consumed below for class
        // detection, and the same iterator, already past that element, goes to the proxy's bulk
        // insert, so no element is inserted twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // objects.size() is only the initial capacity. For an empty collection the map is created
        // with capacity 0 and is never touched.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // This guard makes an empty collection a no-op. Without it, iterator.next() would throw
        // NoSuchElementException.
        if (iterator.hasNext()) {
            //  We access the first object to find the class of the objects since Collection does
            //  not have get(index).
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Worked case: a list of three TradePaymentOrder objects. The first is taken off the
            // iterator and written here through the single-object insert. The iterator still has
            // two elements, so the second chain passes it to
            // TradePaymentOrderRealmProxy.insert(realm, iterator, cache), which writes those two.
            if (clazz.equals(TradePaymentOrder.class)) {
                TradePaymentOrderRealmProxy.insert(realm, (TradePaymentOrder) object, cache);
            } else if (clazz.equals(AccountDetail.class)) {
                AccountDetailRealmProxy.insert(realm, (AccountDetail) object, cache);
            } else if (clazz.equals(UserMsgList.class)) {
                UserMsgListRealmProxy.insert(realm, (UserMsgList) object, cache);
            } else if (clazz.equals(Category.class)) {
                CategoryRealmProxy.insert(realm, (Category) object, cache);
            } else if (clazz.equals(RideSpeedDB.class)) {
                RideSpeedDBRealmProxy.insert(realm, (RideSpeedDB) object, cache);
            } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
                OpenAccountEntitiesBeanRealmProxy.insert(realm, (OpenAccountEntitiesBean) object, cache);
            } else if (clazz.equals(UserInfo.class)) {
                UserInfoRealmProxy.insert(realm, (UserInfo) object, cache);
            } else if (clazz.equals(DiscountBean.class)) {
                DiscountBeanRealmProxy.insert(realm, (DiscountBean) object, cache);
            } else if (clazz.equals(TodaySpeed.class)) {
                TodaySpeedRealmProxy.insert(realm, (TodaySpeed) object, cache);
            } else if (clazz.equals(Token.class)) {
                TokenRealmProxy.insert(realm, (Token) object, cache);
            } else if (clazz.equals(EbikeStoreEntityBean.class)) {
                EbikeStoreEntityBeanRealmProxy.insert(realm, (EbikeStoreEntityBean) object, cache);
            } else if (clazz.equals(UeInfo.class)) {
                UeInfoRealmProxy.insert(realm, (UeInfo) object, cache);
            } else if (clazz.equals(RideMilesDB.class)) {
                RideMilesDBRealmProxy.insert(realm, (RideMilesDB) object, cache);
            } else if (clazz.equals(TodayPowers.class)) {
                TodayPowersRealmProxy.insert(realm, (TodayPowers) object, cache);
            } else if (clazz.equals(UeStatusDb.class)) {
                UeStatusDbRealmProxy.insert(realm, (UeStatusDb) object, cache);
            } else if (clazz.equals(MsgDb.class)) {
                MsgDbRealmProxy.insert(realm, (MsgDb) object, cache);
            } else if (clazz.equals(NewAddedUeDb.class)) {
                NewAddedUeDbRealmProxy.insert(realm, (NewAddedUeDb) object, cache);
            } else if (clazz.equals(RideRecordDB.class)) {
                RideRecordDBRealmProxy.insert(realm, (RideRecordDB) object, cache);
            } else if (clazz.equals(PayGood.class)) {
                PayGoodRealmProxy.insert(realm, (PayGood) object, cache);
            } else if (clazz.equals(UserRideSpeed.class)) {
                UserRideSpeedRealmProxy.insert(realm, (UserRideSpeed) object, cache);
            } else if (clazz.equals(RideDayStatisticDB.class)) {
                RideDayStatisticDBRealmProxy.insert(realm, (RideDayStatisticDB) object, cache);
            } else if (clazz.equals(SimChargeOrder.class)) {
                SimChargeOrderRealmProxy.insert(realm, (SimChargeOrder) object, cache);
            } else if (clazz.equals(RideStatistics.class)) {
                RideStatisticsRealmProxy.insert(realm, (RideStatistics) object, cache);
            } else if (clazz.equals(RideRecordDetail.class)) {
                RideRecordDetailRealmProxy.insert(realm, (RideRecordDetail) object, cache);
            } else if (clazz.equals(User.class)) {
                // The branch is chosen from the first element alone, and the remaining elements
                // are not checked. In a list that starts with a User, every later element is
                // handed to the User proxy's bulk insert, whatever its class.
                UserRealmProxy.insert(realm, (User) object, cache);
            } else if (clazz.equals(UserPowerStatistics.class)) {
                UserPowerStatisticsRealmProxy.insert(realm, (UserPowerStatistics) object, cache);
            } else if (clazz.equals(UsedTimeStatistics.class)) {
                UsedTimeStatisticsRealmProxy.insert(realm, (UsedTimeStatistics) object, cache);
            } else if (clazz.equals(TodaySpeedStatistics.class)) {
                TodaySpeedStatisticsRealmProxy.insert(realm, (TodaySpeedStatistics) object, cache);
            } else if (clazz.equals(UserRideStatistics.class)) {
                UserRideStatisticsRealmProxy.insert(realm, (UserRideStatistics) object, cache);
            } else if (clazz.equals(UeInfoDb.class)) {
                UeInfoDbRealmProxy.insert(realm, (UeInfoDb) object, cache);
            } else if (clazz.equals(FirmDb.class)) {
                FirmDbRealmProxy.insert(realm, (FirmDb) object, cache);
            } else if (clazz.equals(UserMilesStatistics.class)) {
                UserMilesStatisticsRealmProxy.insert(realm, (UserMilesStatistics) object, cache);
            } else if (clazz.equals(UserInfoDb.class)) {
                UserInfoDbRealmProxy.insert(realm, (UserInfoDb) object, cache);
            } else if (clazz.equals(UserUsedTimeStatistics.class)) {
                UserUsedTimeStatisticsRealmProxy.insert(realm, (UserUsedTimeStatistics) object, cache);
            } else if (clazz.equals(UserRideMiles.class)) {
                UserRideMilesRealmProxy.insert(realm, (UserRideMiles) object, cache);
            } else if (clazz.equals(RK600Db.class)) {
                RK600DbRealmProxy.insert(realm, (RK600Db) object, cache);
            } else if (clazz.equals(SimChargeProduct.class)) {
                SimChargeProductRealmProxy.insert(realm, (SimChargeProduct) object, cache);
            } else if (clazz.equals(UserRideRecord.class)) {
                UserRideRecordRealmProxy.insert(realm, (UserRideRecord) object, cache);
            } else if (clazz.equals(PowerStatistics.class)) {
                PowerStatisticsRealmProxy.insert(realm, (PowerStatistics) object, cache);
            } else if (clazz.equals(MilesStatistics.class)) {
                MilesStatisticsRealmProxy.insert(realm, (MilesStatistics) object, cache);
            } else if (clazz.equals(TodayPowerStatistics.class)) {
                TodayPowerStatisticsRealmProxy.insert(realm, (TodayPowerStatistics) object, cache);
            } else if (clazz.equals(UserUeList.class)) {
                // This ends the first-element chain. For a UserUeList collection this call writes
                // element one, and the chain below writes the rest.
                UserUeListRealmProxy.insert(realm, (UserUeList) object, cache);
            } else {
                // An unknown first element throws before anything is written. The rest of the
                // iterator is left unread.
                throw getMissingProxyClassException(clazz);
            }

            // Skipped for a one-element collection, so the bulk method runs only when at least one
            // more element remains. The class test is repeated because a different overload,
            // insert(Realm, Iterator, Map), is now needed on the same proxy.
            if (iterator.hasNext()) {
                if (clazz.equals(TradePaymentOrder.class)) {
                    // This overload receives the iterator itself rather than a collection. The
                    // proxy therefore continues from the second element and consumes the rest; the
                    // first element is not seen again.
                    TradePaymentOrderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AccountDetail.class)) {
                    AccountDetailRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserMsgList.class)) {
                    UserMsgListRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Category.class)) {
                    CategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RideSpeedDB.class)) {
                    RideSpeedDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
                    OpenAccountEntitiesBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserInfo.class)) {
                    UserInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DiscountBean.class)) {
                    DiscountBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TodaySpeed.class)) {
                    TodaySpeedRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Token.class)) {
                    TokenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(EbikeStoreEntityBean.class)) {
                    EbikeStoreEntityBeanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UeInfo.class)) {
                    UeInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RideMilesDB.class)) {
                    RideMilesDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TodayPowers.class)) {
                    TodayPowersRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UeStatusDb.class)) {
                    UeStatusDbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MsgDb.class)) {
                    MsgDbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(NewAddedUeDb.class)) {
                    NewAddedUeDbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RideRecordDB.class)) {
                    RideRecordDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PayGood.class)) {
                    PayGoodRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserRideSpeed.class)) {
                    UserRideSpeedRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RideDayStatisticDB.class)) {
                    RideDayStatisticDBRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SimChargeOrder.class)) {
                    SimChargeOrderRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RideStatistics.class)) {
                    RideStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RideRecordDetail.class)) {
                    RideRecordDetailRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    // Each bulk branch reuses the cache map that the first insert was given. Any
                    // entries the first call put into it are present while the remaining elements
                    // are written.
                    UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserPowerStatistics.class)) {
                    UserPowerStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UsedTimeStatistics.class)) {
                    UsedTimeStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TodaySpeedStatistics.class)) {
                    TodaySpeedStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserRideStatistics.class)) {
                    UserRideStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UeInfoDb.class)) {
                    UeInfoDbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FirmDb.class)) {
                    FirmDbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserMilesStatistics.class)) {
                    UserMilesStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserInfoDb.class)) {
                    UserInfoDbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserUsedTimeStatistics.class)) {
                    UserUsedTimeStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserRideMiles.class)) {
                    UserRideMilesRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RK600Db.class)) {
                    RK600DbRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SimChargeProduct.class)) {
                    SimChargeProductRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserRideRecord.class)) {
                    UserRideRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(PowerStatistics.class)) {
                    PowerStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MilesStatistics.class)) {
                    MilesStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TodayPowerStatistics.class)) {
                    TodayPowerStatisticsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(UserUeList.class)) {
                    UserUeListRealmProxy.insert(realm, iterator, cache);
                } else {
                    // The two chains must list the same classes. A class that appeared in the
                    // first chain but not in this one would have its first element written and
                    // then throw here for the rest.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Works like the single-object insert but calls each proxy's insertOrUpdate instead. Whether
     * an object that matches a stored one is overwritten or added is left to the proxy. Nothing is
     * returned, and the cache map is passed through by reference.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel,Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Class resolution matches the one in insert: managed and unmanaged TradePaymentOrder
        // objects both arrive here, and no checkClass call comes before this chain.
        if (clazz.equals(TradePaymentOrder.class)) {
            TradePaymentOrderRealmProxy.insertOrUpdate(realm, (TradePaymentOrder) obj, cache);
        } else if (clazz.equals(AccountDetail.class)) {
            AccountDetailRealmProxy.insertOrUpdate(realm, (AccountDetail) obj, cache);
        } else if (clazz.equals(UserMsgList.class)) {
            UserMsgListRealmProxy.insertOrUpdate(realm, (UserMsgList) obj, cache);
        } else if (clazz.equals(Category.class)) {
            CategoryRealmProxy.insertOrUpdate(realm, (Category) obj, cache);
        } else if (clazz.equals(RideSpeedDB.class)) {
            RideSpeedDBRealmProxy.insertOrUpdate(realm, (RideSpeedDB) obj, cache);
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            OpenAccountEntitiesBeanRealmProxy.insertOrUpdate(realm, (OpenAccountEntitiesBean) obj, cache);
        } else if (clazz.equals(UserInfo.class)) {
            UserInfoRealmProxy.insertOrUpdate(realm, (UserInfo) obj, cache);
        } else if (clazz.equals(DiscountBean.class)) {
            DiscountBeanRealmProxy.insertOrUpdate(realm, (DiscountBean) obj, cache);
        } else if (clazz.equals(TodaySpeed.class)) {
            TodaySpeedRealmProxy.insertOrUpdate(realm, (TodaySpeed) obj, cache);
        } else if (clazz.equals(Token.class)) {
            TokenRealmProxy.insertOrUpdate(realm, (Token) obj, cache);
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            EbikeStoreEntityBeanRealmProxy.insertOrUpdate(realm, (EbikeStoreEntityBean) obj, cache);
        } else if (clazz.equals(UeInfo.class)) {
            UeInfoRealmProxy.insertOrUpdate(realm, (UeInfo) obj, cache);
        } else if (clazz.equals(RideMilesDB.class)) {
            RideMilesDBRealmProxy.insertOrUpdate(realm, (RideMilesDB) obj, cache);
        } else if (clazz.equals(TodayPowers.class)) {
            TodayPowersRealmProxy.insertOrUpdate(realm, (TodayPowers) obj, cache);
        } else if (clazz.equals(UeStatusDb.class)) {
            UeStatusDbRealmProxy.insertOrUpdate(realm, (UeStatusDb) obj, cache);
        } else if (clazz.equals(MsgDb.class)) {
            MsgDbRealmProxy.insertOrUpdate(realm, (MsgDb) obj, cache);
        } else if (clazz.equals(NewAddedUeDb.class)) {
            NewAddedUeDbRealmProxy.insertOrUpdate(realm, (NewAddedUeDb) obj, cache);
        } else if (clazz.equals(RideRecordDB.class)) {
            RideRecordDBRealmProxy.insertOrUpdate(realm, (RideRecordDB) obj, cache);
        } else if (clazz.equals(PayGood.class)) {
            PayGoodRealmProxy.insertOrUpdate(realm, (PayGood) obj, cache);
        } else if (clazz.equals(UserRideSpeed.class)) {
            UserRideSpeedRealmProxy.insertOrUpdate(realm, (UserRideSpeed) obj, cache);
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            RideDayStatisticDBRealmProxy.insertOrUpdate(realm, (RideDayStatisticDB) obj, cache);
        } else if (clazz.equals(SimChargeOrder.class)) {
            SimChargeOrderRealmProxy.insertOrUpdate(realm, (SimChargeOrder) obj, cache);
        } else if (clazz.equals(RideStatistics.class)) {
            RideStatisticsRealmProxy.insertOrUpdate(realm, (RideStatistics) obj, cache);
        } else if (clazz.equals(RideRecordDetail.class)) {
            RideRecordDetailRealmProxy.insertOrUpdate(realm, (RideRecordDetail) obj, cache);
        } else if (clazz.equals(User.class)) {
            // Dispatch checks neither whether obj is managed nor which realm it belongs to. The
            // (User) cast relies only on clazz having been resolved from obj itself, so it cannot
            // fail here.
            UserRealmProxy.insertOrUpdate(realm, (User) obj, cache);
        } else if (clazz.equals(UserPowerStatistics.class)) {
            UserPowerStatisticsRealmProxy.insertOrUpdate(realm, (UserPowerStatistics) obj, cache);
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            UsedTimeStatisticsRealmProxy.insertOrUpdate(realm, (UsedTimeStatistics) obj, cache);
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            TodaySpeedStatisticsRealmProxy.insertOrUpdate(realm, (TodaySpeedStatistics) obj, cache);
        } else if (clazz.equals(UserRideStatistics.class)) {
            UserRideStatisticsRealmProxy.insertOrUpdate(realm, (UserRideStatistics) obj, cache);
        } else if (clazz.equals(UeInfoDb.class)) {
            UeInfoDbRealmProxy.insertOrUpdate(realm, (UeInfoDb) obj, cache);
        } else if (clazz.equals(FirmDb.class)) {
            FirmDbRealmProxy.insertOrUpdate(realm, (FirmDb) obj, cache);
        } else if (clazz.equals(UserMilesStatistics.class)) {
            UserMilesStatisticsRealmProxy.insertOrUpdate(realm, (UserMilesStatistics) obj, cache);
        } else if (clazz.equals(UserInfoDb.class)) {
            UserInfoDbRealmProxy.insertOrUpdate(realm, (UserInfoDb) obj, cache);
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            UserUsedTimeStatisticsRealmProxy.insertOrUpdate(realm, (UserUsedTimeStatistics) obj, cache);
        } else if (clazz.equals(UserRideMiles.class)) {
            UserRideMilesRealmProxy.insertOrUpdate(realm, (UserRideMiles) obj, cache);
        } else if (clazz.equals(RK600Db.class)) {
            RK600DbRealmProxy.insertOrUpdate(realm, (RK600Db) obj, cache);
        } else if (clazz.equals(SimChargeProduct.class)) {
            SimChargeProductRealmProxy.insertOrUpdate(realm, (SimChargeProduct) obj, cache);
        } else if (clazz.equals(UserRideRecord.class)) {
            UserRideRecordRealmProxy.insertOrUpdate(realm, (UserRideRecord) obj, cache);
        } else if (clazz.equals(PowerStatistics.class)) {
            PowerStatisticsRealmProxy.insertOrUpdate(realm, (PowerStatistics) obj, cache);
        } else if (clazz.equals(MilesStatistics.class)) {
            MilesStatisticsRealmProxy.insertOrUpdate(realm, (MilesStatistics) obj, cache);
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            TodayPowerStatisticsRealmProxy.insertOrUpdate(realm, (TodayPowerStatistics) obj, cache);
        } else if (clazz.equals(UserUeList.class)) {
            UserUeListRealmProxy.insertOrUpdate(realm, (UserUeList) obj, cache);
        } else {
            // As in insert, this throws before any proxy is called, so an unknown object leaves
            // realm untouched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the bulk insert, but sends both the first element and the rest to the insertOrUpdate
     * methods. The same preconditions hold: the collection should hold one model class, its first
     * element chooses the proxy for all elements, and an empty collection does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // As in insert, one iterator serves both stages, so the element consumed for class
        // detection is not passed again to the bulk call.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The map is shared between the single-object call and the iterator call. A separate map
        // per stage would hide the first call's entries from the second.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // The hasNext guard keeps next() from throwing NoSuchElementException on an empty
        // collection.
        if (iterator.hasNext()) {
            //  We access the first object to find the class of the objects since Collection does
            //  not have get(index).
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Worked case: a two-element list of UserUeList objects. The first element goes
            // through all 42 tests of this chain. hasNext is then true, so the second chain runs
            // its 42 tests again and reaches UserUeListRealmProxy.insertOrUpdate(realm, iterator,
            // cache), which handles the single remaining element.
            if (clazz.equals(TradePaymentOrder.class)) {
                TradePaymentOrderRealmProxy.insertOrUpdate(realm, (TradePaymentOrder) object, cache);
            } else if (clazz.equals(AccountDetail.class)) {
                AccountDetailRealmProxy.insertOrUpdate(realm, (AccountDetail) object, cache);
            } else if (clazz.equals(UserMsgList.class)) {
                UserMsgListRealmProxy.insertOrUpdate(realm, (UserMsgList) object, cache);
            } else if (clazz.equals(Category.class)) {
                CategoryRealmProxy.insertOrUpdate(realm, (Category) object, cache);
            } else if (clazz.equals(RideSpeedDB.class)) {
                RideSpeedDBRealmProxy.insertOrUpdate(realm, (RideSpeedDB) object, cache);
            } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
                OpenAccountEntitiesBeanRealmProxy.insertOrUpdate(realm, (OpenAccountEntitiesBean) object, cache);
            } else if (clazz.equals(UserInfo.class)) {
                UserInfoRealmProxy.insertOrUpdate(realm, (UserInfo) object, cache);
            } else if (clazz.equals(DiscountBean.class)) {
                DiscountBeanRealmProxy.insertOrUpdate(realm, (DiscountBean) object, cache);
            } else if (clazz.equals(TodaySpeed.class)) {
                TodaySpeedRealmProxy.insertOrUpdate(realm, (TodaySpeed) object, cache);
            } else if (clazz.equals(Token.class)) {
                TokenRealmProxy.insertOrUpdate(realm, (Token) object, cache);
            } else if (clazz.equals(EbikeStoreEntityBean.class)) {
                EbikeStoreEntityBeanRealmProxy.insertOrUpdate(realm, (EbikeStoreEntityBean) object, cache);
            } else if (clazz.equals(UeInfo.class)) {
                UeInfoRealmProxy.insertOrUpdate(realm, (UeInfo) object, cache);
            } else if (clazz.equals(RideMilesDB.class)) {
                RideMilesDBRealmProxy.insertOrUpdate(realm, (RideMilesDB) object, cache);
            } else if (clazz.equals(TodayPowers.class)) {
                TodayPowersRealmProxy.insertOrUpdate(realm, (TodayPowers) object, cache);
            } else if (clazz.equals(UeStatusDb.class)) {
                UeStatusDbRealmProxy.insertOrUpdate(realm, (UeStatusDb) object, cache);
            } else if (clazz.equals(MsgDb.class)) {
                MsgDbRealmProxy.insertOrUpdate(realm, (MsgDb) object, cache);
            } else if (clazz.equals(NewAddedUeDb.class)) {
                NewAddedUeDbRealmProxy.insertOrUpdate(realm, (NewAddedUeDb) object, cache);
            } else if (clazz.equals(RideRecordDB.class)) {
                RideRecordDBRealmProxy.insertOrUpdate(realm, (RideRecordDB) object, cache);
            } else if (clazz.equals(PayGood.class)) {
                PayGoodRealmProxy.insertOrUpdate(realm, (PayGood) object, cache);
            } else if (clazz.equals(UserRideSpeed.class)) {
                UserRideSpeedRealmProxy.insertOrUpdate(realm, (UserRideSpeed) object, cache);
            } else if (clazz.equals(RideDayStatisticDB.class)) {
                RideDayStatisticDBRealmProxy.insertOrUpdate(realm, (RideDayStatisticDB) object, cache);
            } else if (clazz.equals(SimChargeOrder.class)) {
                SimChargeOrderRealmProxy.insertOrUpdate(realm, (SimChargeOrder) object, cache);
            } else if (clazz.equals(RideStatistics.class)) {
                RideStatisticsRealmProxy.insertOrUpdate(realm, (RideStatistics) object, cache);
            } else if (clazz.equals(RideRecordDetail.class)) {
                RideRecordDetailRealmProxy.insertOrUpdate(realm, (RideRecordDetail) object, cache);
            } else if (clazz.equals(User.class)) {
                UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
            } else if (clazz.equals(UserPowerStatistics.class)) {
                UserPowerStatisticsRealmProxy.insertOrUpdate(realm, (UserPowerStatistics) object, cache);
            } else if (clazz.equals(UsedTimeStatistics.class)) {
                UsedTimeStatisticsRealmProxy.insertOrUpdate(realm, (UsedTimeStatistics) object, cache);
            } else if (clazz.equals(TodaySpeedStatistics.class)) {
                TodaySpeedStatisticsRealmProxy.insertOrUpdate(realm, (TodaySpeedStatistics) object, cache);
            } else if (clazz.equals(UserRideStatistics.class)) {
                UserRideStatisticsRealmProxy.insertOrUpdate(realm, (UserRideStatistics) object, cache);
            } else if (clazz.equals(UeInfoDb.class)) {
                UeInfoDbRealmProxy.insertOrUpdate(realm, (UeInfoDb) object, cache);
            } else if (clazz.equals(FirmDb.class)) {
                FirmDbRealmProxy.insertOrUpdate(realm, (FirmDb) object, cache);
            } else if (clazz.equals(UserMilesStatistics.class)) {
                UserMilesStatisticsRealmProxy.insertOrUpdate(realm, (UserMilesStatistics) object, cache);
            } else if (clazz.equals(UserInfoDb.class)) {
                UserInfoDbRealmProxy.insertOrUpdate(realm, (UserInfoDb) object, cache);
            } else if (clazz.equals(UserUsedTimeStatistics.class)) {
                UserUsedTimeStatisticsRealmProxy.insertOrUpdate(realm, (UserUsedTimeStatistics) object, cache);
            } else if (clazz.equals(UserRideMiles.class)) {
                UserRideMilesRealmProxy.insertOrUpdate(realm, (UserRideMiles) object, cache);
            } else if (clazz.equals(RK600Db.class)) {
                RK600DbRealmProxy.insertOrUpdate(realm, (RK600Db) object, cache);
            } else if (clazz.equals(SimChargeProduct.class)) {
                SimChargeProductRealmProxy.insertOrUpdate(realm, (SimChargeProduct) object, cache);
            } else if (clazz.equals(UserRideRecord.class)) {
                UserRideRecordRealmProxy.insertOrUpdate(realm, (UserRideRecord) object, cache);
            } else if (clazz.equals(PowerStatistics.class)) {
                PowerStatisticsRealmProxy.insertOrUpdate(realm, (PowerStatistics) object, cache);
            } else if (clazz.equals(MilesStatistics.class)) {
                MilesStatisticsRealmProxy.insertOrUpdate(realm, (MilesStatistics) object, cache);
            } else if (clazz.equals(TodayPowerStatistics.class)) {
                TodayPowerStatisticsRealmProxy.insertOrUpdate(realm, (TodayPowerStatistics) object, cache);
            } else if (clazz.equals(UserUeList.class)) {
                UserUeListRealmProxy.insertOrUpdate(realm, (UserUeList) object, cache);
            } else {
                // Thrown before the iterator advances any further, so the remaining elements stay
                // unread and nothing is written for the first one.
                throw getMissingProxyClassException(clazz);
            }

            // For a single-element collection this block is skipped, and only the call above runs.
            if (iterator.hasNext()) {
                if (clazz.equals(TradePaymentOrder.class)) {
                    // The iterator passed here is already past the first element, so this call
                    // sees the collection from its second element onward.
                    TradePaymentOrderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AccountDetail.class)) {
                    AccountDetailRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserMsgList.class)) {
                    UserMsgListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Category.class)) {
                    CategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RideSpeedDB.class)) {
                    RideSpeedDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
                    OpenAccountEntitiesBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserInfo.class)) {
                    UserInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DiscountBean.class)) {
                    DiscountBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TodaySpeed.class)) {
                    TodaySpeedRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Token.class)) {
                    TokenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(EbikeStoreEntityBean.class)) {
                    EbikeStoreEntityBeanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UeInfo.class)) {
                    UeInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RideMilesDB.class)) {
                    RideMilesDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TodayPowers.class)) {
                    TodayPowersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UeStatusDb.class)) {
                    UeStatusDbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MsgDb.class)) {
                    MsgDbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(NewAddedUeDb.class)) {
                    NewAddedUeDbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RideRecordDB.class)) {
                    RideRecordDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PayGood.class)) {
                    PayGoodRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserRideSpeed.class)) {
                    UserRideSpeedRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RideDayStatisticDB.class)) {
                    RideDayStatisticDBRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SimChargeOrder.class)) {
                    SimChargeOrderRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RideStatistics.class)) {
                    RideStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RideRecordDetail.class)) {
                    RideRecordDetailRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(User.class)) {
                    UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserPowerStatistics.class)) {
                    UserPowerStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UsedTimeStatistics.class)) {
                    UsedTimeStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TodaySpeedStatistics.class)) {
                    TodaySpeedStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserRideStatistics.class)) {
                    UserRideStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UeInfoDb.class)) {
                    UeInfoDbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FirmDb.class)) {
                    FirmDbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserMilesStatistics.class)) {
                    UserMilesStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserInfoDb.class)) {
                    UserInfoDbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserUsedTimeStatistics.class)) {
                    UserUsedTimeStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserRideMiles.class)) {
                    UserRideMilesRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RK600Db.class)) {
                    RK600DbRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SimChargeProduct.class)) {
                    SimChargeProductRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserRideRecord.class)) {
                    UserRideRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(PowerStatistics.class)) {
                    PowerStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MilesStatistics.class)) {
                    MilesStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TodayPowerStatistics.class)) {
                    TodayPowerStatisticsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(UserUeList.class)) {
                    // This is the last bulk branch. After it returns, the method ends without
                    // checking whether the proxy consumed every remaining element.
                    UserUeListRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Turns a JSONObject into an object of clazz inside realm by delegating to the proxy,
     * forwarding update unchanged; a JSONException from the proxy propagates to the caller. Unlike
     * copyOrUpdate, the caller names the class directly, so there is no instance to resolve, and
     * checkClass can run first.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // checkClass runs before any proxy is called, so a rejected class fails without the JSON
        // being read.
        checkClass(clazz);

        if (clazz.equals(TradePaymentOrder.class)) {
            // The mediator never reads json. Which keys are used, and what happens when a key is
            // missing, is left entirely to TradePaymentOrderRealmProxy.
            return clazz.cast(TradePaymentOrderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AccountDetail.class)) {
            return clazz.cast(AccountDetailRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserMsgList.class)) {
            return clazz.cast(UserMsgListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Category.class)) {
            return clazz.cast(CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RideSpeedDB.class)) {
            return clazz.cast(RideSpeedDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return clazz.cast(OpenAccountEntitiesBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(UserInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DiscountBean.class)) {
            return clazz.cast(DiscountBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TodaySpeed.class)) {
            return clazz.cast(TodaySpeedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Token.class)) {
            return clazz.cast(TokenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return clazz.cast(EbikeStoreEntityBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UeInfo.class)) {
            return clazz.cast(UeInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RideMilesDB.class)) {
            return clazz.cast(RideMilesDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TodayPowers.class)) {
            return clazz.cast(TodayPowersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UeStatusDb.class)) {
            return clazz.cast(UeStatusDbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MsgDb.class)) {
            // clazz.cast turns the proxy's MsgDb result into E. Because clazz equals MsgDb.class
            // in this branch, the cast succeeds for any MsgDb and returns null unchanged if the
            // proxy returns null.
            return clazz.cast(MsgDbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return clazz.cast(NewAddedUeDbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RideRecordDB.class)) {
            return clazz.cast(RideRecordDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PayGood.class)) {
            return clazz.cast(PayGoodRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserRideSpeed.class)) {
            return clazz.cast(UserRideSpeedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return clazz.cast(RideDayStatisticDBRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SimChargeOrder.class)) {
            return clazz.cast(SimChargeOrderRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RideStatistics.class)) {
            return clazz.cast(RideStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RideRecordDetail.class)) {
            return clazz.cast(RideRecordDetailRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(User.class)) {
            return clazz.cast(UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return clazz.cast(UserPowerStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return clazz.cast(UsedTimeStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return clazz.cast(TodaySpeedStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserRideStatistics.class)) {
            return clazz.cast(UserRideStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UeInfoDb.class)) {
            return clazz.cast(UeInfoDbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FirmDb.class)) {
            return clazz.cast(FirmDbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return clazz.cast(UserMilesStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserInfoDb.class)) {
            return clazz.cast(UserInfoDbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return clazz.cast(UserUsedTimeStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserRideMiles.class)) {
            return clazz.cast(UserRideMilesRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RK600Db.class)) {
            return clazz.cast(RK600DbRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SimChargeProduct.class)) {
            return clazz.cast(SimChargeProductRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserRideRecord.class)) {
            return clazz.cast(UserRideRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(PowerStatistics.class)) {
            return clazz.cast(PowerStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(MilesStatistics.class)) {
            return clazz.cast(MilesStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return clazz.cast(TodayPowerStatisticsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(UserUeList.class)) {
            // For UserUeList the JSON path is the same as for every other class: one comparison
            // chain, one proxy call and one cast, with the result returned directly.
            return clazz.cast(UserUeListRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unlisted class throws here without json being touched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from an android.util.JsonReader that the caller has positioned,
     * delegating to the proxy's createUsingJsonStream. This signature has no update flag, unlike
     * the JSONObject path. An IOException from reading propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // Checked before the reader is handed to any proxy, so a rejected clazz leaves the stream
        // position where the caller put it.
        checkClass(clazz);

        if (clazz.equals(TradePaymentOrder.class)) {
            // The mediator neither advances nor closes the reader. Where the reader ends up after
            // the call, and where it must start, are set by the proxy.
            return clazz.cast(TradePaymentOrderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AccountDetail.class)) {
            return clazz.cast(AccountDetailRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserMsgList.class)) {
            return clazz.cast(UserMsgListRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Category.class)) {
            return clazz.cast(CategoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RideSpeedDB.class)) {
            return clazz.cast(RideSpeedDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return clazz.cast(OpenAccountEntitiesBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(UserInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DiscountBean.class)) {
            return clazz.cast(DiscountBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TodaySpeed.class)) {
            return clazz.cast(TodaySpeedRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Token.class)) {
            return clazz.cast(TokenRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return clazz.cast(EbikeStoreEntityBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UeInfo.class)) {
            return clazz.cast(UeInfoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RideMilesDB.class)) {
            return clazz.cast(RideMilesDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TodayPowers.class)) {
            return clazz.cast(TodayPowersRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UeStatusDb.class)) {
            return clazz.cast(UeStatusDbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MsgDb.class)) {
            return clazz.cast(MsgDbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return clazz.cast(NewAddedUeDbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RideRecordDB.class)) {
            return clazz.cast(RideRecordDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PayGood.class)) {
            return clazz.cast(PayGoodRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserRideSpeed.class)) {
            return clazz.cast(UserRideSpeedRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return clazz.cast(RideDayStatisticDBRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SimChargeOrder.class)) {
            return clazz.cast(SimChargeOrderRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RideStatistics.class)) {
            return clazz.cast(RideStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RideRecordDetail.class)) {
            return clazz.cast(RideRecordDetailRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(User.class)) {
            // clazz must name the type of the value at the reader's position. The mediator has no
            // way to check that the JSON actually describes a User; it only picks UserRealmProxy.
            return clazz.cast(UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return clazz.cast(UserPowerStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return clazz.cast(UsedTimeStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return clazz.cast(TodaySpeedStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserRideStatistics.class)) {
            return clazz.cast(UserRideStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UeInfoDb.class)) {
            return clazz.cast(UeInfoDbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FirmDb.class)) {
            return clazz.cast(FirmDbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return clazz.cast(UserMilesStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserInfoDb.class)) {
            return clazz.cast(UserInfoDbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return clazz.cast(UserUsedTimeStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserRideMiles.class)) {
            return clazz.cast(UserRideMilesRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RK600Db.class)) {
            return clazz.cast(RK600DbRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SimChargeProduct.class)) {
            return clazz.cast(SimChargeProductRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserRideRecord.class)) {
            return clazz.cast(UserRideRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(PowerStatistics.class)) {
            return clazz.cast(PowerStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(MilesStatistics.class)) {
            return clazz.cast(MilesStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return clazz.cast(TodayPowerStatisticsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(UserUeList.class)) {
            return clazz.cast(UserUeListRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // As with the JSONObject path, this throws before any read, so the stream is left as
            // the caller gave it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Asks the proxy for a detached copy of realmObject. It passes 0 as the starting depth and
     * maxDepth as the limit, together with a cache map whose values are CacheData entries. The
     * proxy chooses what is copied and how deep it goes.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // clazz here is always the superclass, with no instanceof check, so realmObject is
        // expected to be a proxy. A managed TradePaymentOrderRealmProxy resolves to
        // TradePaymentOrder and matches this first test. A plain TradePaymentOrder would instead
        // resolve to whatever TradePaymentOrder extends.
        if (clazz.equals(TradePaymentOrder.class)) {
            // The literal 0 is the depth of realmObject itself. maxDepth is passed separately so
            // the proxy can compare the current depth against it.
            return clazz.cast(TradePaymentOrderRealmProxy.createDetachedCopy((TradePaymentOrder) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AccountDetail.class)) {
            return clazz.cast(AccountDetailRealmProxy.createDetachedCopy((AccountDetail) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserMsgList.class)) {
            return clazz.cast(UserMsgListRealmProxy.createDetachedCopy((UserMsgList) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Category.class)) {
            return clazz.cast(CategoryRealmProxy.createDetachedCopy((Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RideSpeedDB.class)) {
            return clazz.cast(RideSpeedDBRealmProxy.createDetachedCopy((RideSpeedDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(OpenAccountEntitiesBean.class)) {
            return clazz.cast(OpenAccountEntitiesBeanRealmProxy.createDetachedCopy((OpenAccountEntitiesBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserInfo.class)) {
            return clazz.cast(UserInfoRealmProxy.createDetachedCopy((UserInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DiscountBean.class)) {
            return clazz.cast(DiscountBeanRealmProxy.createDetachedCopy((DiscountBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TodaySpeed.class)) {
            return clazz.cast(TodaySpeedRealmProxy.createDetachedCopy((TodaySpeed) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Token.class)) {
            return clazz.cast(TokenRealmProxy.createDetachedCopy((Token) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(EbikeStoreEntityBean.class)) {
            return clazz.cast(EbikeStoreEntityBeanRealmProxy.createDetachedCopy((EbikeStoreEntityBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UeInfo.class)) {
            return clazz.cast(UeInfoRealmProxy.createDetachedCopy((UeInfo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RideMilesDB.class)) {
            return clazz.cast(RideMilesDBRealmProxy.createDetachedCopy((RideMilesDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TodayPowers.class)) {
            return clazz.cast(TodayPowersRealmProxy.createDetachedCopy((TodayPowers) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UeStatusDb.class)) {
            return clazz.cast(UeStatusDbRealmProxy.createDetachedCopy((UeStatusDb) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MsgDb.class)) {
            return clazz.cast(MsgDbRealmProxy.createDetachedCopy((MsgDb) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(NewAddedUeDb.class)) {
            return clazz.cast(NewAddedUeDbRealmProxy.createDetachedCopy((NewAddedUeDb) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RideRecordDB.class)) {
            return clazz.cast(RideRecordDBRealmProxy.createDetachedCopy((RideRecordDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PayGood.class)) {
            return clazz.cast(PayGoodRealmProxy.createDetachedCopy((PayGood) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserRideSpeed.class)) {
            return clazz.cast(UserRideSpeedRealmProxy.createDetachedCopy((UserRideSpeed) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RideDayStatisticDB.class)) {
            return clazz.cast(RideDayStatisticDBRealmProxy.createDetachedCopy((RideDayStatisticDB) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SimChargeOrder.class)) {
            return clazz.cast(SimChargeOrderRealmProxy.createDetachedCopy((SimChargeOrder) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RideStatistics.class)) {
            return clazz.cast(RideStatisticsRealmProxy.createDetachedCopy((RideStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RideRecordDetail.class)) {
            return clazz.cast(RideRecordDetailRealmProxy.createDetachedCopy((RideRecordDetail) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(User.class)) {
            // The cache map is passed by reference, so entries added by the User proxy remain in
            // the caller's map after return. A caller copying several objects can therefore pass
            // the same map each time.
            return clazz.cast(UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserPowerStatistics.class)) {
            return clazz.cast(UserPowerStatisticsRealmProxy.createDetachedCopy((UserPowerStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UsedTimeStatistics.class)) {
            return clazz.cast(UsedTimeStatisticsRealmProxy.createDetachedCopy((UsedTimeStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TodaySpeedStatistics.class)) {
            return clazz.cast(TodaySpeedStatisticsRealmProxy.createDetachedCopy((TodaySpeedStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserRideStatistics.class)) {
            return clazz.cast(UserRideStatisticsRealmProxy.createDetachedCopy((UserRideStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UeInfoDb.class)) {
            return clazz.cast(UeInfoDbRealmProxy.createDetachedCopy((UeInfoDb) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FirmDb.class)) {
            return clazz.cast(FirmDbRealmProxy.createDetachedCopy((FirmDb) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserMilesStatistics.class)) {
            return clazz.cast(UserMilesStatisticsRealmProxy.createDetachedCopy((UserMilesStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserInfoDb.class)) {
            return clazz.cast(UserInfoDbRealmProxy.createDetachedCopy((UserInfoDb) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserUsedTimeStatistics.class)) {
            return clazz.cast(UserUsedTimeStatisticsRealmProxy.createDetachedCopy((UserUsedTimeStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserRideMiles.class)) {
            return clazz.cast(UserRideMilesRealmProxy.createDetachedCopy((UserRideMiles) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RK600Db.class)) {
            return clazz.cast(RK600DbRealmProxy.createDetachedCopy((RK600Db) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SimChargeProduct.class)) {
            return clazz.cast(SimChargeProductRealmProxy.createDetachedCopy((SimChargeProduct) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserRideRecord.class)) {
            return clazz.cast(UserRideRecordRealmProxy.createDetachedCopy((UserRideRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PowerStatistics.class)) {
            return clazz.cast(PowerStatisticsRealmProxy.createDetachedCopy((PowerStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(MilesStatistics.class)) {
            return clazz.cast(MilesStatisticsRealmProxy.createDetachedCopy((MilesStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TodayPowerStatistics.class)) {
            return clazz.cast(TodayPowerStatisticsRealmProxy.createDetachedCopy((TodayPowerStatistics) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(UserUeList.class)) {
            // The copy is returned through clazz.cast, so its static type is E even though the
            // proxy method is declared to return UserUeList.
            return clazz.cast(UserUeListRealmProxy.createDetachedCopy((UserUeList) realmObject, 0, maxDepth, cache));
        } else {
            // Also reached when realmObject is not a proxy and its superclass is not one of the
            // listed model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports true unconditionally. It takes no input and reads no state, so the answer is fixed
     * for this class.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
