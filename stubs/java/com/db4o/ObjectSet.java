/*
 * Stand-in for db4o (com.db4o), which no registry serves: part of a small working object store;
 * see ObjectContainer.
 */
package com.db4o;

import java.util.ArrayList;

/**
 * A query's result: a list, also read one by one with hasNext() and next().
 */
public class ObjectSet<T> extends ArrayList<T> {

	private int next = 0;

	public boolean hasNext() {
		return next < size();
	}

	public T next() {
		return get(next++);
	}
}
