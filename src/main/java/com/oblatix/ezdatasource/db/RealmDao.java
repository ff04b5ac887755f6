/*
 * Maps the generic BaseDao operations onto a Realm database. Each call fetches the Realm from the
 * DbSession, builds a RealmQuery for the model class, and turns the Query's ordered condition list
 * and sort map into Realm query calls. Reads return unmanaged copies rather than live Realm
 * objects. Writes and deletes report the affected models back to the DbSession through
 * listenChanged or listenDeleted, and only after the Realm call returns without throwing.
 * dbTruncate reuses the list delete path, so truncation raises the same delete notification.
 */
package com.oblatix.ezdatasource.db;

import com.oblatix.ezdatasource.utils.Logger;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.internal.RealmObjectProxy;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each model gets its own subclass that binds Model and Key; Key is not used by any method in this
 * class.
 */
public abstract class RealmDao<Model extends RealmModel, Key> extends BaseDao<Model,Key> {

    public RealmDao(Class<Model> modelClass, DbSession dbSession) {
        super(modelClass, dbSession);
    }

    /**
     * Casts whatever the session holds as its database object to Realm, so the session must be
     * backed by a Realm or every method here fails with ClassCastException; the Realm is fetched
     * again on each call rather than stored.
     */
    private Realm getRealm() {
        return (Realm) getDbSession().getDbObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Model dbSelectOne(Query query) {
        Logger.d(getClass().getSimpleName() + " dbSelectOne <thread=" + Thread.currentThread().getId() + ">");
        RealmQuery realmQueryBuilder = getRealm().where(mModelClass);
        setConditions(realmQueryBuilder, query);
        // findFirst yields null when no row meets the conditions, and the branch below turns that
        // into a null result.
        RealmModel model = realmQueryBuilder.findFirst();
        // hand out a detached copy of the first match
        RealmModel detachedModel;
        if (model != null) {
            Realm realm = getRealm();
            Realm.checkInitialized();
            Realm.checkValidObjectForDetach(model);
            // The returned copy is unmanaged, so changes made to it by the caller do not reach the
            // database unless it is written back through dbInsertOrUpdate.
            detachedModel = realm.createDetachedCopy(model, new HashMap<>());
        } else {
            detachedModel = null;
        }
        return (Model) detachedModel;
    }

    @Override
    protected List<Model> dbSelect(Query query) {
        Logger.d(getClass().getSimpleName() + " dbSelect <thread=" + Thread.currentThread().getId() + ">");
        RealmQuery realmQueryBuilder = getRealm().where(mModelClass);
        setConditions(realmQueryBuilder, query);
        List results;
        // A null query or an empty sort map falls through to an unsorted findAll.
        if (query!=null && query.sorts.size() != 0) {
            String[] sortFieldNames = new String[query.sorts.size()];
            Sort[] sortValues = new Sort[query.sorts.size()];
            int i = 0;
            // Field order follows the map's iteration order, and that order sets sort priority: a
            // map iterating name->true then age->false gives [name, age] and [ASCENDING,
            // DESCENDING], so rows sort by name and break ties by age descending.
            for (Map.Entry<String,Boolean> sort : query.sorts.entrySet()) {
                sortFieldNames[i] = sort.getKey();
                sortValues[i] = sort.getValue() ? Sort.ASCENDING : Sort.DESCENDING;
                i++;
            }
            // copyFromRealm turns the managed results into a plain list of unmanaged objects; the
            // raw Iterable cast lets the untyped query result reach that call.
            results = getRealm().copyFromRealm((Iterable) realmQueryBuilder.findAllSorted(sortFieldNames, sortValues));
        } else {
            results = getRealm().copyFromRealm((Iterable) realmQueryBuilder.findAll());
        }
        return results;
    }

    @Override
    protected void dbInsertOrUpdate(Model model) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");
        // insertOrUpdate adds a new row or replaces the row with the same primary key; the
        // listener below receives the caller's own instance, not a managed one.
        getRealm().insertOrUpdate(model);
        // Wrapping the model in a singleton list lets single and batch writes reach the session
        // through the same listener method.
        getDbSession().listenChanged(Collections.singletonList(model));
    }

