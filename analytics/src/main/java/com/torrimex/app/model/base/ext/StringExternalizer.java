/*
 * Cuts long String fields of an entity down to their column length and records, per entity, a
 * pending operation. Each operation says whether the field's full text must be created, updated or
 * removed. truncate asks the Activator's ClassAnalyzer for the qualifying fields and the id field.
 * It reads each field by reflection, writes back the shortened value, and appends an OperationInfo
 * to the in-memory list kept under that entity object.
 */
package com.torrimex.app.model.base.ext;

import com.zenriza.emf.common.model.Activator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringExternalizer {

    enum Mode {
        CREATE, UPDATE, REMOVE
    }

    class OperationInfo {
        String fullValue;
        Object entityId;
        Mode mode;
        String fieldName;

        public OperationInfo(String fullValue, Object entityId, Mode mode, String fieldName) {
            super();
            this.fullValue = fullValue;
            this.entityId = entityId;
            this.mode = mode;
            this.fieldName = fieldName;
        }
    }

    /**
     * Keyed by the entity instance itself, so lookups rely on the entity's equals and hashCode.
     * Lists grow across calls to truncate.
     */
    private Map<Object, List<OperationInfo>> operations = Collections.synchronizedMap(new HashMap<>());

    private Object readEntityValue(Object entity, Field field) {
        // The original accessibility flag is restored in the finally block, so the field is not
        // left open to reflection.
        boolean accessible = field.isAccessible();
        try {
            field.setAccessible(true);
            return field.get(entity);
        } catch (Throwable ex) {
            throw new RuntimeException(Messages.StringExternalizer_0 + field.getName()
                    + Messages.StringExternalizer_1 + entity.getClass().getName(), ex);
        } finally {
            field.setAccessible(accessible);
        }
    }

    /**
     * When creation is true (a new entity), a null or short value records nothing. When it is
     * false, the same values record REMOVE so that stored full text for the field is dropped.
     */
    protected void truncate(Object entity, boolean creation) {
        ClassAnalyzer.ClassInfo info = Activator.getDefault().getClassAnalyzer().getClassInfo(entity);
        if (info == null)
            return;
        Map<Field, Integer> fields = info.getSizePerField();
        Object id = readEntityValue(entity, info.id);
        for (Field f : fields.keySet()) {
            Integer maxSize = fields.get(f);
            if (maxSize == null)
                continue;
            OperationInfo operation = null;
            boolean accessible = f.isAccessible();
            String value = null;
            try {
                f.setAccessible(true);
                value = (String) f.get(entity);
                if (value != null) {
                    // With maxSize 1000, lengths up to 998 count as short. A length of 1500 is cut
                    // to 1000 and records the full 1500 characters. Lengths 999 and 1000 keep
                    // their value unchanged but still record CREATE or UPDATE.
                    if (value.length() < maxSize - 1) {
                        if (creation)
                            continue;
                        operation = new OperationInfo(null, id, Mode.REMOVE, f.getName());
                    } else {
                        // Math.min keeps substring in range when the value is 999 or 1000
                        // characters long, that is, not longer than maxSize.
                        f.set(entity, value.substring(0, Math.min(maxSize, value.length())));
                        if (creation)
                            operation = new OperationInfo(value, id, Mode.CREATE, f.getName());
                        else
                            operation = new OperationInfo(value, id, Mode.UPDATE, f.getName());
                    }
                } else {
                    if (creation)
                        continue;
                    operation = new OperationInfo(null, id, Mode.REMOVE, f.getName());
                }
            } catch (Exception ex) {
                throw new RuntimeException(Messages.StringExternalizer_0 + f.getName()
                        + Messages.StringExternalizer_1 + entity.getClass().getName(), ex);
            } finally {
                f.setAccessible(accessible);
            }
            if (operation != null) {
                // The list is created the first time an entity records an operation. Later
                // operations are appended to the same list.
                if (operations.get(entity) == null)
                    operations.put(entity, new ArrayList<>());
                operations.get(entity).add(operation);
            }
        }
    }
}
