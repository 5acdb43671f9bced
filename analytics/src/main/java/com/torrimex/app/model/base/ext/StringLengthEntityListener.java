/*
 * Keeps string fields within per-field size limits supplied by ClassAnalyzer, storing the full
 * text of over-long values in separate ExternalizedFieldValue rows keyed by entity id and field
 * name. Before insert or update, it cuts each over-long value to its limit in the row being
 * written and inserts, updates or deletes the matching stored rows. After insert, update or build,
 * it reads those rows back and writes the full text into the entity. After delete, it removes
 * every stored row for the entity's id. The enabled flag gates every hook, and entityFieldColumn
 * caches column names across calls.
 */
package com.torrimex.app.model.base.ext;

import com.zenriza.emf.common.model.Activator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.persistence.descriptors.ClassDescriptor;
import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.descriptors.DescriptorEventAdapter;
import org.eclipse.persistence.expressions.ExpressionBuilder;
import org.eclipse.persistence.internal.sessions.AbstractSession;
import org.eclipse.persistence.mappings.DatabaseMapping;
import org.eclipse.persistence.queries.DeleteAllQuery;
import org.eclipse.persistence.queries.DeleteObjectQuery;
import org.eclipse.persistence.queries.ReadAllQuery;
import org.eclipse.persistence.sessions.UnitOfWork;

public class StringLengthEntityListener extends DescriptorEventAdapter {

    /**
     * CREATE and UPDATE write the field's full value to storage; REMOVE deletes the stored value
     * for that field.
     */
    enum Mode {
        CREATE, UPDATE, REMOVE
    };

    /**
     * One pending change to the external storage; fullValue holds the untruncated text and is null
     * for REMOVE.
     */
    class OperationInfo {
        String fullValue;
        Object entityId;
        Mode mode;
        String fieldName;

        public OperationInfo(String fullValue, Object oid, Mode mode, String fieldName) {
            this.fullValue = fullValue;
            this.entityId = oid;
            this.mode = mode;
            this.fieldName = fieldName;
        }
    }

    /**
     * attributeNames maps a field name to its truncated value, which is pushed into the row being
     * written; operations are the matching storage changes.
     */
    class TruncateResult {

        Map<String, String> attributeNames;
        List<OperationInfo> operations;

        public TruncateResult(Map<String, String> attributeNames, List<OperationInfo> operations) {
            this.attributeNames = attributeNames;
            this.operations = operations;
        }

    }

    /**
     * Attribute name to database column name, filled lazily by getColumnName and reused on later
     * calls.
     */
    private HashMap<String, String> entityFieldColumn = new HashMap<>();

    /**
     * Reads a field reflectively and restores its original accessibility afterwards; any failure
     * is rethrown as a RuntimeException naming the field and class.
     */
    private java.lang.Object readEntityValue(java.lang.Object entity, java.lang.reflect.Field f) {
        boolean acc = f.isAccessible();
        try {
            f.setAccessible(true);
            return f.get(entity);
        } catch (Exception ex) {
            throw new RuntimeException(Messages.StringLengthEntityListener_0 + f.getName() + Messages.StringLengthEntityListener_1
                    + entity.getClass().getName(), ex);
        } finally {
            f.setAccessible(acc);
        }
    }

    private Logger logger = LogManager.getLogger(getClass());

    /**
     * When false, every event hook returns at once.
     */
    boolean enabled = true;

