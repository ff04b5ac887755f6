/*
 * Maps the DeviceConnectionInfo model onto a Realm table of 13 columns keyed by the nullable
 * string deviceSerial. The static schema and the column-index holder describe that table, and each
 * realmGet$/realmSet$ accessor reads or writes the current row through proxyState and columnInfo,
 * both filled by injectObjectContext from the thread-local object context. copyOrUpdate, copy and
 * update move an unmanaged object's values into managed rows through those accessors, while insert
 * and insertList write straight to the native table by row index. createDetachedCopy copies a row
 * back into a plain object, and equals, hashCode and toString work from the row, not from Java
 * fields.
 */
package unnamed;

import io.realm.BaseRealm;
import io.realm.ProxyState;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObject;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DeviceConnectionInfoRealmProxy extends com.videogo.pre.model.device.DeviceConnectionInfo
        implements RealmObjectProxy, DeviceConnectionInfoRealmInterface {

    /**
     * Built once when the class loads, and getExpectedObjectSchemaInfo returns this same instance
     * on every call. It is initialized before the FIELD_NAMES block below runs, which does not
     * matter because the builder method reads no static field.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Holds the 13 persisted property names in the same order as the schema builder and the index
     * fields. The list is unmodifiable, so any attempt to add or remove a name throws
     * UnsupportedOperationException.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("deviceSerial");
        fieldNames.add("supportChannelNum");
        fieldNames.add("vtmIp");
        fieldNames.add("vtmPort");
        fieldNames.add("localIp");
        fieldNames.add("localPort");
        fieldNames.add("localCmdPort");
        fieldNames.add("deviceIp");
        fieldNames.add("devicePort");
        fieldNames.add("cmdPort");
        fieldNames.add("casIp");
        fieldNames.add("casPort");
        fieldNames.add("supportP2p");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Holds the column index of each property for this instance's Realm. It stays null until
     * injectObjectContext copies it from the context, and every accessor reads it.
     */
    private DeviceConnectionInfoColumnInfo columnInfo;
    /**
     * Holds the backing realm, row and construction flags. It is null until injectObjectContext
     * runs, and getProxyState returns null before that.
     */
    private ProxyState<com.videogo.pre.model.device.DeviceConnectionInfo> proxyState;

    /**
     * Maps each of the 13 properties to its column number in a live schema, so accessors can
     * address cells by index instead of looking columns up by name on each read or write.
     */
    public static final class DeviceConnectionInfoColumnInfo extends ColumnInfo {

        long deviceSerialIndex;
        long supportChannelNumIndex;
        long vtmIpIndex;
        long vtmPortIndex;
        long localIpIndex;
        long localPortIndex;
        long localCmdPortIndex;
        long deviceIpIndex;
        long devicePortIndex;
        long cmdPortIndex;
        long casIpIndex;
        long casPortIndex;
        long supportP2pIndex;

        DeviceConnectionInfoColumnInfo(OsSchemaInfo schemaInfo) {
            // The 13 passed to the base class matches the 13 addColumnDetails calls below, so
            // adding a property means changing this count as well.
            super(13);
            // Looks the class up by its schema name "DeviceConnectionInfo", the same name given to
            // the schema builder, not the "class_"-prefixed name returned by getTableName.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("DeviceConnectionInfo");
            // Each addColumnDetails call resolves one property by name against the schema and
            // returns its column index, which the matching getter and setter then pass to row and
            // table calls.
            this.deviceSerialIndex = addColumnDetails("deviceSerial", objectSchemaInfo);
            this.supportChannelNumIndex = addColumnDetails("supportChannelNum", objectSchemaInfo);
            this.vtmIpIndex = addColumnDetails("vtmIp", objectSchemaInfo);
            this.vtmPortIndex = addColumnDetails("vtmPort", objectSchemaInfo);
            this.localIpIndex = addColumnDetails("localIp", objectSchemaInfo);
            this.localPortIndex = addColumnDetails("localPort", objectSchemaInfo);
            this.localCmdPortIndex = addColumnDetails("localCmdPort", objectSchemaInfo);
            this.deviceIpIndex = addColumnDetails("deviceIp", objectSchemaInfo);
            this.devicePortIndex = addColumnDetails("devicePort", objectSchemaInfo);
            this.cmdPortIndex = addColumnDetails("cmdPort", objectSchemaInfo);
            this.casIpIndex = addColumnDetails("casIp", objectSchemaInfo);
            this.casPortIndex = addColumnDetails("casPort", objectSchemaInfo);
            this.supportP2pIndex = addColumnDetails("supportP2p", objectSchemaInfo);
        }

        @Override
        protected final void copyColumnInfoFromTo(ColumnInfo src, ColumnInfo dst) {
            final DeviceConnectionInfoColumnInfo srcInfo = (DeviceConnectionInfoColumnInfo) src;
            final DeviceConnectionInfoColumnInfo dstInfo = (DeviceConnectionInfoColumnInfo) dst;
            dstInfo.deviceSerialIndex = srcInfo.deviceSerialIndex;
            dstInfo.supportChannelNumIndex = srcInfo.supportChannelNumIndex;
            dstInfo.vtmIpIndex = srcInfo.vtmIpIndex;
            dstInfo.vtmPortIndex = srcInfo.vtmPortIndex;
            dstInfo.localIpIndex = srcInfo.localIpIndex;
            dstInfo.localPortIndex = srcInfo.localPortIndex;
            dstInfo.localCmdPortIndex = srcInfo.localCmdPortIndex;
            dstInfo.deviceIpIndex = srcInfo.deviceIpIndex;
            dstInfo.devicePortIndex = srcInfo.devicePortIndex;
            dstInfo.cmdPortIndex = srcInfo.cmdPortIndex;
            dstInfo.casIpIndex = srcInfo.casIpIndex;
            dstInfo.casPortIndex = srcInfo.casPortIndex;
            dstInfo.supportP2pIndex = srcInfo.supportP2pIndex;
        }
    }

    /**
     * proxyState is dereferenced here, so it must already be non-null when this constructor runs.
     * setConstructionFinished ends the under-construction phase, after which the setters take
     * their direct-write path and realmSet$deviceSerial throws.
     */
    public DeviceConnectionInfoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // name, type, primary key, indexed, required
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("DeviceConnectionInfo");
        // Only deviceSerial is a primary key and indexed. It is not required, so a null serial is
        // a legal key, which is why the lookups below fall back to a find-first-null search when
        // the serial is null.
        builder.addPersistedProperty("deviceSerial", RealmFieldType.STRING, true, true, false);
        // All eight integer columns are required, matching the primitive int fields, while the
        // four other string columns are nullable, so their setters store null with setNull instead
        // of setString.
        builder.addPersistedProperty("supportChannelNum", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("vtmIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("vtmPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("localIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("localPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("localCmdPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("deviceIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("devicePort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("cmdPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("casIp", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("casPort", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("supportP2p", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    @Override
    public final void injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is read from a thread-local, so only values set on the current thread are
        // seen here.
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (DeviceConnectionInfoColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<com.videogo.pre.model.device.DeviceConnectionInfo>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }

    @SuppressWarnings("cast")
    @Override
    public final String realmGet$deviceSerial() {
        // checkIfValid runs before every read, so a closed or otherwise invalid Realm is rejected
        // before the row is touched.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.deviceSerialIndex);
    }

    @Override
    public final void realmSet$deviceSerial(String value) {
        // With proxyState.underConstruction set, the value is silently dropped. Otherwise the call always throws,
        // so this proxy never changes its key after creation.
        if (proxyState.underConstruction) {
            // Primary Key
        } else {
            proxyState.realm.checkIfValid();
            throw new RealmException("Primary key field 'deviceSerial' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$supportChannelNum() {
        proxyState.realm.checkIfValid();
        // The cell is read as a 64-bit long and narrowed to int. Values written through the int
        // setters always fit, but a stored 4294967297 would come back as 1.
        return (int) proxyState.row.getLong(columnInfo.supportChannelNumIndex);
    }

    @Override
    public final void realmSet$supportChannelNum(int value) {
        // Two write paths exist. With proxyState.underConstruction set, the write happens only when proxyState.acceptDefaultValue
        // is also set, and it goes through the table by row index. Otherwise it goes straight to
        // the row.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.supportChannelNumIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.supportChannelNumIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final String realmGet$vtmIp() {
        // Returns null for an empty cell because the column is nullable, and toString prints such
        // a value as the text "null".
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.vtmIpIndex);
    }

    @Override
    public final void realmSet$vtmIp(String value) {
        // Uses the same two write paths as the integer setters, with null mapped to setNull
        // because the column is nullable. On the construction path nothing is written, null or
        // not, unless acceptDefaultValue is set.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().setNull(columnInfo.vtmIpIndex, row.getIndex());
                } else {
                    row.getTable().setString(columnInfo.vtmIpIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.vtmIpIndex);
            } else {
                proxyState.row.setString(columnInfo.vtmIpIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$vtmPort() {
        proxyState.realm.checkIfValid();
        // Narrowed from long to int like every integer getter here, and the column is required, so
        // no null case exists.
        return (int) proxyState.row.getLong(columnInfo.vtmPortIndex);
    }

    @Override
    public final void realmSet$vtmPort(int value) {
        // While the proxy is under construction and acceptDefaultValue is false, the value passed
        // in is discarded and the row keeps what it already held.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.vtmPortIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.vtmPortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final String realmGet$localIp() {
        proxyState.realm.checkIfValid();
        // Reads the column resolved under the name "localIp" in the column-info constructor, so
        // renaming the property needs that lookup string changed too.
        return proxyState.row.getString(columnInfo.localIpIndex);
    }

    @Override
    public final void realmSet$localIp(String value) {
        // After construction, checkIfValid runs before the null test, so an invalid Realm throws
        // even when value is null.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().setNull(columnInfo.localIpIndex, row.getIndex());
                } else {
                    row.getTable().setString(columnInfo.localIpIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.localIpIndex);
            } else {
                proxyState.row.setString(columnInfo.localIpIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$localPort() {
        proxyState.realm.checkIfValid();
        // Like the other integer getters, this returns the stored number directly; no default
        // substitution happens here.
        return (int) proxyState.row.getLong(columnInfo.localPortIndex);
    }

    @Override
    public final void realmSet$localPort(int value) {
        // The construction path writes through the table by row index with row.getIndex(), while
        // the finished path writes through the row object itself.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.localPortIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.localPortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$localCmdPort() {
        proxyState.realm.checkIfValid();
        // A required integer column, so the getter always returns a number, zero included, never a
        // missing value.
        return (int) proxyState.row.getLong(columnInfo.localCmdPortIndex);
    }

    @Override
    public final void realmSet$localCmdPort(int value) {
        // Same shape as the other integer setters: outside construction it validates the Realm and
        // writes the row at once.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.localCmdPortIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.localCmdPortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final String realmGet$deviceIp() {
        proxyState.realm.checkIfValid();
        // Nullable like the other address strings, so callers must handle a null return.
        return proxyState.row.getString(columnInfo.deviceIpIndex);
    }

    @Override
    public final void realmSet$deviceIp(String value) {
        // A null value clears the cell with setNull in both paths, so clearing works both during
        // and after construction.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().setNull(columnInfo.deviceIpIndex, row.getIndex());
                } else {
                    row.getTable().setString(columnInfo.deviceIpIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.deviceIpIndex);
            } else {
                proxyState.row.setString(columnInfo.deviceIpIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$devicePort() {
        proxyState.realm.checkIfValid();
        // Reads the required devicePort column by the index recorded in columnInfo.
        return (int) proxyState.row.getLong(columnInfo.devicePortIndex);
    }

    @Override
    public final void realmSet$devicePort(int value) {
        // Nothing is written during construction unless acceptDefaultValue is set, which
        // copyOrUpdate passes as false.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.devicePortIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.devicePortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$cmdPort() {
        proxyState.realm.checkIfValid();
        // The long-to-int narrowing keeps the low 32 bits of the stored value.
        return (int) proxyState.row.getLong(columnInfo.cmdPortIndex);
    }

    @Override
    public final void realmSet$cmdPort(int value) {
        // Each write is a single cell update; no other column is touched.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.cmdPortIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.cmdPortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final String realmGet$casIp() {
        proxyState.realm.checkIfValid();
        // Reads the nullable casIp column and returns null for an empty cell.
        return proxyState.row.getString(columnInfo.casIpIndex);
    }

    @Override
    public final void realmSet$casIp(String value) {
        // Follows the same nullable-string pattern as vtmIp, localIp and deviceIp.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                if (value == null) {
                    row.getTable().setNull(columnInfo.casIpIndex, row.getIndex());
                } else {
                    row.getTable().setString(columnInfo.casIpIndex, row.getIndex(), value);
                }
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.casIpIndex);
            } else {
                proxyState.row.setString(columnInfo.casIpIndex, value);
            }
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$casPort() {
        proxyState.realm.checkIfValid();
        // Reads the required casPort column as a long and narrows it to int.
        return (int) proxyState.row.getLong(columnInfo.casPortIndex);
    }

    @Override
    public final void realmSet$casPort(int value) {
        // Outside construction this fails early on an invalid Realm, through checkIfValid, before
        // writing the row.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.casPortIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.casPortIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public final int realmGet$supportP2p() {
        proxyState.realm.checkIfValid();
        // Read as an int like the port columns, because the schema declares supportP2p as an
        // integer and not a boolean.
        return (int) proxyState.row.getLong(columnInfo.supportP2pIndex);
    }

    @Override
    public final void realmSet$supportP2p(int value) {
        // The last of the 12 non-key setters; copy and update both call it last in their field
        // sequence.
        if (proxyState.underConstruction) {
            if (proxyState.acceptDefaultValue) {
                final Row row = proxyState.row;
                row.getTable().setLong(columnInfo.supportP2pIndex, row.getIndex(), value);
            }
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.supportP2pIndex, value);
        }
    }

    /**
     * Returns the shared instance built at class load, not a new build, so callers receive the
     * same object each time.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against the given schema; each call builds a new holder.
     */
    public static DeviceConnectionInfoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new DeviceConnectionInfoColumnInfo(schemaInfo);
    }

    public static String getTableName() {
        // The table name is the schema class name with a "class_" prefix.
        return "class_DeviceConnectionInfo";
    }

    /**
     * Returns a managed DeviceConnectionInfo for object. When update is true and a row with the
     * same deviceSerial exists, that row's proxy is overwritten through update; otherwise copy
     * creates a new row. The cache maps source objects to their managed results, so a source
     * already handled in this operation gets the same proxy back.
     */
    public static com.videogo.pre.model.device.DeviceConnectionInfo copyOrUpdate(Realm realm, com.videogo.pre.model.device.DeviceConnectionInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects tied to another Realm instance, by proxyState.realm.threadId, are refused before any lookup
        // or copy happens.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).getProxyState().realm != null
                && ((RealmObjectProxy) object).getProxyState().realm.threadId != realm.threadId) {
            // This test runs ahead of the same-path test below, so an object held by another
            // thread's instance of this very file is rejected instead of being returned as is.
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm reporting the same getPath() is returned as is. No row is
        // created and no field is copied.
        if (object instanceof RealmObjectProxy
                && ((RealmObjectProxy) object).getProxyState().realm != null
                && ((RealmObjectProxy) object).getProxyState().realm.getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // A cache hit returns the proxy made earlier in this operation, which avoids a second
        // managed object for the same source.
        RealmObjectProxy realmObject = cache.get(object);
        if (realmObject != null) {
            return (com.videogo.pre.model.device.DeviceConnectionInfo) realmObject;
        } else if (update) {
            Table table = realm.getTable(com.videogo.pre.model.device.DeviceConnectionInfo.class);
            // The existing row is located through the primary-key column; a null serial is
            // searched with findFirstNull because the key column is nullable.
            long pkColumnInfo = table.getPrimaryKey();
            String value = ((DeviceConnectionInfoRealmInterface) object).realmGet$deviceSerial();
            long rowIndex;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnInfo);
            } else {
                rowIndex = table.findFirstString(pkColumnInfo, value);
            }
            // A result of -1 means no row has this key, so update is switched off and the call
            // falls through to copy. For example, an absent serial gives -1 and goes to copy,
            // while a serial found at row 3 gets a proxy on row 3 and goes to update.
            if (rowIndex == -1L) {
                update = false;
            } else {
                // The context is filled just for constructing this proxy. The no-argument
                // objectContext.clear() in finally always runs, even if the constructor throws.
                try {
                    // acceptDefaultValue is false and the exclude list is empty, so any setter
                    // that runs on the proxy while it is still under construction writes nothing
                    // to the row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.columnIndices.getColumnInfo(com.videogo.pre.model.device.DeviceConnectionInfo.class), false, Collections.<String> emptyList());
                    realmObject = new DeviceConnectionInfoRealmProxy();
                    // Cached before update runs, so the same source resolves to this proxy for the
                    // rest of the operation.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update is still true only if a matching row was found and a proxy was built for it, so
        // the cast is applied to that non-null proxy.
        return update ? update(realm, (DeviceConnectionInfoRealmProxy)realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a row keyed by the source's deviceSerial, then copies the 12 other fields through
     * the new object's setters. The key goes into createObjectInternal instead of being set
     * afterwards, because this proxy's realmSet$deviceSerial throws once construction has
     * finished.
     */
    private static com.videogo.pre.model.device.DeviceConnectionInfo copy(Realm realm, com.videogo.pre.model.device.DeviceConnectionInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.videogo.pre.model.device.DeviceConnectionInfo) cachedRealmObject;
        }
        com.videogo.pre.model.device.DeviceConnectionInfo realmObject = realm.createObjectInternal(com.videogo.pre.model.device.DeviceConnectionInfo.class,
                ((DeviceConnectionInfoRealmInterface)newObject).realmGet$deviceSerial(),
                Collections.<String>emptyList());
        // Caching before the field copies means any further request for newObject during this
        // operation receives this object instead of creating a second row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        DeviceConnectionInfoRealmInterface realmObjectSource = (DeviceConnectionInfoRealmInterface) newObject;
        DeviceConnectionInfoRealmInterface realmObjectCopy = (DeviceConnectionInfoRealmInterface) realmObject;

        // Each setter copies one column; string values keep null as null because those columns are
        // nullable.
        realmObjectCopy.realmSet$supportChannelNum(realmObjectSource.realmGet$supportChannelNum());
        realmObjectCopy.realmSet$vtmIp(realmObjectSource.realmGet$vtmIp());
        realmObjectCopy.realmSet$vtmPort(realmObjectSource.realmGet$vtmPort());
        realmObjectCopy.realmSet$localIp(realmObjectSource.realmGet$localIp());
        realmObjectCopy.realmSet$localPort(realmObjectSource.realmGet$localPort());
        realmObjectCopy.realmSet$localCmdPort(realmObjectSource.realmGet$localCmdPort());
        realmObjectCopy.realmSet$deviceIp(realmObjectSource.realmGet$deviceIp());
        realmObjectCopy.realmSet$devicePort(realmObjectSource.realmGet$devicePort());
        realmObjectCopy.realmSet$cmdPort(realmObjectSource.realmGet$cmdPort());
        realmObjectCopy.realmSet$casIp(realmObjectSource.realmGet$casIp());
        realmObjectCopy.realmSet$casPort(realmObjectSource.realmGet$casPort());
        realmObjectCopy.realmSet$supportP2p(realmObjectSource.realmGet$supportP2p());
        return realmObject;
    }

    /**
     * Writes object straight to the native table without building a proxy and returns its row
     * index. An object already managed by a Realm with the same path just returns its current row.
     * Otherwise a row with the same deviceSerial is reused and overwritten, or a new one is
     * created, so repeated inserts of one serial keep a single row.
     */
    public static long insert(Realm realm, com.videogo.pre.model.device.DeviceConnectionInfo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().realm != null && ((RealmObjectProxy) object).getProxyState().realm.getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).getProxyState().row.getIndex();
        }
        Table table = realm.getTable(com.videogo.pre.model.device.DeviceConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        DeviceConnectionInfoColumnInfo columnInfo = (DeviceConnectionInfoColumnInfo) realm.columnIndices.getColumnInfo(com.videogo.pre.model.device.DeviceConnectionInfo.class);
        // This key column index is what the native find calls below search.
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((DeviceConnectionInfoRealmInterface) object).realmGet$deviceSerial();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A result of -1 means no row has this key; createRowWithPrimaryKey adds one with the key
        // already set, which is why no later call writes the key column.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
        }
        // The row index is recorded per source object, and insertList uses containsKey on the same
        // kind of map to skip objects already written.
        cache.put(object, rowIndex);
        // Every native setter here passes false as its last argument. The string columns switch to
        // nativeSetNull when the value is null because those columns are nullable.
        Table.nativeSetLong(tableNativePtr, columnInfo.supportChannelNumIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$supportChannelNum(), false);
        String realmGet$vtmIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$vtmIp();
        if (realmGet$vtmIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, realmGet$vtmIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.vtmPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$vtmPort(), false);
        String realmGet$localIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$localIp();
        if (realmGet$localIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.localIpIndex, rowIndex, realmGet$localIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.localIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.localPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$localPort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localCmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$localCmdPort(), false);
        String realmGet$deviceIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$deviceIp();
        if (realmGet$deviceIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, realmGet$deviceIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.devicePortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$devicePort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.cmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$cmdPort(), false);
        String realmGet$casIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$casIp();
        if (realmGet$casIp != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.casIpIndex, rowIndex, realmGet$casIp, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.casIpIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.casPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$casPort(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.supportP2pIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$supportP2p(), false);
        return rowIndex;
    }

    /**
     * Applies the same row logic as insert to each object, but fetches the table, native pointer,
     * column info and key column once, before the loop. Objects already in cache are skipped, so
     * for the input [a, b, a] only a and b are written. An object managed at the same path only
     * has its existing row index cached.
     */
    public static void insertList(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.videogo.pre.model.device.DeviceConnectionInfo.class);
        long tableNativePtr = table.getNativePtr();
        DeviceConnectionInfoColumnInfo columnInfo = (DeviceConnectionInfoColumnInfo) realm.columnIndices.getColumnInfo(com.videogo.pre.model.device.DeviceConnectionInfo.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.videogo.pre.model.device.DeviceConnectionInfo object = null;
        while (objects.hasNext()) {
            object = (com.videogo.pre.model.device.DeviceConnectionInfo) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).getProxyState().realm != null && ((RealmObjectProxy) object).getProxyState().realm.getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).getProxyState().row.getIndex());
                    continue;
                }
                long rowIndex;
                String primaryKeyValue = ((DeviceConnectionInfoRealmInterface) object).realmGet$deviceSerial();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Two different objects sharing a serial resolve to the same row, so the later
                // object's values overwrite the earlier one's. For example, two unmanaged objects
                // both keyed "X" leave one row holding the second object's fields.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.supportChannelNumIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$supportChannelNum(), false);
                String realmGet$vtmIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$vtmIp();
                if (realmGet$vtmIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, realmGet$vtmIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.vtmIpIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.vtmPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$vtmPort(), false);
                String realmGet$localIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$localIp();
                if (realmGet$localIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.localIpIndex, rowIndex, realmGet$localIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.localIpIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.localPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$localPort(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localCmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$localCmdPort(), false);
                String realmGet$deviceIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$deviceIp();
                if (realmGet$deviceIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, realmGet$deviceIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceIpIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.devicePortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$devicePort(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.cmdPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$cmdPort(), false);
                String realmGet$casIp = ((DeviceConnectionInfoRealmInterface)object).realmGet$casIp();
                if (realmGet$casIp != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.casIpIndex, rowIndex, realmGet$casIp, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.casIpIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.casPortIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$casPort(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.supportP2pIndex, rowIndex, ((DeviceConnectionInfoRealmInterface)object).realmGet$supportP2p(), false);
            }
        }
    }

    /**
     * Builds an unmanaged DeviceConnectionInfo holding the row's current values, and returns null
     * for a null source or a maxDepth below 0. The cache maps each managed object to its copy and
     * the shallowest depth at which it was filled, so one source gives one copy within a call
     * tree.
     */
    public static com.videogo.pre.model.device.DeviceConnectionInfo createDetachedCopy(com.videogo.pre.model.device.DeviceConnectionInfo realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (maxDepth < 0 || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.videogo.pre.model.device.DeviceConnectionInfo unmanagedObject;
        if (cachedObject == null) {
            // A plain model instance, not a proxy. The cast further down requires the model class
            // to implement DeviceConnectionInfoRealmInterface.
            unmanagedObject = new com.videogo.pre.model.device.DeviceConnectionInfo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(unmanagedObject));
        } else {
            // A minDepth of 0 or less means the cached copy was already filled at the top level,
            // so it is returned unchanged. A minDepth of 2 instead takes the refill branch and is
            // lowered to 0.
            if (cachedObject.minDepth <= 0) {
                return (com.videogo.pre.model.device.DeviceConnectionInfo) cachedObject.object;
            } else {
                // Cached at a deeper level: reuse it and refill it from depth 0.
                unmanagedObject = (com.videogo.pre.model.device.DeviceConnectionInfo) cachedObject.object;
                cachedObject.minDepth = 0;
            }
        }
        DeviceConnectionInfoRealmInterface unmanagedCopy = (DeviceConnectionInfoRealmInterface) unmanagedObject;
        DeviceConnectionInfoRealmInterface realmSource = (DeviceConnectionInfoRealmInterface) realmObject;
        // deviceSerial is included here while copy and update leave it out, because the target is
        // the plain model object, not this proxy with its throwing key setter. Every getter call
        // checks that the source's Realm is still valid.
        unmanagedCopy.realmSet$deviceSerial(realmSource.realmGet$deviceSerial());
        unmanagedCopy.realmSet$supportChannelNum(realmSource.realmGet$supportChannelNum());
        unmanagedCopy.realmSet$vtmIp(realmSource.realmGet$vtmIp());
        unmanagedCopy.realmSet$vtmPort(realmSource.realmGet$vtmPort());
        unmanagedCopy.realmSet$localIp(realmSource.realmGet$localIp());
        unmanagedCopy.realmSet$localPort(realmSource.realmGet$localPort());
        unmanagedCopy.realmSet$localCmdPort(realmSource.realmGet$localCmdPort());
        unmanagedCopy.realmSet$deviceIp(realmSource.realmGet$deviceIp());
        unmanagedCopy.realmSet$devicePort(realmSource.realmGet$devicePort());
        unmanagedCopy.realmSet$cmdPort(realmSource.realmGet$cmdPort());
        unmanagedCopy.realmSet$casIp(realmSource.realmGet$casIp());
        unmanagedCopy.realmSet$casPort(realmSource.realmGet$casPort());
        unmanagedCopy.realmSet$supportP2p(realmSource.realmGet$supportP2p());

        return unmanagedObject;
    }

    /**
     * Overwrites the 12 non-key columns of an existing proxy with newObject's values and returns
     * that proxy. deviceSerial is left alone because both objects already share it and this
     * proxy's key setter throws after construction.
     */
    private static com.videogo.pre.model.device.DeviceConnectionInfo update(Realm realm, com.videogo.pre.model.device.DeviceConnectionInfo realmObject, com.videogo.pre.model.device.DeviceConnectionInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        DeviceConnectionInfoRealmInterface realmObjectTarget = (DeviceConnectionInfoRealmInterface) realmObject;
        DeviceConnectionInfoRealmInterface realmObjectSource = (DeviceConnectionInfoRealmInterface) newObject;
        // The proxy passed in from copyOrUpdate finished construction in its constructor, so each
        // setter here checks validity and writes the row directly.
        realmObjectTarget.realmSet$supportChannelNum(realmObjectSource.realmGet$supportChannelNum());
        realmObjectTarget.realmSet$vtmIp(realmObjectSource.realmGet$vtmIp());
        realmObjectTarget.realmSet$vtmPort(realmObjectSource.realmGet$vtmPort());
        realmObjectTarget.realmSet$localIp(realmObjectSource.realmGet$localIp());
        realmObjectTarget.realmSet$localPort(realmObjectSource.realmGet$localPort());
        realmObjectTarget.realmSet$localCmdPort(realmObjectSource.realmGet$localCmdPort());
        realmObjectTarget.realmSet$deviceIp(realmObjectSource.realmGet$deviceIp());
        realmObjectTarget.realmSet$devicePort(realmObjectSource.realmGet$devicePort());
        realmObjectTarget.realmSet$cmdPort(realmObjectSource.realmGet$cmdPort());
        realmObjectTarget.realmSet$casIp(realmObjectSource.realmGet$casIp());
        realmObjectTarget.realmSet$casPort(realmObjectSource.realmGet$casPort());
        realmObjectTarget.realmSet$supportP2p(realmObjectSource.realmGet$supportP2p());
        return realmObject;
    }

    @Override
    public final String toString() {
        // When RealmObject.isValid(this) is false, the row is not read at all and only "Invalid object"
        // is returned.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DeviceConnectionInfo = proxy[");
        stringBuilder.append("{deviceSerial:");
        // Nullable string columns print the literal text "null" when empty. A non-null value is
        // read twice, once for the test and once to append, and each read calls checkIfValid. A
        // sample result is "DeviceConnectionInfo =
        // proxy[{deviceSerial:A},{supportChannelNum:4},...]".
        stringBuilder.append(realmGet$deviceSerial() != null ? realmGet$deviceSerial() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{supportChannelNum:");
        // Integer columns append their number directly, with no null case.
        stringBuilder.append(realmGet$supportChannelNum());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vtmIp:");
        stringBuilder.append(realmGet$vtmIp() != null ? realmGet$vtmIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{vtmPort:");
        stringBuilder.append(realmGet$vtmPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localIp:");
        stringBuilder.append(realmGet$localIp() != null ? realmGet$localIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localPort:");
        stringBuilder.append(realmGet$localPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localCmdPort:");
        stringBuilder.append(realmGet$localCmdPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceIp:");
        stringBuilder.append(realmGet$deviceIp() != null ? realmGet$deviceIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{devicePort:");
        stringBuilder.append(realmGet$devicePort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cmdPort:");
        stringBuilder.append(realmGet$cmdPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{casIp:");
        stringBuilder.append(realmGet$casIp() != null ? realmGet$casIp() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{casPort:");
        stringBuilder.append(realmGet$casPort());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{supportP2p:");
        stringBuilder.append(realmGet$supportP2p());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public final ProxyState<?> getProxyState() {
        // Returns null until injectObjectContext has run, because that is the only place
        // proxyState is assigned.
        return proxyState;
    }

    @Override
    public final int hashCode() {
        // Hashes the Realm path, the table name and the row index, the same three values that
        // equals compares, so equal proxies always hash alike.
        String realmName = proxyState.realm.getPath();
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Starts at 17 and multiplies by 31 before adding each term; a null path or table name
        // adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded to 32 bits by xoring its high and low halves. Row 5 gives
        // 5, while row 4294967297 gives 4294967296, which narrows to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality is by Realm getPath(), table name and row index, not by field values. Two proxy
        // instances for the same row are equal.
        if (this == o) return true;
        // Comparing with getClass means a plain DeviceConnectionInfo never equals a proxy, even
        // when every field value matches.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceConnectionInfoRealmProxy aDeviceConnectionInfo = (DeviceConnectionInfoRealmProxy)o;

        String path = proxyState.realm.getPath();
        String otherPath = aDeviceConnectionInfo.proxyState.realm.getPath();
        // The path comparison is null-safe: two null paths count as equal, while one null path and
        // one non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aDeviceConnectionInfo.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last, only after the paths and table names have matched.
        if (proxyState.row.getIndex() != aDeviceConnectionInfo.proxyState.row.getIndex())
            return false;
        return true;
    }

}
