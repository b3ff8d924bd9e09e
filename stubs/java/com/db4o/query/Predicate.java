/*
 * Stand-in for db4o (com.db4o), which no registry serves: part of a small working object store;
 * see ObjectContainer.
 */
package com.db4o.query;

/**
 * A native query: match() is asked about every stored object of the class it takes.
 */
public abstract class Predicate<T> {

	public abstract boolean match(T candidate);
}