    /**
     * Mutates o in place: each sized field whose string length is at least its limit is cut to the
     * limit. With limit 5, "abcdefg" becomes "abcde", res gets that value, and an operation
     * carries "abcdefg". When creation is false, shorter, null or empty values yield REMOVE so
     * stale stored text is deleted.
     */
    protected TruncateResult truncate(Object o, boolean creation) {
        Map<String, String> res = new HashMap<>();
        List<OperationInfo> operations = new ArrayList<>();
        ClassAnalyzer.ClassInfo info = Activator.getDefault().getClassAnalyzer().getClassInfo(o);

        if (info != null) {
            Map<Field, Integer> fields = info.getSizePerField();
            // Read once; every operation from this call shares the same entity id.
            Object id = readEntityValue(o, info.id);
            for (Field f : fields.keySet()) {
                Integer maxSize = fields.get(f);
                if (maxSize != null) {
                    OperationInfo operation = null;
                    boolean acc = f.isAccessible();
                    String value = null;
                    try {
                        f.setAccessible(true);
                        value = (String) f.get(o);
                        if (value != null && !value.isEmpty()) {
                            // Uses >= because a value reloaded from the database after truncation
                            // has exactly maxSize characters. That value must still count as
                            // externalized, so its stored full text is kept rather than removed.
                            if (value.length() >= maxSize) {
                                String newValue = null;
                                f.set(o, newValue = value.substring(0, maxSize));
                                res.put(f.getName(), newValue);
                                if (creation) {
                                    operation = new OperationInfo(value, id, Mode.CREATE, f.getName());
                                } else {
                                    operation = new OperationInfo(value, id, Mode.UPDATE, f.getName());
                                }
                            } else if (!creation) {
                                operation = new OperationInfo(null, id, Mode.REMOVE, f.getName());
                            }
                        } else if (!creation) {
                            operation = new OperationInfo(null, id, Mode.REMOVE, f.getName());
                        }
                    } catch (Exception ex) {
                        // The exception is only logged, so no operation is recorded for this
                        // field.
                        logger.warn("unexpected", ex); ///$NON-NLS-1$
                    } finally {
                        f.setAccessible(acc);
                    }
                    if (operation != null) {
                        operations.add(operation);
                    }
                }
            }
        }
        return new TruncateResult(res, operations);
    }

    /**
     * Deletes every stored full value whose entity id column equals the deleted entity's id, using
     * one parameterized DeleteAllQuery in the event's session; the id must be a Long.
     */
    @Override
    public void postDelete(DescriptorEvent event) {
        if (!enabled) {
            return;
        }
        DeleteObjectQuery dq = (DeleteObjectQuery) event.getQuery();
        Object entity = dq.getObject();
        ClassAnalyzer.ClassInfo info = Activator.getDefault().getClassAnalyzer().getClassInfo(entity);
        if (info != null) {
            DeleteAllQuery q = new DeleteAllQuery(ExternalizedFieldValue.class);
            ExpressionBuilder b = q.getExpressionBuilder();
            ClassDescriptor descriptor = event.getSession().getDescriptor(ExternalizedFieldValue.class);

            // getField needs the database column name, not the attribute name, so the name is
            // resolved through the descriptor's mappings.
            q.setSelectionCriteria(b.getField(getColumnName(descriptor, "entityDb_Id")).equal(b.getParameter("entityId"))); //$NON-NLS-1$//$NON-NLS-2$
            q.addArgument("entityId"); //$NON-NLS-1$
            Long id = (Long) readEntityValue(entity, info.id);
            event.getSession().executeQuery(q, Collections.singletonList(id));
        }
    }