    @Override
    protected void dbInsertOrUpdate(List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");
        getRealm().insertOrUpdate(models);
        // The whole batch is reported once, after the write has returned.
        getDbSession().listenChanged(models);
    }

    @Override
    protected void dbDelete(Model model) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");
        // Models that are RealmObjectProxy instances are passed straight in. Any other model first goes
        // through the Realm call below.
        if (model instanceof RealmObjectProxy) {
            RealmObject.deleteFromRealm(model);
        } else {
            // copyToRealmOrUpdate writes the unmanaged model and returns its managed counterpart,
            // matched by primary key, and that managed object is what gets deleted.
            RealmObject.deleteFromRealm(getRealm().copyToRealmOrUpdate(model));
        }
        // Listeners receive the model as it was passed in, which in the unmanaged branch is not
        // the object that was deleted.
        getDbSession().listenDeleted(Collections.singletonList(model));
    }

    @Override
    protected void dbDelete(List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");
        // Each element takes the same managed-or-copy route as the single delete; the list is
        // reported once after the loop, so an exception midway throws before any notification is
        // sent.
        for (Model model : models) {
            if (model instanceof RealmObjectProxy) {
                RealmObject.deleteFromRealm(model);
            } else {
                RealmObject.deleteFromRealm(getRealm().copyToRealmOrUpdate(model));
            }
        }
        getDbSession().listenDeleted(models);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void dbTruncate() {
        Logger.d(getClass().getSimpleName() + " dbTruncate <thread=" + Thread.currentThread().getId() + ">");
        RealmQuery realmQueryBuilder = getRealm().where(mModelClass);
        // The query has no conditions, so every row of the model class is found; the results are
        // managed objects, so each row takes the direct delete branch and the whole set is
        // reported as deleted.
        dbDelete((List<Model>) realmQueryBuilder.findAll());
    }

    @Override
    protected long dbCount(Query query) {
        // Uses the same conditions as the selects but sorts and copies no rows, and writes no
        // debug log.
        RealmQuery<Model> realmQueryBuilder = getRealm().where(mModelClass);
        setConditions(realmQueryBuilder, query);
        return realmQueryBuilder.count();
    }

    private void setConditions(RealmQuery<Model> realmQueryBuilder, Query query) {
        // A null query adds nothing, so the query matches every row of the model class.
        if (query == null) {
            return;
        }
        // Conditions are applied strictly in list order because Realm builds the predicate
        // positionally: the group, OR and NOT markers act on what follows them, and adjacent
        // conditions are joined with AND.
        for (Condition condition : query.conditions) {
            setCondition(realmQueryBuilder, condition);
        }
    }

    private void setCondition(RealmQuery<Model> realmQueryBuilder, Condition condition) {
        // Each operation maps to Realm calls; for value operations the runtime type of values[0]
        // picks the typed overload, and only the String overloads honour caseSensitive. Operations
        // not listed reach default and add nothing to the query, with no error.
        switch (condition.operation) {
            case BEGIN_GROUP:
                realmQueryBuilder.beginGroup();
                break;
            case END_GROUP:
                realmQueryBuilder.endGroup();
                break;
            case OR:
                realmQueryBuilder.or();
                break;
            case NOT:
                realmQueryBuilder.not();
                break;
            case IS_NULL:
                realmQueryBuilder.isNull(condition.fieldName);
                break;
            case IS_EMPTY:
                // Wrapped in its own group so the inner OR stays local: conditions [EQUAL_TO a,
                // IS_EMPTY b] mean a AND (b null OR b empty), not (a AND b null) OR b empty.
                realmQueryBuilder.beginGroup().isNull(condition.fieldName).or().isEmpty(condition.fieldName).endGroup();
                break;
            case IS_NOT_NULL:
                realmQueryBuilder.isNotNull(condition.fieldName);
                break;
            case IS_NOT_EMPTY:
                // The two tests inside the group are joined by Realm's implicit AND, so a row
                // passes only if the field is neither null nor empty.
                realmQueryBuilder.beginGroup().isNotNull(condition.fieldName).isNotEmpty(condition.fieldName).endGroup();
                break;
            case BEGINS_WITH:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                // Only values[0] is read; any further values are ignored, and it must be a String
                // or the cast throws ClassCastException.
                realmQueryBuilder.beginsWith(condition.fieldName, (String)condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case ENDS_WITH:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                realmQueryBuilder.endsWith(condition.fieldName, (String)condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case CONTAINS:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                realmQueryBuilder.contains(condition.fieldName, (String)condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case EQUAL_TO:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                // For example, values {5L} takes the Long overload and values {5} the Integer one,
                // while a String such as "Bob" with caseSensitive false also matches "bob".
                if (condition.values[0] instanceof String) {
                    realmQueryBuilder.equalTo(condition.fieldName, (String)condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQueryBuilder.equalTo(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    // A values[0] of any other type, such as a byte array, is rejected here; a
                    // null values[0] fails every instanceof test and then throws
                    // NullPointerException from getClass on this line.
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case NOT_EQUAL_TO:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                // Same type dispatch as EQUAL_TO using the negated Realm calls, including the case
                // handling for strings.
                if (condition.values[0] instanceof String) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (String)condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQueryBuilder.notEqualTo(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case IN:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                // The element type is read from values[0] and then the whole array is cast, so
                // values must have been created as an array of that element type, e.g. new
                // Long[]{1L, 2L}; an Object[] holding Longs fails the cast.
                if (condition.values[0] instanceof String) {
                    realmQueryBuilder.in(condition.fieldName, (String[]) condition.values, condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.in(condition.fieldName, (Integer[]) condition.values);
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.in(condition.fieldName, (Long[]) condition.values);
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.in(condition.fieldName, (Float[]) condition.values);
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.in(condition.fieldName, (Double[]) condition.values);
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.in(condition.fieldName, (Date[]) condition.values);
                } else if (condition.values[0] instanceof Byte) {
                    realmQueryBuilder.in(condition.fieldName, (Byte[]) condition.values);
                } else if (condition.values[0] instanceof Short) {
                    realmQueryBuilder.in(condition.fieldName, (Short[]) condition.values);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQueryBuilder.in(condition.fieldName, (Boolean[]) condition.values);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case GREATER_THAN:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                // Ordering comparisons accept only numbers and dates; String, Byte, Short and
                // Boolean values reach the exception below.
                if (condition.values[0] instanceof Integer) {
                    // Unboxing selects Realm's primitive overload that matches the boxed type.
                    realmQueryBuilder.greaterThan(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.greaterThan(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.greaterThan(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.greaterThan(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.greaterThan(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case LESS_THAN:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.lessThan(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.lessThan(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.lessThan(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.lessThan(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.lessThan(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case GREATER_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.greaterThanOrEqualTo(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.greaterThanOrEqualTo(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.greaterThanOrEqualTo(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.greaterThanOrEqualTo(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.greaterThanOrEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case LESS_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.lessThanOrEqualTo(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.lessThanOrEqualTo(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.lessThanOrEqualTo(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.lessThanOrEqualTo(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.lessThanOrEqualTo(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            case BETWEEN:
                if (condition.values == null || condition.values.length==0) throw new IllegalArgumentException(condition.operation.name()+" operation must have value");
                // values[0] is the lower bound and values[1] the upper, both cast to the type of
                // values[0]: {10L, 20L} selects rows with the field from 10 to 20, while mixed
                // types such as {10, 20L} fail the cast.
                if (condition.values[0] instanceof Integer) {
                    realmQueryBuilder.between(condition.fieldName, ((Integer) condition.values[0]).intValue(), ((Integer) condition.values[1]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQueryBuilder.between(condition.fieldName, ((Long) condition.values[0]).longValue(), ((Long) condition.values[1]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQueryBuilder.between(condition.fieldName, ((Float) condition.values[0]).floatValue(), ((Float) condition.values[1]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQueryBuilder.between(condition.fieldName, ((Double) condition.values[0]).doubleValue(), ((Double) condition.values[1]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQueryBuilder.between(condition.fieldName, (Date) condition.values[0], (Date) condition.values[1]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name()+" operation is not support this value type "+condition.values[0].getClass().getCanonicalName());
                }
                break;
            default:
                break;
        }
    }

}
