// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.internal;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Walks the objects reachable from some roots: through the fields of the program's own classes,
 * and through the elements of collections, maps and object arrays.
 */
final class ObjectGraph {

	private ObjectGraph() {
	}

	/**
	 * The instance fields (not transient) of a class and its superclasses that are not the JDK's,
	 * superclass fields first, made accessible.
	 */
	private static final ClassValue<Field[]> FIELDS = new ClassValue<Field[]>() {
		@Override
		protected Field[] computeValue(Class<?> type) {
			List<Field> fields = new ArrayList<Field>();
			if (type.getSuperclass() != null && !isJdk(type.getSuperclass()))
				Collections.addAll(fields, get(type.getSuperclass()));
			for (Field f : type.getDeclaredFields()) {
				int modifiers = f.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers))
					continue;
				f.setAccessible(true);
				fields.add(f);
			}
			return fields.toArray(new Field[0]);
		}
	};

	/** The saved fields of objects of the class (none for the JDK's classes). */
	static Field[] fields(Class<?> type) {
		return isJdk(type) || type.isArray() ? new Field[0] : FIELDS.get(type);
	}

	static boolean isJdk(Class<?> type) {
		return type.getModule().isNamed();
	}

	/**
	 * Whether the object is kept as it is inside the objects that refer to it, never looked into
	 * nor found by queries: enums, primitive arrays, and the JDK's objects other than collections,
	 * maps and object arrays (String, boxed values, Date, ...).
	 */
	static boolean isValue(Object o) {
		Class<?> type = o.getClass();
		if (o instanceof Enum)
			return true;
		if (type.isArray())
			return type.getComponentType().isPrimitive();
		return isJdk(type) && !(o instanceof Collection || o instanceof Map);
	}

	/** Whether the object is a JDK collection or map, or an object array. */
	static boolean isContainer(Object o) {
		return o.getClass().isArray() || isJdk(o.getClass()) && (o instanceof Collection || o instanceof Map);
	}

	/**
	 * Calls found with every object reachable from the roots, each once, roots first (breadth
	 * first). Values (see isValue) are skipped. Objects in skip are neither reported nor gone
	 * through.
	 */
	static void walk(Iterable<Object> roots, Set<Object> skip, Consumer<Object> found) {
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		ArrayDeque<Object> queue = new ArrayDeque<Object>();
		Consumer<Object> enqueue = o -> {
			if (o != null && !isValue(o) && !skip.contains(o) && seen.add(o))
				queue.add(o);
		};
		for (Object root : roots)
			enqueue.accept(root);
		while (!queue.isEmpty()) {
			Object o = queue.poll();
			found.accept(o);
			references(o, enqueue);
		}
	}

	/** Calls out with every object that o refers to directly (nulls and values too). */
	static void references(Object o, Consumer<Object> out) {
		Class<?> type = o.getClass();
		if (type.isArray()) {
			if (!type.getComponentType().isPrimitive()) {
				for (int i = 0, n = Array.getLength(o); i < n; i++)
					out.accept(Array.get(o, i));
			}
			return;
		}
		if (o instanceof Collection) {
			for (Object element : ((Collection<?>) o).toArray())
				out.accept(element);
		}
		if (o instanceof Map) {
			for (Object e : ((Map<?, ?>) o).entrySet().toArray()) {
				out.accept(((Map.Entry<?, ?>) e).getKey());
				out.accept(((Map.Entry<?, ?>) e).getValue());
			}
		}
		for (Field f : fields(type)) {
			if (f.getType().isPrimitive())
				continue;
			try {
				out.accept(f.get(o));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
