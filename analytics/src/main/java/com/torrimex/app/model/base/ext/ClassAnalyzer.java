/*
 * Walks an entity class and all its superclasses by reflection to find String fields whose @Column
 * length is at least 1000, and the field marked @Id. The result is cached per runtime class.
 * getClassInfo reads the synchronized cache and calls analyze on a miss; analyze computes the
 * ClassInfo and stores it. StringExternalizer uses that ClassInfo to choose which fields to
 * truncate. Any class in the hierarchy that carries AttributeOverride or AttributeOverrides makes
 * analysis fail with an Error.
 */
package com.torrimex.app.model.base.ext;

import jakarta.persistence.AttributeOverride;
import jakarta.persistence.AttributeOverrides;
import jakarta.persistence.Column;
import jakarta.persistence.Id;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ClassAnalyzer {
    public class ClassInfo {
        Map<Field, Integer> sizePerField;
        Map<String, Field> fieldByName = new HashMap<>();

        public Field getField(String name) {
            return fieldByName.get(name);
        }

        Field id;

        public Map<Field, Integer> getSizePerField() {
            return sizePerField;
        }
    }

    /**
     * The cache is keyed by the exact runtime class, so each subclass is analyzed on its own even
     * when it shares fields with its parent.
     */
    Map<Class, ClassInfo> infoMaps = Collections.synchronizedMap(new HashMap<>());

    ClassInfo getClassInfo(Object entity) {
        ClassInfo info = infoMaps.get(entity.getClass());
        // Two threads can miss at the same moment. analyze is synchronized, so they run one after
        // the other, and the second put replaces the first entry with an equal result.
        if (info == null)
            info = analyze(entity.getClass());
        return info;
    }

    private synchronized ClassInfo analyze(Class clazz) {
        Class current = clazz;
        HashMap<Field, Integer> fields = new HashMap<>();
        HashMap<String, Field> fieldPerName = new HashMap<>();

        // Pushing from the class up to Object and then popping gives superclass-first order.
        // Parent fields are therefore seen before subclass fields.
        Stack<Class> classHierarchy = new Stack<>();
        Field idField = null;
        while (current != null) {
            classHierarchy.push(current);
            current = current.getSuperclass();
        }
        while (!classHierarchy.isEmpty()) {
            current = classHierarchy.pop();
            if (current.getAnnotation(AttributeOverride.class) != null)
                throw new Error(Messages.ClassAnalyzer_0 + this.getClass().getName()
                        + Messages.ClassAnalyzer_1);
            if (current.getAnnotation(AttributeOverrides.class) != null)
                throw new Error(Messages.ClassAnalyzer_2 + this.getClass().getName()
                        + Messages.ClassAnalyzer_3);

            for (Field f : current.getDeclaredFields()) {
                if (current.getAnnotation(AttributeOverride.class) != null)
                    throw new Error(Messages.ClassAnalyzer_4
                            + this.getClass().getName() + Messages.ClassAnalyzer_5);
                if (current.getAnnotation(AttributeOverrides.class) != null)
                    throw new Error(Messages.ClassAnalyzer_6
                            + this.getClass().getName() + Messages.ClassAnalyzer_7);
                if (f.getType() == String.class) {
                    Column col = f.getAnnotation(Column.class);
                    if (col != null) {
                        int maxLength = col.length();
                        // Only columns of length 1000 or more are tracked. Fields with the default
                        // length of 255, or without @Column, are left out.
                        if (maxLength >= 1000) {
                            fields.put(f, maxLength);
                            // If a superclass and a subclass both declare a field with the same
                            // name, the first one seen (the superclass's) is kept. Only
                            // fieldPerName drives the final map.
                            if (fieldPerName.get(f.getName()) == null)
                                fieldPerName.put(f.getName(), f);
                        }
                    }
                }
                Id idAnnotation = f.getAnnotation(Id.class);
                // Each @Id found replaces the one before it, so the @Id in the most-derived class
                // wins.
                if (idAnnotation != null)
                    idField = f;
            }
        }
        ClassInfo info = new ClassInfo();
        info.id = idField;
        HashMap<Field, Integer> sizes = new HashMap<>();
        // The result is built from fieldPerName, so a same-named subclass field that was dropped
        // above never reaches sizePerField.
        for (String name : fieldPerName.keySet()) {
            Field f = fieldPerName.get(name);
            Integer length = fields.get(f);
            sizes.put(f, length);
            info.fieldByName.put(f.getName(), f);
        }
        info.sizePerField = Collections.unmodifiableMap(sizes);

        infoMaps.put(clazz, info);
        return info;
    }
}
