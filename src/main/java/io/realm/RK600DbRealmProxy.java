/*
 * Binds the RK600Db model to a Realm table of six nullable string columns, so reads and writes on
 * a managed instance go straight to its database row. Column positions are looked up by name from
 * the live schema into RK600DbColumnInfo. Every accessor reaches them through the shared
 * ProxyState, which realm$injectObjectContext must fill before the constructor or any accessor
 * runs. Static helpers build managed objects from JSON objects, JSON streams or unmanaged
 * instances, write rows directly through native table calls for inserts, and turn a managed row
 * back into an unmanaged object. Identity is the triple of Realm path, table name and row index,
 * which equals and hashCode both use.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dalbetia.rkserverapi.po.RK600Db;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one managed row: accessors read and write through proxyState and
 * columnInfo rather than through Java fields.
 */
public class RK600DbRealmProxy extends RK600Db implements RealmObjectProxy, RK600DbRealmProxyInterface {

    /**
     * Holds the column index of each persisted property for one schema, so accessors can address
     * cells by number instead of by name.
     */
    static final class RK600DbColumnInfo extends ColumnInfo {
        long ueSnIndex;
        long ueTypeIndex;
        long expirationDateIndex;
        long simPhoneIndex;
        long imsiIndex;
        long imeiIndex;

        /**
         * Resolves each index by property name from the "RK600Db" object schema, so the names here
         * must match exactly those registered in createExpectedObjectSchemaInfo.
         */
        RK600DbColumnInfo(OsSchemaInfo schemaInfo) {
            // The 6 sizes the base for the six columns added below; adding a property means
            // raising it and adding a matching addColumnDetails call.
            super(6);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RK600Db");
            this.ueSnIndex = this.addColumnDetails("ueSn", objectSchemaInfo);
            this.ueTypeIndex = this.addColumnDetails("ueType", objectSchemaInfo);
            this.expirationDateIndex = this.addColumnDetails("expirationDate", objectSchemaInfo);
            this.simPhoneIndex = this.addColumnDetails("simPhone", objectSchemaInfo);
            this.imsiIndex = this.addColumnDetails("imsi", objectSchemaInfo);
            this.imeiIndex = this.addColumnDetails("imei", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the base copies its own state with the requested mutability, then
         * the two-argument copy fills in the typed indices.
         */
        RK600DbColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            this.copy(src, this);
        }

        /**
         * Lets the base class produce a typed duplicate without knowing this subclass's fields.
         */
        protected final ColumnInfo copy(boolean mutable) {
            return new RK600DbColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be RK600DbColumnInfo or the casts throw ClassCastException; an index
         * field left out of this list would stay at its default in every copy.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            RK600DbColumnInfo src = (RK600DbColumnInfo) rawSrc;
            RK600DbColumnInfo dst = (RK600DbColumnInfo) rawDst;
            dst.ueSnIndex = src.ueSnIndex;
            dst.ueTypeIndex = src.ueTypeIndex;
            dst.expirationDateIndex = src.expirationDateIndex;
            dst.simPhoneIndex = src.simPhoneIndex;
            dst.imsiIndex = src.imsiIndex;
            dst.imeiIndex = src.imeiIndex;
        }
    }

    /**
     * Built once at class initialization and handed out by getExpectedObjectSchemaInfo; it is
     * initialized before the static block below because static initializers run in textual order.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set by realm$injectObjectContext from the current object context; null until then.
     */
    private RK600DbRealmProxy.RK600DbColumnInfo columnInfo;
    /**
     * Has no field initializer, so a value stored before this class's own initializers run is not
     * reset to null afterwards; the constructor depends on that.
     */
    private ProxyState<RK600Db> proxyState;
    /**
     * Filled by the static block at the end with the six property names in schema order.
     */
    private static final List<String> FIELD_NAMES;

