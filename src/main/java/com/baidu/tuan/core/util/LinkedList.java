package com.baidu.tuan.core.util;

import java.util.Iterator;

/**
 * @ClassName: LinkedList
 * @Description: 双向链表
 */
public class LinkedList<T> implements Iterable<T> {
    /**
     * Sentinel node of a circular list. The list is empty when head.next and head.previous both
     * point to head.
     */
    LinkedListNode<T> head = new LinkedListNode<T>(null, null, null);

    /**
     * 创建空链表
     */
    public LinkedList() {
        head.next = head.previous = head;
    }

    /**
     * 在链表前面增加 (Adds an entry to the front of the list.)
     */
    public LinkedListNode<T> addFirst(LinkedListNode<T> entry) {
        // The entry's own links are overwritten without unlinking it from any list it was in. Its
        // pointers must be set before the neighbours are patched, because the next two lines reach
        // the neighbours through them.
        entry.next = head.next;
        entry.previous = head;
        entry.previous.next = entry;
        entry.next.previous = entry;
        return entry;
    }

    /**
     * 在链表前面增加 (Adds an object to the front of the list.)
     */
    public LinkedListNode<T> addFirst(T object) {
        // The constructor takes (object, next, previous), placing the node between head and the
        // old first node.
        LinkedListNode<T> entry = new LinkedListNode<T>(object, head.next, head);
        entry.previous.next = entry;
        entry.next.previous = entry;
        return entry;
    }

    /**
     * 在链表尾部插入 (Adds an entry to the end of the list.)
     */
    public LinkedListNode<T> addLast(LinkedListNode<T> entry) {
        // As in addFirst, the entry's own links are set first and used to patch both neighbours.
        entry.next = head;
        entry.previous = head.previous;
        entry.previous.next = entry;
        entry.next.previous = entry;
        return entry;
    }

    /**
     * 在链表尾部插入 (Adds an object to the end of the list.)
     */
    public LinkedListNode<T> addLast(T object) {
        // Inserted between the old last node and head.
        LinkedListNode<T> entry = new LinkedListNode<T>(object, head, head.previous);
        entry.previous.next = entry;
        entry.next.previous = entry;
        return entry;
    }

    /**
     * 清空队列
     * (Removes all elements from the list.)
     */
    public void clear() {
        // Removes from the tail until getLast reports empty, then resets the sentinel.
        for (LinkedListNode<T> entry = getLast(); entry != null;
             entry = getLast()) {
            entry.remove();
        }
        head.next = head.previous = head;
    }

    /**
     * 取得链表头部节点 (Returns the entry at the front of the list.)
     */
    public LinkedListNode<T> getFirst() {
        LinkedListNode<T> entry = head.next;
        // Returns null rather than the sentinel when the list is empty.
        if (entry == head) {
            return null;
        }
        return entry;
    }

    /**
     * 取得链表尾节点 (Returns the entry at the end of the list.)
     */
    public LinkedListNode<T> getLast() {
        LinkedListNode<T> entry = head.previous;
        if (entry == head) {
            return null;
        }
        return entry;
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Iterable#iterator()
     */
    public Iterator<T> iterator() {
        return new Iterator<T>() {

            // Starts at the sentinel, so the first next() yields the first element.
            LinkedListNode<T> node = head;

            /**
             * (non-Javadoc)
             *
             * @see java.util.Iterator#hasNext()
             */
            public boolean hasNext() {
                return node.next != head;
            }

            /**
             * (non-Javadoc)
             *
             * @see java.util.Iterator#next()
             */
            public T next() {
                node = node.next;
                return node.object;
            }

            /**
             * (non-Javadoc)
             *
             * @see java.util.Iterator#remove()
             */
            public void remove() {
                // Unlinks the node last returned by next().
                node.remove();
            }

        };
    }

    /**
     * 枚举所有的节点
     */
    public Iterator<LinkedListNode<T>> nodeIterator() {
        return new Iterator<LinkedListNode<T>>() {

            LinkedListNode<T> node = head;

            /**
             * (non-Javadoc)
             *
             * @see java.util.Iterator#hasNext()
             */
            public boolean hasNext() {
                return node.next != head;
            }

            /**
             * (non-Javadoc)
             *
             * @see java.util.Iterator#next()
             */
            public LinkedListNode<T> next() {
                node = node.next;
                return node;
            }

            /**
             * (non-Javadoc)
             *
             * @see java.util.Iterator#remove()
             */
            public void remove() {
                node.remove();
            }

        };
    }

    /**
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append('[');
        boolean first = true;
        for (T object : this) {
            if (first) {
                first = false;
            } else {
                buffer.append(", ");
            }
            // Null elements print as "null". An empty list prints "[]".
            buffer.append(String.valueOf(object));
        }
        buffer.append(']');
        return buffer.toString();
    }
}
