/*
 * Stand-in for db4o (com.db4o), which no registry serves: part of a small working object store;
 * see ObjectContainer.
 */
package com.db4o.config;

public class Configuration {

	public ObjectClass objectClass(Class<?> c) {
		return new ObjectClass();
	}

	public static class ObjectClass {

		public ObjectClass objectField(String name) {
			return this;
		}

		public void indexed(boolean flag) {
		}

		public void updateDepth(int depth) {
		}

		public void minimumActivationDepth(int depth) {
		}

		public void cascadeOnDelete(boolean flag) {
		}
	}
}