    /**
     * After this call setters take the validated Row path instead of the construction-time path.
     * The body dereferences proxyState, so realm$injectObjectContext must already have set it or
     * this throws NullPointerException.
     */
    RK600DbRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, default-value flag and excluded field names from the current
     * BaseRealm object context into a new ProxyState. The null check makes repeat calls no-ops, so
     * the first context seen stays bound.
     */
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
            // The context's column info must be the RK600DbColumnInfo for this schema, or the cast
            // fails.
            this.columnInfo = (RK600DbRealmProxy.RK600DbColumnInfo) context.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }

    }

    /**
     * Checks the owning Realm before reading the ueSn cell of the bound row, so a read on an
     * unusable Realm fails instead of touching the row.
     */
    public String realmGet$ueSn() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.ueSnIndex);
    }

    /**
     * Two write paths. While the proxy is under construction, the value is written to the table at
     * this row's index only when the context accepts default values, and otherwise the call does
     * nothing. After construction, the Realm is checked and the value goes through the Row, with
     * null stored as a real null.
     */
    public void realmSet$ueSn(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The construction path skips checkIfValid and writes through the row's Table using
            // the row's index.
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.ueSnIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.ueSnIndex, row.getIndex(), value, true);
            }
        } else {
            // Checking first means an unusable Realm raises an error before the row is written.
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.ueSnIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.ueSnIndex, value);
            }
        }

    }

    /**
     * Same read path as realmGet$ueSn, for the ueType column.
     */
    public String realmGet$ueType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.ueTypeIndex);
    }

    /**
     * Same construction-time gate and two write paths as realmSet$ueSn, applied to the ueType
     * column.
     */
    public void realmSet$ueType(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.ueTypeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.ueTypeIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.ueTypeIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.ueTypeIndex, value);
            }
        }

    }

    /**
     * Same read path as realmGet$ueSn, for the expirationDate column, which is stored as a plain
     * string.
     */
    public String realmGet$expirationDate() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.expirationDateIndex);
    }

    /**
     * Same gating as realmSet$ueSn; the value is stored as given, with no parsing of its content.
     */
    public void realmSet$expirationDate(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.expirationDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.expirationDateIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.expirationDateIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.expirationDateIndex, value);
            }
        }

    }

    /**
     * Same read path as realmGet$ueSn, for the simPhone column.
     */
    public String realmGet$simPhone() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.simPhoneIndex);
    }

    /**
     * Same construction-time gate and two write paths as realmSet$ueSn, for simPhone.
     */
    public void realmSet$simPhone(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.simPhoneIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.simPhoneIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.simPhoneIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.simPhoneIndex, value);
            }
        }

    }

    /**
     * Same read path as realmGet$ueSn, for the imsi column.
     */
    public String realmGet$imsi() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.imsiIndex);
    }

    /**
     * Same construction-time gate and two write paths as realmSet$ueSn, for imsi.
     */
    public void realmSet$imsi(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.imsiIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.imsiIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.imsiIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.imsiIndex, value);
            }
        }

    }

    /**
     * Same read path as realmGet$ueSn, for the imei column.
     */
    public String realmGet$imei() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.imeiIndex);
    }

    /**
     * Same construction-time gate and two write paths as realmSet$ueSn, for imei.
     */
    public void realmSet$imei(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.imeiIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(this.columnInfo.imeiIndex, row.getIndex(), value, true);
            }
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.imeiIndex);
            } else {
                this.proxyState.getRow$realm().setString(this.columnInfo.imeiIndex, value);
            }
        }

    }

    /**
     * Declares the table layout the Realm schema is checked against: six persisted string
     * properties and no computed ones. The three false flags give each column no primary key, no
     * index and no required constraint, which fits the setters storing null.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RK600Db", 6, 0);
        builder.addPersistedProperty("ueSn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("ueType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("expirationDate", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("simPhone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("imsi", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("imei", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the single shared instance rather than building a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column indices against the given schema; indices are not fixed and may differ
     * between schemas.
     */
    public static RK600DbRealmProxy.RK600DbColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RK600DbRealmProxy.RK600DbColumnInfo(schemaInfo);
    }

    /**
     * The table's model name, the same string passed to the schema builder and the column info
     * lookup.
     */
    public static String getSimpleClassName() {
        return "RK600Db";
    }

    /**
     * The list is unmodifiable, so callers cannot change it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object first and then applies only the keys present in the JSON. An absent
     * key leaves the column as created, an explicit JSON null stores null, and any other value is
     * stored through getString. Keys other than the six names are ignored. Example:
     * {"ueSn":"A1","imei":null} sets ueSn to "A1" and imei to null and leaves the other four
     * untouched.
     */
    public static RK600Db createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        Class clazz = RK600Db.class;
        // The empty exclude list means no field is left out when the object is created.
        List<String> excludeFields = Collections.emptyList();
        RK600Db obj = (RK600Db) realm.createObjectInternal(clazz, true, excludeFields);
        // Setters are called through the interface, so each write goes through the proxy's managed
        // path.
        RK600DbRealmProxyInterface objProxy = (RK600DbRealmProxyInterface) obj;
        // has and isNull are checked separately because getString on a JSON null would not give a
        // Java null.
        if (json.has("ueSn")) {
            if (json.isNull("ueSn")) {
                objProxy.realmSet$ueSn(null);
            } else {
                objProxy.realmSet$ueSn(json.getString("ueSn"));
            }
        }

        if (json.has("ueType")) {
            if (json.isNull("ueType")) {
                objProxy.realmSet$ueType(null);
            } else {
                objProxy.realmSet$ueType(json.getString("ueType"));
            }
        }

        if (json.has("expirationDate")) {
            if (json.isNull("expirationDate")) {
                objProxy.realmSet$expirationDate(null);
            } else {
                objProxy.realmSet$expirationDate(json.getString("expirationDate"));
            }
        }

        if (json.has("simPhone")) {
            if (json.isNull("simPhone")) {
                objProxy.realmSet$simPhone(null);
            } else {
                objProxy.realmSet$simPhone(json.getString("simPhone"));
            }
        }

        if (json.has("imsi")) {
            if (json.isNull("imsi")) {
                objProxy.realmSet$imsi(null);
            } else {
                objProxy.realmSet$imsi(json.getString("imsi"));
            }
        }

        if (json.has("imei")) {
            if (json.isNull("imei")) {
                objProxy.realmSet$imei(null);
            } else {
                objProxy.realmSet$imei(json.getString("imei"));
            }
        }

        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged RK600Db, then copies it in with
     * copyToRealm and returns the managed result. The reader must be positioned at the start of an
     * object, and the whole object is consumed before anything is copied.
     */
    @TargetApi(11)
    public static RK600Db createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        RK600Db obj = new RK600Db();
        RK600DbRealmProxyInterface objProxy = (RK600DbRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("ueSn")) {
                // A null token must still be consumed with skipValue before null is stored, or the
                // reader would stay on that value and the next nextName call would fail.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ueSn(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ueSn(null);
                }
            } else if (name.equals("ueType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$ueType(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$ueType(null);
                }
            } else if (name.equals("expirationDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$expirationDate(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$expirationDate(null);
                }
            } else if (name.equals("simPhone")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$simPhone(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$simPhone(null);
                }
            } else if (name.equals("imsi")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$imsi(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$imsi(null);
                }
            } else if (name.equals("imei")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$imei(reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$imei(null);
                }
            } else {
                // Values under unknown names are skipped, including nested ones, so extra JSON
                // fields do not break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Only here does the object become managed; an exception thrown while reading leaves
        // nothing written by this method.
        return (RK600Db) realm.copyToRealm(obj);
    }

    /**
     * Returns the argument unchanged when a Realm at the same path on this thread already manages
     * it, and throws when a Realm on another thread manages it. Otherwise it returns a cached copy
     * or makes a new one through copy. Example: an object managed on the same thread by a Realm at
     * a different file path falls through and is copied field by field.
     */
    public static RK600Db copyOrUpdate(Realm realm, RK600Db object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // The thread check comes first, so an object from another thread is rejected even when
            // its path matches.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }

            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }

        BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cache holds sources already copied during this operation, so a source seen twice
        // maps to one managed object.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        return cachedRealmObject != null ? (RK600Db) cachedRealmObject : copy(realm, object, update, cache);
    }

    /**
     * Creates a managed row, records it in the cache before copying fields, then copies the six
     * strings through the getters and setters of both sides.
     */
    public static RK600Db copy(Realm realm, RK600Db newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RK600Db) cachedRealmObject;
        } else {
            RK600Db realmObject = realm.createObjectInternal(RK600Db.class, false, Collections.<String>emptyList());
            // Registering before the field copies means a later lookup of the same source during
            // this operation finds this copy instead of creating a second row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            RK600DbRealmProxyInterface realmObjectSource = (RK600DbRealmProxyInterface) newObject;
            RK600DbRealmProxyInterface realmObjectCopy = (RK600DbRealmProxyInterface) realmObject;
            realmObjectCopy.realmSet$ueSn(realmObjectSource.realmGet$ueSn());
            realmObjectCopy.realmSet$ueType(realmObjectSource.realmGet$ueType());
            realmObjectCopy.realmSet$expirationDate(realmObjectSource.realmGet$expirationDate());
            realmObjectCopy.realmSet$simPhone(realmObjectSource.realmGet$simPhone());
            realmObjectCopy.realmSet$imsi(realmObjectSource.realmGet$imsi());
            realmObjectCopy.realmSet$imei(realmObjectSource.realmGet$imei());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table without going through proxy setters. An object
     * already managed by a Realm at this path returns its row index and nothing is written.
     * Otherwise a new row is created, its index is cached, and only the non-null fields are set,
     * so a null field leaves that cell as the row was created.
     */
    public static long insert(Realm realm, RK600Db object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        } else {
            // The table, native pointer and column info are fetched on each call here; the
            // iterator overload fetches them once for all objects.
            Table table = realm.getTable(RK600Db.class);
            long tableNativePtr = table.getNativePtr();
            RK600DbRealmProxy.RK600DbColumnInfo columnInfo = (RK600DbRealmProxy.RK600DbColumnInfo) realm.getSchema().getColumnInfo(RK600Db.class);
            // createRow returns the new row's index, which is both cached and returned.
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$ueSn = ((RK600DbRealmProxyInterface) object).realmGet$ueSn();
            if (realmGet$ueSn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ueSnIndex, rowIndex, realmGet$ueSn, false);
            }

            String realmGet$ueType = ((RK600DbRealmProxyInterface) object).realmGet$ueType();
            if (realmGet$ueType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ueTypeIndex, rowIndex, realmGet$ueType, false);
            }

            String realmGet$expirationDate = ((RK600DbRealmProxyInterface) object).realmGet$expirationDate();
            if (realmGet$expirationDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
            }

            String realmGet$simPhone = ((RK600DbRealmProxyInterface) object).realmGet$simPhone();
            if (realmGet$simPhone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.simPhoneIndex, rowIndex, realmGet$simPhone, false);
            }

            String realmGet$imsi = ((RK600DbRealmProxyInterface) object).realmGet$imsi();
            if (realmGet$imsi != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imsiIndex, rowIndex, realmGet$imsi, false);
            }

            String realmGet$imei = ((RK600DbRealmProxyInterface) object).realmGet$imei();
            if (realmGet$imei != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imeiIndex, rowIndex, realmGet$imei, false);
            }

            return rowIndex;
        }
    }

    /**
     * Bulk form of insert with the same per-object rules. Objects already in the cache are
     * skipped, so an object repeated in the iterator yields one row. Objects managed by this Realm
     * are cached with their existing index and are not rewritten.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RK600Db.class);
        long tableNativePtr = table.getNativePtr();
        RK600DbRealmProxy.RK600DbColumnInfo columnInfo = (RK600DbRealmProxy.RK600DbColumnInfo) realm.getSchema().getColumnInfo(RK600Db.class);

        while (objects.hasNext()) {
            RK600Db object = (RK600Db) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object, rowIndex);
                    String realmGet$ueSn = ((RK600DbRealmProxyInterface) object).realmGet$ueSn();
                    if (realmGet$ueSn != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ueSnIndex, rowIndex, realmGet$ueSn, false);
                    }

                    String realmGet$ueType = ((RK600DbRealmProxyInterface) object).realmGet$ueType();
                    if (realmGet$ueType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ueTypeIndex, rowIndex, realmGet$ueType, false);
                    }

                    String realmGet$expirationDate = ((RK600DbRealmProxyInterface) object).realmGet$expirationDate();
                    if (realmGet$expirationDate != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
                    }

                    String realmGet$simPhone = ((RK600DbRealmProxyInterface) object).realmGet$simPhone();
                    if (realmGet$simPhone != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.simPhoneIndex, rowIndex, realmGet$simPhone, false);
                    }

                    String realmGet$imsi = ((RK600DbRealmProxyInterface) object).realmGet$imsi();
                    if (realmGet$imsi != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.imsiIndex, rowIndex, realmGet$imsi, false);
                    }

                    String realmGet$imei = ((RK600DbRealmProxyInterface) object).realmGet$imei();
                    if (realmGet$imei != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.imeiIndex, rowIndex, realmGet$imei, false);
                    }
                }
            }
        }

    }

    /**
     * Follows the single-object insert, except that null fields are written as explicit nulls with
     * nativeSetNull instead of being skipped, so all six cells are set on the created row.
     * Example: an object with only imsi "X" gets "X" in imsi and null in the other five columns.
     */
    public static long insertOrUpdate(Realm realm, RK600Db object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        } else {
            Table table = realm.getTable(RK600Db.class);
            long tableNativePtr = table.getNativePtr();
            RK600DbRealmProxy.RK600DbColumnInfo columnInfo = (RK600DbRealmProxy.RK600DbColumnInfo) realm.getSchema().getColumnInfo(RK600Db.class);
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            String realmGet$ueSn = ((RK600DbRealmProxyInterface) object).realmGet$ueSn();
            if (realmGet$ueSn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ueSnIndex, rowIndex, realmGet$ueSn, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ueSnIndex, rowIndex, false);
            }

            String realmGet$ueType = ((RK600DbRealmProxyInterface) object).realmGet$ueType();
            if (realmGet$ueType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.ueTypeIndex, rowIndex, realmGet$ueType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.ueTypeIndex, rowIndex, false);
            }

            String realmGet$expirationDate = ((RK600DbRealmProxyInterface) object).realmGet$expirationDate();
            if (realmGet$expirationDate != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, false);
            }

            String realmGet$simPhone = ((RK600DbRealmProxyInterface) object).realmGet$simPhone();
            if (realmGet$simPhone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.simPhoneIndex, rowIndex, realmGet$simPhone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.simPhoneIndex, rowIndex, false);
            }

            String realmGet$imsi = ((RK600DbRealmProxyInterface) object).realmGet$imsi();
            if (realmGet$imsi != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imsiIndex, rowIndex, realmGet$imsi, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.imsiIndex, rowIndex, false);
            }

            String realmGet$imei = ((RK600DbRealmProxyInterface) object).realmGet$imei();
            if (realmGet$imei != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imeiIndex, rowIndex, realmGet$imei, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.imeiIndex, rowIndex, false);
            }

            return rowIndex;
        }
    }

    /**
     * Bulk form of insertOrUpdate: it follows the cache and managed-object rules of the bulk
     * insert and writes nulls explicitly like the single-object insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RK600Db.class);
        long tableNativePtr = table.getNativePtr();
        RK600DbRealmProxy.RK600DbColumnInfo columnInfo = (RK600DbRealmProxy.RK600DbColumnInfo) realm.getSchema().getColumnInfo(RK600Db.class);

        while (objects.hasNext()) {
            RK600Db object = (RK600Db) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                } else {
                    long rowIndex = OsObject.createRow(table);
                    cache.put(object, rowIndex);
                    String realmGet$ueSn = ((RK600DbRealmProxyInterface) object).realmGet$ueSn();
                    if (realmGet$ueSn != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ueSnIndex, rowIndex, realmGet$ueSn, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.ueSnIndex, rowIndex, false);
                    }

                    String realmGet$ueType = ((RK600DbRealmProxyInterface) object).realmGet$ueType();
                    if (realmGet$ueType != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.ueTypeIndex, rowIndex, realmGet$ueType, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.ueTypeIndex, rowIndex, false);
                    }

                    String realmGet$expirationDate = ((RK600DbRealmProxyInterface) object).realmGet$expirationDate();
                    if (realmGet$expirationDate != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, realmGet$expirationDate, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.expirationDateIndex, rowIndex, false);
                    }

                    String realmGet$simPhone = ((RK600DbRealmProxyInterface) object).realmGet$simPhone();
                    if (realmGet$simPhone != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.simPhoneIndex, rowIndex, realmGet$simPhone, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.simPhoneIndex, rowIndex, false);
                    }

                    String realmGet$imsi = ((RK600DbRealmProxyInterface) object).realmGet$imsi();
                    if (realmGet$imsi != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.imsiIndex, rowIndex, realmGet$imsi, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.imsiIndex, rowIndex, false);
                    }

                    String realmGet$imei = ((RK600DbRealmProxyInterface) object).realmGet$imei();
                    if (realmGet$imei != null) {
                        Table.nativeSetString(tableNativePtr, columnInfo.imeiIndex, rowIndex, realmGet$imei, false);
                    } else {
                        Table.nativeSetNull(tableNativePtr, columnInfo.imeiIndex, rowIndex, false);
                    }
                }
            }
        }

    }

    /**
     * Makes an unmanaged copy of a managed object while currentDepth is at most maxDepth, and
     * returns null past that depth or for a null input. The cache records each copy with the
     * shallowest depth it was made at. Reaching it again at the same or a deeper level returns it
     * as is, while reaching it at a shallower level lowers minDepth and copies the fields again.
     * Example: cached at minDepth 2 and requested at depth 1, the copy is refilled and minDepth
     * becomes 1; requested at depth 3, the cached copy is returned unchanged.
     */
    public static RK600Db createDetachedCopy(RK600Db realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        RK600Db unmanagedObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
            if (cachedObject == null) {
                unmanagedObject = new RK600Db();
                // The entry is cached before the fields are filled, so a lookup of the same source
                // during this copy finds it.
                cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
            } else {
                if (currentDepth >= cachedObject.minDepth) {
                    return (RK600Db) cachedObject.object;
                }

                unmanagedObject = (RK600Db) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            // The six fields are plain strings with no links, so nothing here goes on to a deeper
            // level.
            RK600DbRealmProxyInterface unmanagedCopy = (RK600DbRealmProxyInterface) unmanagedObject;
            RK600DbRealmProxyInterface realmSource = (RK600DbRealmProxyInterface) realmObject;
            unmanagedCopy.realmSet$ueSn(realmSource.realmGet$ueSn());
            unmanagedCopy.realmSet$ueType(realmSource.realmGet$ueType());
            unmanagedCopy.realmSet$expirationDate(realmSource.realmGet$expirationDate());
            unmanagedCopy.realmSet$simPhone(realmSource.realmGet$simPhone());
            unmanagedCopy.realmSet$imsi(realmSource.realmGet$imsi());
            unmanagedCopy.realmSet$imei(realmSource.realmGet$imei());
            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * The copy and insert helpers read this state to tell whether an object is managed and by
     * which Realm and row.
     */
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines Realm path, table name and row index with the 17/31 scheme, matching the fields
     * equals compares, so two proxies for one row hash alike. The row index is folded as rowIndex
     * ^ (rowIndex >>> 32) because >>> binds tighter than ^. For rowIndex 5 that gives 5; for 2^32
     * it gives 2^32+1, which the int cast cuts to 1.
     */
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getIndex();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Equal only to another RK600DbRealmProxy of exactly this class bound to the same Realm path,
     * table name and row index. Field values are not compared, so two proxies of one row are equal
     * while two rows holding identical strings are not.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            RK600DbRealmProxy aRK600Db = (RK600DbRealmProxy) o;
            String path = this.proxyState.getRealm$realm().getPath();
            String otherPath = aRK600Db.proxyState.getRealm$realm().getPath();
            // Null-safe comparison: two null paths count as equal and one null path as unequal;
            // the table names below follow the same rule.
            if (path != null) {
                if (!path.equals(otherPath)) {
                    return false;
                }
            } else if (otherPath != null) {
                return false;
            }

            String tableName = this.proxyState.getRow$realm().getTable().getName();
            String otherTableName = aRK600Db.proxyState.getRow$realm().getTable().getName();
            if (tableName != null) {
                if (!tableName.equals(otherTableName)) {
                    return false;
                }
            } else if (otherTableName != null) {
                return false;
            }

            return this.proxyState.getRow$realm().getIndex() == aRK600Db.proxyState.getRow$realm().getIndex();
        } else {
            return false;
        }
    }

    static {
        // Same order as the schema builder and the column info constructor; the unmodifiable
        // wrapper keeps getFieldNames callers from changing it.
        List<String> fieldNames = new ArrayList();
        fieldNames.add("ueSn");
        fieldNames.add("ueType");
        fieldNames.add("expirationDate");
        fieldNames.add("simPhone");
        fieldNames.add("imsi");
        fieldNames.add("imei");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }
}
