// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.internal;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.ext.DatabaseFileLockedException;
import com.db4o.ext.Db4oIOException;
import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * A database file held in memory. The stored ("root") objects are kept in the order they were
 * first stored; queries walk everything reachable from them (fields, collections, maps, arrays)
 * and return the very instances found. Deleted objects are remembered and skipped by queries
 * until they are stored again. The file holds the roots and the deleted objects still reachable,
 * written by XStream as one object graph, so shared references and cycles survive.
 * <p>
 * The file is locked (through a side file named like it plus ".lock") for as long as the
 * container is open.
 */
public final class FileObjectContainer implements ExtObjectContainer {

	/** Canonical paths of the files open in this program. */
	private static final Set<String> OPEN_FILES = new HashSet<String>();

	/** Stack size of the thread that writes and reads files: deep object graphs need a deep stack. */
	private static final long IO_STACK_SIZE = 1L << 30;

	private static XStream xstream;

	/** Fields (not static, not primitive) declared by each class, made accessible. */
	private static final ClassValue<Field[]> FIELDS = new ClassValue<Field[]>() {
		@Override
		protected Field[] computeValue(Class<?> type) {
			List<Field> fields = new ArrayList<Field>();
			for (Field f : type.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive())
					continue;
				try {
					f.setAccessible(true);
					fields.add(f);
				} catch (RuntimeException e) {
					// not accessible: not followed
				}
			}
			return fields.toArray(new Field[0]);
		}
	};

	/** What the file holds. */
	private static final class Contents {
		List<Object> roots;
		List<Object> deleted;
	}

	private final File file;
	private final File lockFile;
	private FileChannel lockChannel;
	private FileLock lock;
	private boolean closed;
	/** True right after a commit, until any other call: close need not write again then. */
	private boolean committed;

	/** Stored objects, with the number giving their order. */
	private final Map<Object, Long> roots = new IdentityHashMap<Object, Long>();
	private long nextRootNumber;
	/** Deleted objects, skipped by queries until stored again. */
	private final Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	/**
	 * Opens (or creates) the database file.
	 *
	 * @throws DatabaseFileLockedException if it is open already, here or in another program
	 * @throws Db4oIOException if it cannot be read, written or understood
	 */
	public static FileObjectContainer open(String path) {
		if (path == null)
			throw new Db4oIOException("No database file name");
		File file;
		try {
			file = new File(path).getCanonicalFile();
		} catch (IOException e) {
			throw new Db4oIOException(path, e);
		}
		synchronized (OPEN_FILES) {
			if (!OPEN_FILES.add(file.getPath()))
				throw new DatabaseFileLockedException(file.getPath());
		}
		boolean opened = false;
		try {
			FileObjectContainer container = new FileObjectContainer(file);
			opened = true;
			return container;
		} finally {
			if (!opened) {
				synchronized (OPEN_FILES) {
					OPEN_FILES.remove(file.getPath());
				}
			}
		}
	}

	private FileObjectContainer(File file) {
		this.file = file;
		this.lockFile = new File(file.getPath() + ".lock");
		lock();
		try {
			if (!file.exists())
				write(file); // creates the file, empty
			else if (file.length() > 0)
				read();
		} catch (RuntimeException | Error e) {
			unlock();
			throw e;
		}
	}

	// ObjectContainer ////////////////////////////////////////////////////////

	@Override
	public synchronized void store(Object obj) {
		checkOpen();
		if (obj == null)
			return;
		deleted.remove(obj);
		// A collection, map or array of the JDK is a part of the object holding it; it is saved
		// through that object and is not kept as a stored object on its own.
		if (!isJdkContainer(obj) && !roots.containsKey(obj))
			roots.put(obj, nextRootNumber++);
	}

	@Override
	public synchronized void delete(Object obj) {
		checkOpen();
		if (obj == null)
			return;
		roots.remove(obj);
		deleted.add(obj);
	}

	@Override
	public synchronized <T> ObjectSet<T> query(Class<T> clazz) {
		checkOpen();
		final Result<T> result = new Result<T>();
		walk(o -> {
			if (clazz.isInstance(o))
				result.add(clazz.cast(o));
		}, null);
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> ObjectSet<T> query(Predicate<T> predicate) {
		checkOpen();
		final Class<?> type = predicate.extentType();
		final Result<T> result = new Result<T>();
		walk(o -> {
			if (!type.isInstance(o))
				return;
			try {
				if (predicate.match((T) o))
					result.add((T) o);
			} catch (ClassCastException e) {
				if (type != Object.class) // the type was not found: o is not a candidate
					throw e;
			}
		}, null);
		return result;
	}

	@Override
	public synchronized void commit() {
		if (closed)
			return;
		write(file);
		committed = true;
	}

	@Override
	public synchronized boolean close() {
		if (closed)
			return false;
		closed = true;
		try {
			if (!committed)
				write(file);
		} finally {
			unlock();
		}
		return true;
	}

	@Override
	public synchronized void activate(Object obj, int depth) {
		checkOpen();
	}

	@Override
	public synchronized ExtObjectContainer ext() {
		checkOpen();
		return this;
	}

	// ExtObjectContainer //////////////////////////////////////////////////////

	@Override
	public synchronized void backup(String path) {
		checkOpen();
		File target = new File(path).getAbsoluteFile();
		if (target.equals(file.getAbsoluteFile()))
			throw new Db4oIOException("A backup cannot replace the open file: " + path);
		write(target);
	}

	// Walking the objects /////////////////////////////////////////////////////

	/**
	 * Calls found with every object reachable from the roots that is not deleted, roots first,
	 * each once. The walk does not go on through deleted objects; those met are added to
	 * deletedMet when it is not null. Strings, boxed values, enums and the JDK's other objects
	 * except collections, maps and arrays are not reported nor looked into.
	 */
	private void walk(Consumer<Object> found, List<Object> deletedMet) {
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		ArrayDeque<Object> queue = new ArrayDeque<Object>();
		for (Object root : sortedRoots()) {
			if (seen.add(root))
				queue.add(root);
		}
		while (!queue.isEmpty()) {
			Object o = queue.poll();
			if (deleted.contains(o)) {
				if (deletedMet != null)
					deletedMet.add(o);
				continue;
			}
			if (isValue(o))
				continue;
			found.accept(o);
			for (Object next : references(o)) {
				if (next != null && !isValue(next) && seen.add(next))
					queue.add(next);
			}
		}
	}

	private List<Object> sortedRoots() {
		List<Map.Entry<Object, Long>> entries = new ArrayList<Map.Entry<Object, Long>>(roots.entrySet());
		entries.sort(Map.Entry.comparingByValue());
		List<Object> sorted = new ArrayList<Object>(entries.size());
		for (Map.Entry<Object, Long> e : entries)
			sorted.add(e.getKey());
		return sorted;
	}

	/** The objects that o refers to directly. */
	private static List<Object> references(Object o) {
		List<Object> refs = new ArrayList<Object>();
		Class<?> type = o.getClass();
		if (type.isArray()) {
			if (!type.getComponentType().isPrimitive()) {
				for (int i = 0, n = Array.getLength(o); i < n; i++)
					refs.add(Array.get(o, i));
			}
			return refs;
		}
		if (o instanceof Collection)
			Collections.addAll(refs, ((Collection<?>) o).toArray());
		if (o instanceof Map) {
			for (Object e : ((Map<?, ?>) o).entrySet().toArray()) {
				refs.add(((Map.Entry<?, ?>) e).getKey());
				refs.add(((Map.Entry<?, ?>) e).getValue());
			}
		}
		for (Class<?> c = type; c != null && !isJdk(c); c = c.getSuperclass()) {
			for (Field f : FIELDS.get(c)) {
				try {
					refs.add(f.get(o));
				} catch (IllegalAccessException | RuntimeException e) {
					// not readable: not followed
				}
			}
		}
		return refs;
	}

	private static boolean isJdk(Class<?> c) {
		return c.getModule().isNamed();
	}

	/** A JDK collection, map or array: a part of the object holding it. */
	private static boolean isJdkContainer(Object o) {
		return o.getClass().isArray() || isJdk(o.getClass()) && (o instanceof Collection || o instanceof Map);
	}

	/** Neither reported nor looked into: enums and the JDK's objects other than containers. */
	private static boolean isValue(Object o) {
		return o instanceof Enum || isJdk(o.getClass()) && !isJdkContainer(o);
	}

	// The file ////////////////////////////////////////////////////////////////

	private static synchronized XStream xstream() {
		if (xstream == null) {
			XStream x = new XStream();
			x.addPermission(AnyTypePermission.ANY);
			x.setMode(XStream.ID_REFERENCES);
			x.alias("database", Contents.class);
			xstream = x;
		}
		return xstream;
	}

	private void read() {
		Object read;
		try (Reader in = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)),
				StandardCharsets.UTF_8)) {
			read = onDeepStack(() -> xstream().fromXML(in));
		} catch (Exception | LinkageError | StackOverflowError e) {
			throw new Db4oIOException("Not a readable database file: " + file, e);
		}
		if (!(read instanceof Contents))
			throw new Db4oIOException("Not a database file: " + file);
		Contents contents = (Contents) read;
		if (contents.roots != null) {
			for (Object root : contents.roots) {
				if (root != null && !roots.containsKey(root))
					roots.put(root, nextRootNumber++);
			}
		}
		if (contents.deleted != null) {
			for (Object d : contents.deleted) {
				if (d != null)
					deleted.add(d);
			}
		}
	}

	/** Writes the roots and the reachable deleted objects to a new file, then puts it in place. */
	private void write(File target) {
		Contents contents = new Contents();
		contents.roots = sortedRoots();
		contents.deleted = new ArrayList<Object>();
		walk(o -> {
		}, contents.deleted);

		File directory = target.getAbsoluteFile().getParentFile();
		File temporary = null;
		try {
			temporary = File.createTempFile(target.getName() + ".", ".tmp", directory);
			try (FileOutputStream stream = new FileOutputStream(temporary);
					Writer out = new OutputStreamWriter(new BufferedOutputStream(stream), StandardCharsets.UTF_8)) {
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				onDeepStack(() -> {
					xstream().marshal(contents, new CompactWriter(out));
					return null;
				});
				out.flush();
				stream.getFD().sync();
			}
			try {
				Files.move(temporary.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				Files.move(temporary.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			temporary = null;
		} catch (Exception | LinkageError | StackOverflowError e) {
			throw new Db4oIOException("Cannot write the database file " + target, e);
		} finally {
			if (temporary != null)
				temporary.delete();
		}
	}

	/** Runs the task in a thread with a deep stack and waits for it. */
	@SuppressWarnings("unchecked")
	private static <V> V onDeepStack(Callable<V> task) throws Exception {
		Object[] result = new Object[1];
		Throwable[] failure = new Throwable[1];
		Thread thread = new Thread(null, () -> {
			try {
				result[0] = task.call();
			} catch (Throwable t) {
				failure[0] = t;
			}
		}, "database file", IO_STACK_SIZE);
		thread.start();
		boolean interrupted = false;
		while (thread.isAlive()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		Throwable t = failure[0];
		if (t instanceof Exception)
			throw (Exception) t;
		if (t instanceof StackOverflowError)
			throw (StackOverflowError) t;
		if (t instanceof Error)
			throw (Error) t;
		return (V) result[0];
	}

	// The lock ////////////////////////////////////////////////////////////////

	private void lock() {
		try {
			lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
			lock = lockChannel.tryLock();
		} catch (OverlappingFileLockException e) {
			unlock();
			throw new DatabaseFileLockedException(file.getPath(), e);
		} catch (IOException | RuntimeException e) {
			unlock();
			throw new Db4oIOException("Cannot lock the database file " + file, e);
		}
		if (lock == null) {
			unlock();
			throw new DatabaseFileLockedException(file.getPath());
		}
	}

	private void unlock() {
		boolean locked = lock != null;
		try {
			if (lock != null)
				lock.release();
		} catch (IOException e) {
			// closing the channel releases it too
		}
		try {
			if (lockChannel != null)
				lockChannel.close();
		} catch (IOException e) {
			// nothing more to do
		}
		lock = null;
		lockChannel = null;
		if (locked)
			lockFile.delete();
		synchronized (OPEN_FILES) {
			OPEN_FILES.remove(file.getPath());
		}
	}

	private void checkOpen() {
		committed = false;
		if (closed)
			throw new IllegalStateException("The database file is closed: " + file);
	}

	@Override
	public String toString() {
		return file.getPath();
	}

	/** A query result: a list with its own cursor, which the list methods do not move. */
	private static final class Result<T> extends ArrayList<T> implements ObjectSet<T> {

		private static final long serialVersionUID = 1L;

		private int cursor;

		@Override
		public boolean hasNext() {
			return cursor < size();
		}

		@Override
		public T next() {
			if (!hasNext())
				throw new NoSuchElementException();
			return get(cursor++);
		}

		@Override
		public void reset() {
			cursor = 0;
		}
	}
}
