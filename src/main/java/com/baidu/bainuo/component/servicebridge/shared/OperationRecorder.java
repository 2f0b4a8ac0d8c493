package com.baidu.bainuo.component.servicebridge.shared;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The edits made through one preferences editor, in order, sent to the other processes to be
 * made there too: "put" with a (key, value) tuple, "remove" with the key, "clear".
 */
class OperationRecorder implements Serializable {
    private static final long serialVersionUID = 1L;

    static class Tuple implements Serializable {
        private static final long serialVersionUID = 1L;
        final Object value1;
        final Object value2;

        Tuple(Object value1, Object value2) {
            this.value1 = value1;
            this.value2 = value2;
        }

        @Override
        public String toString() {
            return value1 + "=" + value2;
        }
    }

    /**
     * The operations in order, by method name; a method may come more than once.
     */
    final Operations operationList = new Operations();

    synchronized void put(String key, Object value) {
        operationList.add("put", new Tuple(key, value));
    }

    synchronized void remove(String key) {
        operationList.add("remove", key);
    }

    synchronized void clear() {
        operationList.add("clear", null);
    }

    @Override
    public synchronized String toString() {
        return operationList.entries.toString();
    }

    /**
     * A map view of an ordered list of operations, which keeps repeated method names.
     */
    static class Operations extends AbstractMap<String, Object> implements Serializable {
        private static final long serialVersionUID = 1L;
        final ArrayList<SimpleEntry<String, Object>> entries = new ArrayList<SimpleEntry<String, Object>>();

        void add(String method, Object value) {
            entries.add(new SimpleEntry<String, Object>(method, value));
        }

        @Override
        public Set<Map.Entry<String, Object>> entrySet() {
            return new AbstractSet<Map.Entry<String, Object>>() {
                @Override
                public Iterator<Map.Entry<String, Object>> iterator() {
                    final Iterator<SimpleEntry<String, Object>> it = entries.iterator();
                    return new Iterator<Map.Entry<String, Object>>() {
                        @Override
                        public boolean hasNext() {
                            return it.hasNext();
                        }

                        @Override
                        public Map.Entry<String, Object> next() {
                            return it.next();
                        }

                        @Override
                        public void remove() {
                            it.remove();
                        }
                    };
                }

                @Override
                public int size() {
                    return entries.size();
                }
            };
        }
    }
}