    /**
     * Works in three passes: REMOVE entries are collected by field name, UPDATE entries overwrite
     * matching stored rows, and whatever remains is inserted as new rows. The collected REMOVE
     * fields are then deleted in one query. Any failure is rethrown as a RuntimeException.
     */
    private void performOperations(Object o, UnitOfWork uow, AbstractSession session, List<OperationInfo> operations) {
        if (operations == null || operations.isEmpty()) {
            return;
        }
        try {
            uow.getDescriptor(ExternalizedFieldValue.class);
            List<String> toDeleteFields = new ArrayList<>();
            Long entityId = null;
            HashMap<String, OperationInfo> toUpdate = new HashMap<>();
            for (Iterator<OperationInfo> it = operations.iterator(); it.hasNext();) {
                OperationInfo i = it.next();
                // Taken from the first operation; truncate gives every operation the same id.
                if (entityId == null) {
                    entityId = (Long) i.entityId;
                }
                if (i.mode == Mode.REMOVE) {
                    toDeleteFields.add(i.fieldName);
                    // Dropped here so the insert loop below never inserts a REMOVE entry.
                    it.remove();
                } else if (i.mode == Mode.UPDATE) {
                    toUpdate.put(i.fieldName, i);
                }

            }
            if (!toUpdate.isEmpty()) {
                // Query by example on the entity id reads all stored rows for this entity.
                ReadAllQuery q = new ReadAllQuery(ExternalizedFieldValue.class);
                ExternalizedFieldValue d = new ExternalizedFieldValue();
                d.setEntityDb_Id(entityId);
                q.setExampleObject(d);
                List res = (List) session.executeQuery(q);
                for (Object r : res) {
                    OperationInfo i = toUpdate.get(((ExternalizedFieldValue) r).getFieldName());
                    if (i != null) {
                        ((ExternalizedFieldValue) r).setRawBytes(i.fullValue);
                        session.updateObject(r);
                        // Matched updates leave the list so they are not inserted again below.
                        operations.remove(i);
                    }
                }
            }
            // What remains are CREATE entries and UPDATE entries that had no stored row yet.
            for (OperationInfo i : operations) {
                ExternalizedFieldValue v = new ExternalizedFieldValue();
                v.setFieldName(i.fieldName);
                v.setEntityDb_Id((Long) i.entityId);
                v.setRawBytes(i.fullValue);
                session.insertObject(v);
            }
            if (!toDeleteFields.isEmpty()) {
                DeleteAllQuery q = new DeleteAllQuery(ExternalizedFieldValue.class);
                // Deletes only this entity's rows whose field name is in the collected list.
                q.setSelectionCriteria(q.getExpressionBuilder().get("entityDb_Id").equal(q.getExpressionBuilder().getParameter("entityId")).and( //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        q.getExpressionBuilder().get("fieldName").in(q.getExpressionBuilder().getParameter("fieldNames")))); //$NON-NLS-1$ //$NON-NLS-2$
                q.addArgument("entityId"); //$NON-NLS-1$
                q.addArgument("fieldNames"); //$NON-NLS-1$
                // Values must follow the addArgument order: entity id first, then the field name
                // list.
                List p = new ArrayList<>();
                p.add(entityId);
                p.add(toDeleteFields);
                session.executeQuery(q, p);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the cached column if present; otherwise it scans the descriptor's mappings for the
     * attribute and caches its column. It throws if no mapping has that attribute name.
     */
    private String getColumnName(ClassDescriptor desc, String entityFieldName) {
        String v = entityFieldColumn.get(entityFieldName);
        if (v != null) {
            return v;
        }
        for (DatabaseMapping m : (List<DatabaseMapping>) desc.getMappings()) {
            if (m.getAttributeName().equals(entityFieldName)) {
                entityFieldColumn.put(entityFieldName, v = m.getField().getName());
                break;
            }
        }
        if (v == null) {
            throw new RuntimeException("The field " + entityFieldName + Messages.StringLengthEntityListener_12 //$NON-NLS-1$
                    + ExternalizedFieldValue.class);
        }
        return v;
    }

    /**
     * Registers the source in a new unit of work and truncates the working copy. It then copies
     * the truncated values into the row being updated, writes the storage changes through the
     * event's session, and commits the unit of work.
     */
    @Override
    public void aboutToUpdate(DescriptorEvent event) {
        if (!enabled) {
            return;
        }
        UnitOfWork uow = event.getSession().acquireUnitOfWork();
        Object clonedEntity = uow.registerObject(event.getSource());
        TruncateResult res = truncate(clonedEntity, false);
        for (String attributeName : res.attributeNames.keySet()) {
            event.updateAttributeWithObject(attributeName, res.attributeNames.get(attributeName));
        }
        performOperations(clonedEntity, uow, event.getSession(), res.operations);
        uow.commit();
    }

    /**
     * Returns true at the first sized field whose string length reaches its limit, and false when
     * no ClassInfo exists or no field qualifies; access errors are logged and that field is
     * skipped.
     */
    private boolean isTooLong(Object o) {

        ClassAnalyzer.ClassInfo info = Activator.getDefault().getClassAnalyzer().getClassInfo(o);
        if (info != null) {
            Map<Field, Integer> fields = info.getSizePerField();
            for (Field f : fields.keySet()) {
                Integer maxSize = fields.get(f);
                if (maxSize != null) {
                    boolean acc = f.isAccessible();
                    String value = null;
                    try {
                        f.setAccessible(true);
                        value = (String) f.get(o);
                        if (value != null && !value.isEmpty()) {
                            if (value.length() >= maxSize) {
                                return true;
                            }
                        }
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        logger.warn("unexpected", e); ///$NON-NLS-1$
                    } finally {
                        f.setAccessible(acc);
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * The unit of work and truncation run only when isTooLong finds an over-long field, so
     * ordinary inserts skip this work.
     */
    @Override
    public void aboutToInsert(DescriptorEvent event) {
        if (!enabled) {
            return;
        }
        if (isTooLong(event.getSource())) {
            UnitOfWork uow = event.getSession().acquireUnitOfWork();
            Object clonedEntity = uow.registerObject(event.getSource());
            // With creation false, over-long fields become UPDATE entries; performOperations
            // inserts them when no stored row matches yet.
            TruncateResult res = truncate(clonedEntity, false);
            for (String attributeName : res.attributeNames.keySet()) {
                event.updateAttributeWithObject(attributeName, res.attributeNames.get(attributeName));
            }
            performOperations(clonedEntity, uow, event.getSession(), res.operations);
            uow.commit();
        }
    }

    /**
     * Restores full text into the entity after its row has been written.
     */
    @Override
    public void postInsert(DescriptorEvent event) {
        if (!enabled) {
            return;
        }
        handleFieldsTooLong(event);
    }

    @Override
    public void postUpdate(DescriptorEvent event) {
        if (!enabled) {
            return;
        }
        handleFieldsTooLong(event);
    }

    /**
     * Applies the same length test as isTooLong but returns the first matching field, or null when
     * none matches.
     */
    private Field getFieldsTooLong(Object o) {
        ClassAnalyzer.ClassInfo info = Activator.getDefault().getClassAnalyzer().getClassInfo(o);
        if (info != null) {
            Map<Field, Integer> fields = info.getSizePerField();
            for (Field f : fields.keySet()) {
                Integer maxSize = fields.get(f);
                if (maxSize != null) {
                    boolean acc = f.isAccessible();
                    String value = null;
                    try {
                        f.setAccessible(true);
                        value = (String) f.get(o);
                        if (value != null && !value.isEmpty()) {
                            if (value.length() >= maxSize) {
                                return f;
                            }
                        }
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        logger.warn("unuexpected", e); ///$NON-NLS-1$
                    } finally {
                        f.setAccessible(acc);
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Acts only when some field is at or over its limit. In that case it reads every stored row
     * for the entity's id and writes each row's full text into the field named by that row. The
     * unit of work only reads, so it is released in the finally block and never committed.
     */
    private void handleFieldsTooLong(DescriptorEvent event) {
        Field f = getFieldsTooLong(event.getSource());
        if (f != null) {
            //handle big fields from db
            Object entity = event.getSource();
            ClassAnalyzer.ClassInfo info = Activator.getDefault().getClassAnalyzer().getClassInfo(entity);
            if (info != null) {

                UnitOfWork uow = event.getSession().acquireUnitOfWork();
                try {

                    ReadAllQuery q = new ReadAllQuery(ExternalizedFieldValue.class);
                    ExternalizedFieldValue d = new ExternalizedFieldValue();
                    d.setEntityDb_Id((Long) readEntityValue(entity, info.id));
                    q.setExampleObject(d);
                    for (Object o : (Collection) uow.executeQuery(q)) {
                        ExternalizedFieldValue v = (ExternalizedFieldValue) o;
                        writeEntityValue(entity, info.getField(v.getFieldName()), v.getRawBytes());
                    }
                } catch (Exception t) {
                    throw new RuntimeException(t);
                } finally {
                    uow.release();
                }
            }

        }
    }

    /**
     * Sets a field reflectively and restores its accessibility; reflection exceptions propagate to
     * the caller, which wraps them.
     */
    private void writeEntityValue(Object entity, Field f, String value) throws IllegalArgumentException, IllegalAccessException {
        boolean acc = f.isAccessible();
        try {

            f.setAccessible(true);
            f.set(entity, value);
        } finally {
            f.setAccessible(acc);
        }

    }

    /**
     * Runs when an entity is built from a database row, replacing truncated values with their
     * stored full text.
     */
    @Override
    public void postBuild(DescriptorEvent event) {
        if (!enabled) {
            return;
        }
        handleFieldsTooLong(event);
    }

}
