/*
 * Stores values under a pair of keys, as a map from the first key to an inner ConcurrentHashMap
 * from the second key to the value. put creates the inner map the first time a first key is seen,
 * and lookups return null when the first key is absent. Removing a single pair leaves the inner
 * map in place even when empty, so containsKey(key1) stays true until remove(key1) or clear. size
 * and getAllValues walk every inner map.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoubleKeyValueMap<K1, K2, V> {
    private ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> nestedMap = new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();

    /**
     * Inner maps are emptied before the outer map is cleared, so an inner map a caller got from
     * get(key1) also ends up empty.
     */
    public void clear() {
        if (nestedMap.size() > 0) {
            for (ConcurrentHashMap<K2, V> second_layer_map : nestedMap.values()) {
                second_layer_map.clear();
            }
            nestedMap.clear();
        }
    }

    public boolean containsKey(K1 key1, K2 key2) {
        if (nestedMap.containsKey(key1)) {
            return nestedMap.get(key1).containsKey(key2);
        } else {
            return false;
        }
    }

    /**
     * Returns the stored inner map itself, so changes made through it change this map. The result
     * is null when key1 is absent.
     */
    public ConcurrentHashMap<K2, V> get(K1 key1) {
        return nestedMap.get(key1);
    }

    /**
     * 通过一级缓存键取出二级缓存内的所有数据
     */
    public Collection<V> getAllValues(K1 key1) {
        // The result is null when key1 was never put or was removed. When only its pairs were
        // removed, it is an empty live view instead.
        ConcurrentHashMap<K2, V> tempMap = nestedMap.get(key1);
        if (tempMap == null) {
            return null;
        } else {
            return tempMap.values();
        }
    }

    /**
     * This is a live view of the outer keys, including keys whose inner map is empty.
     */
    public Set<K1> getFirstKeys() {
        return ((AbstractMap<K1, ConcurrentHashMap<K2, V>>) nestedMap).keySet();
    }

    public void put(K1 key1, K2 key2, V value) {
        // A pair with any null part is ignored without error, since ConcurrentHashMap would reject
        // it. So put(a, b, null) leaves any existing value for (a, b) unchanged.
        if (key1 != null && key2 != null && value != null) {
            if (nestedMap.containsKey(key1)) {
                ConcurrentHashMap<K2, V> tempMap = nestedMap.get(key1);
                if (tempMap != null) {
                    tempMap.put(key2, value);
                } else {
                    tempMap = new ConcurrentHashMap<K2, V>();
                    tempMap.put(key2, value);
                    nestedMap.put(key1, tempMap);
                }
            } else {
                ConcurrentHashMap<K2, V> tempMap = new ConcurrentHashMap<K2, V>();
                tempMap.put(key2, value);
                nestedMap.put(key1, tempMap);
            }
        }
    }

    public V get(K1 key1, K2 key2) {
        ConcurrentHashMap<K2, V> tempMap = nestedMap.get(key1);
        if (tempMap == null) {
            return null;
        } else {
            return tempMap.get(key2);
        }
    }

    /**
     * The inner map stays even when this removal empties it.
     */
    public void remove(K1 key1, K2 key2) {
        ConcurrentHashMap<K2, V> tempMap = nestedMap.get(key1);
        if (tempMap != null) {
            tempMap.remove(key2);
        }
    }

    public void remove(K1 key1) {
        nestedMap.remove(key1);
    }

    /**
     * 获取所有二级Map的元素总数
     */
    public int size() {
        // Counts pairs, not first keys: inner maps of sizes 2, 0 and 3 give 5.
        int size = 0;
        if (nestedMap.size() == 0)
            return size;
        else {
            for (ConcurrentHashMap<K2, V> second_layer_map : nestedMap.values()) {
                size += second_layer_map.size();
            }
        }
        return size;
    }

    public boolean containsKey(K1 key1) {
        return nestedMap.containsKey(key1);
    }

    /**
     * Copies all values into a new ArrayList in the hash maps' iteration order, and the list is
     * empty when nothing is stored. Later changes to the map do not affect the returned list.
     */
    public Collection<V> getAllValues() {
        Set<K1> keys = ((AbstractMap<K1, ConcurrentHashMap<K2, V>>) nestedMap).keySet();
        Collection<V> allValues = null;
        if (keys != null) {
            allValues = new ArrayList<V>();
            Iterator<K1> temp = keys.iterator();
            while (temp.hasNext()) {
                Collection<V> tempCollection = nestedMap.get(temp.next()).values();
                if (tempCollection != null) {
                    allValues.addAll(tempCollection);
                }
            }
        }
        return allValues;
    }

}
