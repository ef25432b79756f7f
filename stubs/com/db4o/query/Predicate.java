// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.query;

import java.lang.reflect.ParameterizedType;

/**
 * A native query: subclass it directly (usually anonymously), giving a class as the type
 * argument, and override {@link #match}. The candidates are the objects of that class, e.g.
 * {@code new Predicate<Concept>() { public boolean match(Concept c) { ... } }}.
 */
public abstract class Predicate<T> {

	/** Whether the candidate belongs to the result. */
	public abstract boolean match(T candidate);

	/** The type of the candidates: the subclass's type argument. */
	public Class<?> extentType() {
		// Unlike db4o, only direct generic subclasses work.
		return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
