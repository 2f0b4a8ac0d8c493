/*
 * One node of a doubly linked list, holding its object and both neighbour links as public fields.
 */
package com.baidu.tuan.core.util;

/**
 * A node of the doubly linked LinkedList.
 */
public class LinkedListNode<T> {
    public T object;
    public LinkedListNode<T> next;
    public LinkedListNode<T> previous;

    public LinkedListNode(T object, LinkedListNode<T> next, LinkedListNode<T> previous) {
        this.object = object;
        this.next = next;
        this.previous = previous;
    }

    /**
     * Unlinks this node from its neighbours.
     */
    public void remove() {
        if (previous != null) {
            previous.next = next;
        }
        if (next != null) {
            next.previous = previous;
        }
        // Clearing both links makes a second remove() do nothing and keeps the detached node from
        // pointing back into the list.
        next = previous = null;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
