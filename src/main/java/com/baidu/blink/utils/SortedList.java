package com.baidu.blink.utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list that can be put in ascending order, and read from its first element.
 */
public class SortedList<E extends Comparable<? super E>> extends ArrayList<E> {

    public void sortAscending() {
        Collections.sort(this);
    }

    public E getFirst() {
        return get(0);
    }
}
