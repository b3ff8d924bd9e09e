/*
 * Stand-in for db4o (com.db4o), which no registry serves: a small working object store with only
 * the members this app calls. Objects live in memory and are written to the file as JSON (Gson) on
 * commit and close, and read back on open. Query by example matches objects of the example's class
 * whose fields equal every field the example sets (null, 0 and false set nothing); an example of
 * class Object matches every object. Indexes, activation and update depths are not needed by a flat
 * store like this one and are accepted and ignored.
 */
package com.db4o;

import com.db4o.query.Predicate;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ObjectContainer {

	private final File file;
	private final List<Object> objects = new ArrayList<Object>();
	private final Gson gson = new Gson();
	private boolean closed = false;

	ObjectContainer(String path) throws IOException {
		file = new File(path);
		if (!file.exists()) {
			return;
		}
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			for (JsonElement element : JsonParser.parseReader(in).getAsJsonArray()) {
				JsonObject entry = element.getAsJsonObject();
				objects.add(gson.fromJson(entry.get("object"), Class.forName(entry.get("class").getAsString())));
			}
		} catch (ClassNotFoundException | RuntimeException e) {
			throw new IOException("unreadable database file " + path, e);
		}
	}

	public ObjectContainer ext() {
		return this;
	}

	public boolean isClosed() {
		return closed;
	}

	private void checkOpen() {
		if (closed) {
			throw new IllegalStateException("database closed");
		}
	}

	private int indexOf(Object object) {
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) == object) {
				return i;
			}
		}
		return -1;
	}

	/** Adds a new object; an object already stored is updated in place. */
	public void store(Object object) {
		checkOpen();
		if (indexOf(object) < 0) {
			objects.add(object);
		}
	}

	public void delete(Object object) {
		checkOpen();
		int i = indexOf(object);
		if (i >= 0) {
			objects.remove(i);
		}
	}

	public void commit() {
		checkOpen();
		JsonArray array = new JsonArray();
		for (Object object : objects) {
			JsonObject entry = new JsonObject();
			entry.addProperty("class", object.getClass().getName());
			entry.add("object", gson.toJsonTree(object));
			array.add(entry);
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			gson.toJson(array, out);
		} catch (IOException e) {
			throw new IllegalStateException("cannot write " + file, e);
		}
	}

	/** Commits, then closes. */
	public boolean close() {
		if (!closed) {
			commit();
			closed = true;
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public <T> ObjectSet<T> queryByExample(Object example) {
		checkOpen();
		ObjectSet<T> result = new ObjectSet<T>();
		for (Object object : objects) {
			if (example.getClass() == Object.class || (example.getClass().isInstance(object) && matches(example, object))) {
				result.add((T) object);
			}
		}
		return result;
	}

	private static boolean matches(Object example, Object object) {
		try {
			for (Class<?> c = example.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					Object wanted = field.get(example);
					if (wanted == null || wanted.equals(Boolean.FALSE)
							|| (wanted instanceof Number && ((Number) wanted).doubleValue() == 0)
							|| (wanted instanceof Character && (Character) wanted == 0)) {
						continue;
					}
					if (!wanted.equals(field.get(object))) {
						return false;
					}
				}
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public Query query() {
		checkOpen();
		return new Query(query(Object.class));
	}

	@SuppressWarnings("unchecked")
	public <T> ObjectSet<T> query(Class<T> c) {
		checkOpen();
		ObjectSet<T> result = new ObjectSet<T>();
		for (Object object : objects) {
			if (c.isInstance(object)) {
				result.add((T) object);
			}
		}
		return result;
	}

	/** Asks the predicate about every object of the class its match() takes. */
	@SuppressWarnings("unchecked")
	public <T> ObjectSet<T> query(Predicate<T> predicate) {
		Class<?> extent = Object.class;
		for (Method method : predicate.getClass().getMethods()) {
			if (method.getName().equals("match") && method.getParameterTypes().length == 1
					&& method.getParameterTypes()[0] != Object.class) {
				extent = method.getParameterTypes()[0];
			}
		}
		ObjectSet<T> result = new ObjectSet<T>();
		for (Object object : query(extent)) {
			if (predicate.match((T) object)) {
				result.add((T) object);
			}
		}
		return result;
	}
}
