/*
 * Stand-in for db4o (com.db4o), which no registry serves: part of a small working object store;
 * see ObjectContainer.
 */
package com.db4o;

import com.db4o.config.Configuration;

import java.io.IOException;

public class Db4o {

	public static Configuration newConfiguration() {
		return new Configuration();
	}

	public static ObjectContainer openFile(Configuration config, String path) throws IOException {
		return new ObjectContainer(path);
	}
}
