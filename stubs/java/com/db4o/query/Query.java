/*
 * Stand-in for db4o (com.db4o), which no registry serves: part of a small working object store;
 * see ObjectContainer.
 */
package com.db4o.query;

import com.db4o.ObjectSet;

/**
 * A query with no constraints: it returns every stored object.
 */
public class Query {

	private final ObjectSet<Object> all;

	public Query(ObjectSet<Object> all) {
		this.all = all;
	}

	public Query descend(String fieldName) {
		return this;
	}

	public ObjectSet execute() {
		return all;
	}
}
