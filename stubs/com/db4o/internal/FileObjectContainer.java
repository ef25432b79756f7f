// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.internal;

import com.db4o.ObjectSet;
import com.db4o.ext.DatabaseFileLockedException;
import com.db4o.ext.Db4oIOException;
import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A database file held in memory. The stored ("root") objects are kept in the order they were
 * first stored; queries walk everything reachable from them (fields, collections, maps, arrays)
 * and return the very instances found. Deleted objects are remembered and skipped by queries,
 * even where other objects still refer to them, until they are stored again. Commit and close
 * write everything reachable from the roots to the file (see FileFormat).
 * <p>
 * The file is locked, through a side file named like it plus ".lock", for as long as the
 * container is open.
 */
public final class FileObjectContainer implements ExtObjectContainer {

	/** Canonical paths of the files open in this program. */
	private static final Set<String> OPEN_FILES = new HashSet<String>();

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
	/** Closes the container when the program ends without closing it. */
	private final Thread shutdownHook = new Thread(this::close);
	/** Deleted objects, skipped by queries until stored again. */
	private final Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	/**
	 * Opens (or creates) the database file. A missing file is created; an empty one (0 bytes)
	 * opens as an empty database.
	 *
	 * @throws DatabaseFileLockedException if it is open already, here or in another program
	 * @throws Db4oIOException if it cannot be read, written or understood
	 */
	public static FileObjectContainer open(String path) {
		File file;
		try {
			file = new File(path).getCanonicalFile();
		} catch (IOException e) {
			throw new Db4oIOException("Cannot open the database file " + path + ": " + e, e);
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
			if (!file.exists()) {
				write(file); // creates the file, empty
			} else if (file.length() > 0) {
				List<Object> storedRoots = new ArrayList<Object>();
				List<Object> deletedObjects = new ArrayList<Object>();
				FileFormat.read(file, storedRoots, deletedObjects);
				for (Object root : storedRoots)
					addRoot(root);
				deleted.addAll(deletedObjects);
			}
		} catch (RuntimeException | Error e) {
			unlock();
			throw e;
		}
		Runtime.getRuntime().addShutdownHook(shutdownHook);
	}

	// ObjectContainer ////////////////////////////////////////////////////////

	@Override
	public synchronized void store(Object obj) {
		checkOpen();
		if (obj == null)
			return;
		deleted.remove(obj);
		// A collection, map or array is a part of the object holding it and is saved through
		// that object; it is not kept as a stored object on its own.
		if (!ObjectGraph.isContainer(obj) && !ObjectGraph.isValue(obj))
			addRoot(obj);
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
		Result<T> result = new Result<T>();
		ObjectGraph.walk(sortedRoots(), deleted, o -> {
			if (clazz.isInstance(o))
				result.add(clazz.cast(o));
		});
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized <T> ObjectSet<T> query(Predicate<T> predicate) {
		checkOpen();
		Class<?> type = predicate.extentType();
		Result<T> result = new Result<T>();
		ObjectGraph.walk(sortedRoots(), deleted, o -> {
			if (!type.isInstance(o))
				return;
			if (predicate.match((T) o))
				result.add((T) o);
		});
		return result;
	}

	/** Writes the file. Does nothing once closed. */
	@Override
	public synchronized void commit() {
		// A closed container makes commit do nothing here; db4o throws DatabaseClosedException
		// instead.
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
			if (Thread.currentThread() != shutdownHook)
				Runtime.getRuntime().removeShutdownHook(shutdownHook);
		}
		return true;
	}

	@Override
	public synchronized void activate(Object obj, int depth) {
		// Only the open check: objects never leave memory here, so unlike db4o no fields are
		// loaded to the given depth.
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
		write(new File(path));
	}

	// Inside //////////////////////////////////////////////////////////////////

	private void addRoot(Object obj) {
		if (!roots.containsKey(obj))
			roots.put(obj, nextRootNumber++);
	}

	private List<Object> sortedRoots() {
		List<Map.Entry<Object, Long>> entries = new ArrayList<Map.Entry<Object, Long>>(roots.entrySet());
		entries.sort(Map.Entry.comparingByValue());
		List<Object> sorted = new ArrayList<Object>(entries.size());
		for (Map.Entry<Object, Long> e : entries)
			sorted.add(e.getKey());
		return sorted;
	}

	private void write(File target) {
		FileFormat.write(target, sortedRoots(), deleted);
	}

	private void checkOpen() {
		committed = false;
		// db4o reports a closed container with DatabaseClosedException; this stub throws
		// IllegalStateException.
		if (closed)
			throw new IllegalStateException("The database file is closed: " + file);
	}

	private void lock() {
		try {
			lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
			lock = lockChannel.tryLock();
		} catch (IOException | RuntimeException e) {
			unlock();
			throw new Db4oIOException("Cannot lock the database file " + file + ": " + e, e);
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
	}
}
