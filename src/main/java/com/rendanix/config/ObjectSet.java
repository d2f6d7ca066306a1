/*
 * Set of objects kept as Hashtable keys that all map to one shared marker; put returns the old
 * value, so add reports false for duplicates.
 */
package com.rendanix.config;

import java.util.Hashtable;

public class ObjectSet {
    private static final Object PRESENT = new Object();
    
    private final Hashtable items = new Hashtable();
    
    public int size() {
        return items.size();
    }
    
    public boolean add(Object item) {
        return items.put(item, PRESENT) == null;
    }
    
    public void clear() {
        items.clear();
    }
    
    public boolean contains(Object item) {
        return items.containsKey(item);
    }
}
