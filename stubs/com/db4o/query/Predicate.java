// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.query;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A native query: subclass it (usually anonymously) and override {@link #match}. The candidates
 * are the objects of the type named by the subclass's type argument, e.g.
 * {@code new Predicate<Concept>() { public boolean match(Concept c) { ... } }}, or else of the
 * parameter type of its match method.
 */
public abstract class Predicate<T> {

	private Class<?> extentType;

	/** Whether the candidate belongs to the result. */
	public abstract boolean match(T candidate);

	/** The type of the candidates (Object when it cannot be found). */
	public Class<?> extentType() {
		if (extentType == null)
			extentType = findExtentType();
		return extentType;
	}

	private Class<?> findExtentType() {
		// The type argument given where the subclass extends Predicate directly.
		for (Class<?> c = getClass(); c != null && c != Predicate.class; c = c.getSuperclass()) {
			if (c.getSuperclass() == Predicate.class) {
				Class<?> argument = rawClass(c.getGenericSuperclass());
				if (argument != null)
					return argument;
			}
		}
		// Otherwise the parameter of the most specific match method.
		for (Class<?> c = getClass(); c != null && c != Predicate.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals("match") && m.getParameterCount() == 1 && !m.isBridge()
						&& m.getParameterTypes()[0] != Object.class)
					return m.getParameterTypes()[0];
			}
		}
		return Object.class;
	}

	private static Class<?> rawClass(Type superType) {
		if (!(superType instanceof ParameterizedType))
			return null;
		Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
		if (argument instanceof ParameterizedType)
			argument = ((ParameterizedType) argument).getRawType();
		return argument instanceof Class ? (Class<?>) argument : null;
	}
}
