// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.internal;

import com.db4o.ext.Db4oIOException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.security.AnyTypePermission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database file: an XML document written by XStream holding every object reachable from the
 * stored ones, flat: one record per object, numbered, whose references to other objects are their
 * numbers. So shared references and cycles survive, and the XML stays shallow however deep the
 * object graph is. Strings, boxed values, enums, dates and the JDK's other objects that are not
 * collections are written inside the records by XStream.
 */
final class FileFormat {

	private FileFormat() {
	}

	/** What the file holds. */
	private static final class Contents {
		/** Per class: its name, then its fields as "declaring class#field name". */
		String[][] classes;
		Record[] objects;
		/** Numbers of the stored objects, in the order they were stored. */
		int[] roots;
		/** Numbers of the deleted objects that other objects still refer to. */
		int[] deleted;
	}

	/** One object: its class and its field values, or its elements (a map's keys and values alternate). */
	private static final class Record {
		int type;
		Object[] values;
	}

	/** A reference to the object of that number. */
	private static final class Ref {
		final int id;

		Ref(int id) {
			this.id = id;
		}
	}

	private static XStream xstream;

	private static synchronized XStream xstream() {
		if (xstream == null) {
			XStream x = new XStream();
			x.addPermission(AnyTypePermission.ANY);
			x.setMode(XStream.NO_REFERENCES);
			x.alias("database", Contents.class);
			x.alias("o", Record.class);
			x.useAttributeFor(Record.class, "type");
			x.aliasAttribute(Record.class, "type", "t");
			x.addImplicitArray(Record.class, "values");
			x.alias("r", Ref.class);
			x.registerConverter(new AbstractSingleValueConverter() {
				@Override
				@SuppressWarnings("rawtypes")
				public boolean canConvert(Class type) {
					return type == Ref.class;
				}

				@Override
				public String toString(Object ref) {
					return Integer.toString(((Ref) ref).id);
				}

				@Override
				public Object fromString(String text) {
					return new Ref(Integer.parseInt(text));
				}
			});
			xstream = x;
		}
		return xstream;
	}

	// Writing ///////////////////////////////////////////////////////////////////

