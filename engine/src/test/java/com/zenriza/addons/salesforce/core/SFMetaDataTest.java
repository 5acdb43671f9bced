/*
 * Drives SFMetaData through a stub connection that lists two entities, returns fields per entity
 * and counts how often fields are loaded. The test checks several behaviours. Entities come back
 * with Account before Contact, the reverse of the stub's order. getField loads an entity's fields
 * once and serves later lookups from a cache. getFields on a list skips names that are not listed
 * entities, while getFields on one unknown name throws. dispose leaves the entity list empty.
 */
package com.zenriza.addons.salesforce.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * SFMetaData over a connection made in the test that describes two entities and counts the
 * field loads.
 */
class SFMetaDataTest {

    /**
     * Stub connection: the setters, login and logout do nothing, and getMetaData wraps this stub
     * in a new SFMetaData.
     */
    static class Described implements ISalesForceConnection {
        /**
         * Counts single-entity field loads, including those made through the list overload; the
         * test uses it to tell cache hits from real loads.
         */
        int fieldLoads;

        public void setProxyHost(String proxyHost) { }
        public void setProxyPort(int proxyPort) { }
        public void setProxyUsername(String proxyUsername) { }
        public void setProxyPassword(String proxyPassword) { }
        public void setAuthenticationProperties(String properties) { }
        public void login() { }
        public void logout() { }
        public SFMetaData getMetaData() throws Exception { return new SFMetaData(this); }

        /**
         * Returns Contact then Account, with labels made by appending s; the description flag is
         * ignored.
         */
        public List<SFEntity> listAvailableObjects(boolean description) {
            List<SFEntity> list = new ArrayList<>();
            for (String name : new String[] { "Contact", "Account" }) {
                SFEntity e = new SFEntity();
                e.name = name;
                e.label = name + "s";
                list.add(e);
            }
            return list;
        }

        /**
         * Every entity gets an Id field, and Contact also gets AccountId referencing Account. Any
         * name is accepted here, Unknown included.
         */
        public List<SFField> loadEntityFields(String entityName) {
            fieldLoads++;
            SFField id = new SFField();
            id.name = "Id";
            id.type = "id";
            List<SFField> fields = new ArrayList<>(List.of(id));
            if (entityName.equals("Contact")) {
                SFField account = new SFField();
                account.name = "AccountId";
                account.type = "reference";
                account.references.add("Account");
                fields.add(account);
            }
            return fields;
        }

        /**
         * Loads each name through the single-entity overload, so every name passed adds one to
         * fieldLoads.
         */
        public Map<String, List<SFField>> loadEntityFields(List<String> values) {
            Map<String, List<SFField>> map = new HashMap<>();
            for (String v : values) {
                map.put(v, loadEntityFields(v));
            }
            return map;
        }
    }

    @Test
    void entitiesAndFieldsAreReadThroughTheConnection() throws Exception {
        Described connection = new Described();
        ISFMetaData metaData = connection.getMetaData();
        List<String> names = new ArrayList<>();
        for (ISFEntity e : metaData.getEntities()) {
            names.add(e.getName());
        }
        assertEquals(List.of("Account", "Contact"), names);

        SFMetaData sf = (SFMetaData) metaData;
        assertEquals("reference", sf.getField("Contact", "AccountId").getType());
        assertEquals(List.of("Account"), sf.getField("Contact", "AccountId").getReferences());
        // A field the entity does not have gives null rather than an exception.
        assertNull(sf.getField("Contact", "Missing"));
        // Three lookups on Contact cost one load: the first fills the cache and the next two,
        // including the miss, read from it.
        assertEquals(1, connection.fieldLoads);

        // Unknown is not among the listed entities, so the result holds only Contact and Account,
        // even though the stub would return fields for any name.
        Map<String, ? extends Collection<? extends ISFField>> fields = metaData.getFields(List.of("Contact", "Account", "Unknown"));
        assertEquals(2, fields.size());
        // Only Account causes a load and Unknown none, taking the count from 1 to 2.
        assertEquals(2, connection.fieldLoads, "Contact comes from the cache");

        // The single-name form throws for an entity that is not listed, and its message names the
        // entity.
        Exception unknown = assertThrows(Exception.class, () -> sf.getFields("Unknown"));
        assertTrue(unknown.getMessage().contains("Unknown"));
        // After dispose the same object reports no entities.
        metaData.dispose();
        assertTrue(sf.getEntities().isEmpty());
    }
}