	/**
	 * Writes the roots, everything reachable from them, and which of those are deleted, to the
	 * target file.
	 *
	 * @throws Db4oIOException if that fails
	 */
	static void write(File target, List<Object> roots, Set<Object> deleted) {
		try {
			Contents contents = flatten(roots, deleted);
			try (Writer out = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(target)),
					StandardCharsets.UTF_8)) {
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				// The file is XML written by XStream here, unlike db4o's own binary file format,
				// so neither can open the other's files.
				xstream().marshal(contents, new CompactWriter(out));
			}
		} catch (Exception e) {
			throw new Db4oIOException("Cannot write the database file " + target + ": " + e, e);
		}
	}

	private static Contents flatten(List<Object> roots, Set<Object> deleted) {
		Map<Object, Integer> ids = new IdentityHashMap<Object, Integer>();
		List<Object> objects = new ArrayList<Object>();
		ObjectGraph.walk(roots, Collections.emptySet(), o -> {
			ids.put(o, objects.size());
			objects.add(o);
		});

		Map<Class<?>, Integer> classIndex = new HashMap<Class<?>, Integer>();
		List<String[]> classes = new ArrayList<String[]>();
		Contents contents = new Contents();
		contents.objects = new Record[objects.size()];
		for (int i = 0; i < objects.size(); i++) {
			Object o = objects.get(i);
			List<Object> values = new ArrayList<Object>();
			ObjectGraph.references(o, v -> values.add(v));
			if (!o.getClass().isArray() && !ObjectGraph.isJdk(o.getClass())) {
				// the program's own class: all its fields, primitive ones too
				values.clear();
				for (Field f : ObjectGraph.fields(o.getClass())) {
					try {
						values.add(f.get(o));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			Record record = new Record();
			record.type = classIndex.computeIfAbsent(o.getClass(), c -> {
				classes.add(describe(c));
				return classes.size() - 1;
			});
			record.values = new Object[values.size()];
			for (int j = 0; j < values.size(); j++) {
				Object v = values.get(j);
				record.values[j] = v == null || ObjectGraph.isValue(v) ? v : new Ref(ids.get(v));
			}
			contents.objects[i] = record;
		}
		contents.classes = classes.toArray(new String[0][]);
		contents.roots = numbers(roots, ids);
		List<Object> deletedMet = new ArrayList<Object>();
		for (Object o : objects) {
			if (deleted.contains(o))
				deletedMet.add(o);
		}
		contents.deleted = numbers(deletedMet, ids);
		return contents;
	}

	private static String[] describe(Class<?> type) {
		Field[] fields = ObjectGraph.fields(type);
		String[] description = new String[fields.length + 1];
		description[0] = type.getName();
		for (int i = 0; i < fields.length; i++)
			description[i + 1] = fields[i].getDeclaringClass().getName() + "#" + fields[i].getName();
		return description;
	}

	private static int[] numbers(List<Object> objects, Map<Object, Integer> ids) {
		List<Integer> numbers = new ArrayList<Integer>();
		for (Object o : objects) {
			Integer id = ids.get(o);
			if (id != null)
				numbers.add(id);
		}
		int[] array = new int[numbers.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = numbers.get(i);
		return array;
	}

	// Reading ///////////////////////////////////////////////////////////////////

	/**
	 * Reads a database file, adding its stored objects to roots and its deleted ones to deleted.
	 *
	 * @throws Db4oIOException if the file cannot be read or is not a database file
	 */
	static void read(File file, List<Object> roots, List<Object> deleted) {
		Object read;
		try (Reader in = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)),
				StandardCharsets.UTF_8)) {
			read = xstream().fromXML(in);
		} catch (Exception e) {
			throw new Db4oIOException("Not a readable database file: " + file + ": " + e, e);
		}
		if (!(read instanceof Contents))
			throw new Db4oIOException("Not a database file: " + file);
		Contents contents = (Contents) read;
		try {
			Object[] objects = rebuild(contents);
			for (int id : contents.roots)
				roots.add(objects[id]);
			for (int id : contents.deleted)
				deleted.add(objects[id]);
		} catch (Exception e) {
			throw new Db4oIOException("Damaged database file: " + file + ": " + e, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object[] rebuild(Contents contents) throws ReflectiveOperationException {
		ClassLoader loader = FileFormat.class.getClassLoader();
		Class<?>[] types = new Class<?>[contents.classes.length];
		Field[][] fields = new Field[types.length][];
		for (int i = 0; i < types.length; i++) {
			String[] description = contents.classes[i];
			types[i] = Class.forName(description[0], false, loader);
			fields[i] = new Field[description.length - 1];
			for (int j = 1; j < description.length; j++)
				fields[i][j - 1] = field(description[j], loader);
		}

		// First every object, empty.
		Record[] records = contents.objects;
		Object[] objects = new Object[records.length];
		for (int i = 0; i < records.length; i++) {
			Class<?> type = types[records[i].type];
			if (records[i].values == null)
				records[i].values = new Object[0];
			if (type.isArray())
				objects[i] = Array.newInstance(type.getComponentType(), records[i].values.length);
			else if (ObjectGraph.isJdk(type) && (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)))
				objects[i] = type.getConstructor().newInstance();
			else
				objects[i] = xstream().getReflectionProvider().newInstance(type);
		}
		// Then the fields, then the arrays, then the collections and maps (last, and the most
		// deeply nested first, since their elements' hash codes may depend on their contents).
		for (int i = 0; i < records.length; i++) {
			Field[] f = fields[records[i].type];
			if (f.length == 0)
				continue;
			Object[] values = records[i].values;
			for (int j = 0; j < f.length && j < values.length; j++)
				f[j].set(objects[i], resolve(values[j], objects));
		}
		for (int i = 0; i < records.length; i++) {
			if (objects[i].getClass().isArray()) {
				Object[] values = records[i].values;
				for (int j = 0; j < values.length; j++)
					Array.set(objects[i], j, resolve(values[j], objects));
			}
		}
		for (int i = records.length - 1; i >= 0; i--) {
			Object[] values = records[i].values;
			if (!ObjectGraph.isJdk(objects[i].getClass()))
				continue;
			if (objects[i] instanceof Collection) {
				for (Object v : values)
					((Collection<Object>) objects[i]).add(resolve(v, objects));
			} else if (objects[i] instanceof Map) {
				for (int j = 0; j + 1 < values.length; j += 2)
					((Map<Object, Object>) objects[i]).put(resolve(values[j], objects), resolve(values[j + 1], objects));
			}
		}
		return objects;
	}

	/** The field named "declaring class#field name". */
	private static Field field(String name, ClassLoader loader) throws ReflectiveOperationException {
		int hash = name.lastIndexOf('#');
		Field f = Class.forName(name.substring(0, hash), false, loader).getDeclaredField(name.substring(hash + 1));
		f.setAccessible(true);
		return f;
	}

	private static Object resolve(Object value, Object[] objects) {
		return value instanceof Ref ? objects[((Ref) value).id] : value;
	}
}
