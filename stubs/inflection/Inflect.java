// Small replacement of the outside inflection program MultiFlex for this project: it inflects the
// DELAC entries handed over by minenix.multiflex.ExecutingMultiflex through their compiled graphs,
// making the form of each inflected constituent with the morfologik Polish synthesis dictionary
// (polish_synth.dict of LanguageTool's language-pl).
package inflection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import briletro.grafy.io.UnicodeIO;

import minenix.data.InflectionGraph;
import minenix.graphs.morphology.MorphologyRepresentation;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.representation.GraphVertex;
import minenix.graphs.representation.InflectionBox;
import minenix.graphs.representation.InflectionClause;
import minenix.graphs.representation.Transduction;
import minenix.graphs.representation.TransductionClause;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.multiflex.DELAConversion;
import morfologik.fsa.FSA;
import morfologik.fsa.FSATraversal;
import morfologik.fsa.MatchResult;
import morfologik.stemming.Dictionary;
import morfologik.stemming.DictionaryLookup;
import morfologik.stemming.WordData;

/**
 * The inflection program. Command line:
 * 
 * <pre>
 * MultiFlex --alphabet=FILE --morphology=FILE --graphs=DIR/ [--embedded=FILE] [--paths] --output=FILE INPUT
 * </pre>
 * 
 * All files are UTF-16 little-endian with the FF FE mark. INPUT and the embedded file hold DELAC
 * lines as minenix.multiflex.DELAConversion writes them: constituents "text(lemma:tag)", bare
 * text, single spaces and embedded compounds "{text}(lemma:tag)", then ",class(graph)". Every
 * entry of INPUT is inflected; the entries of the embedded file are only there to inflect the
 * compounds embedded in others; an embedded compound is the entry whose text is the constituent's
 * lemma, or else its text. The graph of an entry is DIR/graph.fst2 as GraphCompiler writes it; the
 * output of the initial box, which that format does not keep, is read from DIR/graph.grf when it
 * is there.
 * 
 * Every path from the initial to a final state gives forms. A label "&lt;$i&gt;" copies constituent
 * i, "&lt;$i:Cat=value;Cat=$v;Cat=$j.Cat&gt;" asks for constituent i in those category values (a
 * variable $v takes each value of its category in the morphology, the same on the whole path;
 * $j.Cat is the value of Cat of constituent j; "a|b" gives both values), "&lt;E&gt;" is empty and any
 * other label is copied as it is. The outputs ("/&lt;Cat=...&gt;") of the labels on the path give the
 * features of the compound form.
 * 
 * OUTPUT gets, for each form, a line "form,lemma.class:value:value..." ('\' and ',' escaped by a
 * '\'; the values in the order of the class's categories in the morphology) and with --paths a
 * line "s0 l1 s1 l2 s2 ..." of the states and label numbers of the path that made it (several
 * paths making the same line are joined by ';'); a blank line ends the file. Whatever cannot be
 * made is reported on the standard output. The exit value is 0 unless the program could not run
 * at all (1) or was called wrongly (2).
 */
public class Inflect {

	private static final String SYNTHESIS_DICTIONARY = "/org/languagetool/resource/pl/polish_synth.dict";

	private static PrintStream out;

	public static void main(String[] args) {
		System.setProperty("java.awt.headless", "true");
		out = new PrintStream(new FileOutputStream(java.io.FileDescriptor.out), true, Charset.forName("UTF-8"));

		String alphabetFile = null, morphologyFile = null, graphDir = null, embeddedFile = null, outputFile = null, inputFile = null;
		boolean paths = false;
		for (String arg : args) {
			if (arg.startsWith("--alphabet=")) alphabetFile = arg.substring("--alphabet=".length());
			else if (arg.startsWith("--morphology=")) morphologyFile = arg.substring("--morphology=".length());
			else if (arg.startsWith("--graphs=")) graphDir = arg.substring("--graphs=".length());
			else if (arg.startsWith("--embedded=")) embeddedFile = arg.substring("--embedded=".length());
			else if (arg.startsWith("--output=")) outputFile = arg.substring("--output=".length());
			else if (arg.equals("--paths")) paths = true;
			else if (!arg.startsWith("--") && inputFile == null) inputFile = arg;
			else {
				usage("unknown argument " + arg);
				return;
			}
		}
		if (alphabetFile == null || morphologyFile == null || graphDir == null || outputFile == null || inputFile == null) {
			usage("missing argument");
			return;
		}

		try {
			Inflect inflect = new Inflect(readFile(alphabetFile), readFile(morphologyFile), graphDir, paths);
			inflect.run(readFile(inputFile), embeddedFile == null ? "" : readFile(embeddedFile), new File(outputFile));
		} catch (Fatal e) {
			out.println(e.getMessage());
			out.println("Inflection has failed");
			System.exit(1);
		}
		System.exit(0);
	}

	private static void usage(String problem) {
		out.println("MultiFlex: " + problem);
		out.println("Usage: MultiFlex --alphabet=FILE --morphology=FILE --graphs=DIR/ [--embedded=FILE] [--paths] --output=FILE INPUT");
		System.exit(2);
	}

	private static String readFile(String name) throws Fatal {
		FileInputStream fis = null;
		try {
			fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(new File(name));
			return UnicodeIO.readFile(fis);
		} catch (Exception e) {
			throw new Fatal("Cannot read " + name + ": " + e);
		} finally {
			if (fis != null) try { fis.close(); } catch (IOException e) { }
		}
	}

	/** A failure that stops the whole run. */
	static class Fatal extends Exception {
		private static final long serialVersionUID = 1L;

		Fatal(String message) {
			super(message);
		}
	}

	private final Alphabet alphabet;
	private final Morphology morphology;
	private final Synthesizer synthesizer;
	private final String graphDir;
	private final boolean paths;

	private final HashMap<String, Graph> graphs = new HashMap<String, Graph>();
	private final HashMap<String, Entry> compoundsByText = new HashMap<String, Entry>();
	private final IdentityHashMap<Entry, List<Form>> inflected = new IdentityHashMap<Entry, List<Form>>();
	private final IdentityHashMap<Entry, Boolean> inProgress = new IdentityHashMap<Entry, Boolean>();
	/** What could not be made while inflecting the current entries, each said once. */
	private final LinkedHashSet<String> failures = new LinkedHashSet<String>();
	/** The entry of the input being inflected. */
	private Entry current;

	Inflect(String alphabetText, String morphologyText, String graphDir, boolean paths) throws Fatal {
		this.alphabet = new Alphabet(alphabetText);
		this.morphology = new Morphology(morphologyText);
		this.synthesizer = new Synthesizer();
		this.graphDir = graphDir;
		this.paths = paths;
	}

	void run(String input, String embedded, File outputFile) throws Fatal {
		ArrayList<Entry> entries = readEntries(input);
		for (Entry entry : readEntries(embedded))
			registerCompound(entry);
		for (Entry entry : entries)
			registerCompound(entry);

		// Each output line with the paths that made it, in the order they were first made.
		LinkedHashMap<String, ArrayList<String>> lines = new LinkedHashMap<String, ArrayList<String>>();
		int inflectedEntries = 0;
		for (Entry entry : entries) {
			failures.clear();
			current = entry;
			List<Form> forms;
			try {
				forms = inflect(entry);
			} catch (RuntimeException e) {
				// One entry the program cannot cope with must not cost the others their forms.
				inProgress.clear();
				out.println(entry.text + ": inflection failed (" + e + ")");
				continue;
			}
			for (String failure : failures)
				out.println(entry.text + ": " + failure);
			if (forms.isEmpty()) {
				if (failures.isEmpty()) out.println(entry.text + ": no form could be made");
				continue;
			}
			inflectedEntries++;
			for (Form form : forms) {
				String line = escape(form.text) + ',' + escape(entry.text) + '.' + entry.className + features(entry.className, form.features);
				ArrayList<String> linePaths = lines.get(line);
				if (linePaths == null) {
					linePaths = new ArrayList<String>(1);
					lines.put(line, linePaths);
				}
				if (!linePaths.contains(form.path)) linePaths.add(form.path);
			}
		}

		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, ArrayList<String>> line : lines.entrySet()) {
			text.append(line.getKey()).append('\n');
			if (paths) text.append(String.join(";", line.getValue())).append('\n');
		}
		text.append('\n');

		try {
			FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(outputFile);
			UnicodeIO.writeString(fos, text.toString());
			fos.close();
		} catch (IOException e) {
			throw new Fatal("Cannot write " + outputFile + ": " + e);
		}

		out.println(inflectedEntries + " of " + entries.size() + (entries.size() == 1 ? " entry" : " entries") + " inflected, " + lines.size() + (lines.size() == 1 ? " form." : " forms."));
	}

	private ArrayList<Entry> readEntries(String text) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (String line : text.split("\n")) {
			if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
			if (line.length() == 0) continue;
			Entry entry = Entry.parse(line);
			if (entry == null) out.println("Malformed DELAC line: " + line);
			else entries.add(entry);
		}
		return entries;
	}

	private void registerCompound(Entry entry) {
		compoundsByText.put(entry.text, entry);
	}

	private Entry findCompound(Constituent constituent) {
		String[] keys = { constituent.lemma, constituent.text };
		for (String key : keys)
			if (key != null && compoundsByText.containsKey(key)) return compoundsByText.get(key);
		return null;
	}

	/** ":v1:v2..." with the values in the order of the class's categories, then the others. */
	private String features(String className, LinkedHashMap<String, String> features) {
		StringBuilder result = new StringBuilder();
		LinkedHashSet<String> order = new LinkedHashSet<String>(morphology.classCategories(className));
		order.addAll(features.keySet());
		for (String category : order)
			if (features.containsKey(category)) result.append(':').append(features.get(category));
		return result.toString();
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace(",", "\\,");
	}

	/* ------------------------------------------------------------------------------------------ */
	/* Inflecting entries                                                                         */
	/* ------------------------------------------------------------------------------------------ */

	/** All forms of the entry, made once. */
	List<Form> inflect(Entry entry) {
		List<Form> forms = inflected.get(entry);
		if (forms != null) return forms;
		forms = new ArrayList<Form>();
		if (inProgress.containsKey(entry)) {
			failures.add("the compound " + entry.text + " embeds itself");
			return forms;
		}
		if (entry.graphName == null) {
			failures.add((entry == current ? "has" : "the embedded compound " + entry.text + " has") + " no inflection graph");
			inflected.put(entry, forms);
			return forms;
		}
		Graph graph = loadGraph(entry.graphName);
		if (graph == null) {
			inflected.put(entry, forms);
			return forms;
		}

		inProgress.put(entry, true);
		List<int[]> paths = graph.paths();
		if (paths.isEmpty()) failures.add("graph " + graph.name + " has no path to its final state");
		for (int[] path : paths)
			forms.addAll(inflectPath(entry, graph, path));
		inProgress.remove(entry);

		inflected.put(entry, forms);
		return forms;
	}

	private Graph loadGraph(String name) {
		if (graphs.containsKey(name)) return graphs.get(name);
		Graph graph = null;
		File fst2 = new File(graphDir + name + ".fst2");
		if (!fst2.exists()) {
			out.println("Graph " + name + " is not compiled (" + fst2 + " is missing)");
		} else {
			try {
				graph = Graph.parse(name, readFile(fst2.getPath()));
				graph.initialOutput = initialOutput(new File(graphDir + name + ".grf"));
			} catch (Exception e) {
				out.println("Graph " + name + " cannot be read: " + e.getMessage());
				graph = null;
			}
		}
		graphs.put(name, graph);
		return graph;
	}

	/** The output of the initial box of the .grf beside the compiled graph, or null. */
	private static Transduction initialOutput(File grf) {
		if (!grf.exists()) return null;
		try {
			InflectionGraph inflectionGraph = new InflectionGraph(grf.getName());
			inflectionGraph.setContent(readFile(grf.getPath()));
			GraphRepresentation graphRepresentation = GraphRepresentationIO.loadGraphRepresentation(inflectionGraph);
			if (graphRepresentation == null) return null;
			for (GraphVertex vertex : graphRepresentation.getVertices())
				if (vertex.isInitial()) return vertex.getTransduction();
		} catch (Exception e) {
			// The compiled graph alone is used then.
		}
		return null;
	}

	/** The forms made along one path: "s0 l1 s1 l2 s2 ..." */
	private List<Form> inflectPath(Entry entry, Graph graph, int[] path) {
		List<Form> forms = new ArrayList<Form>();
		StringBuilder pathString = new StringBuilder().append(path[0]);
		for (int i = 1; i < path.length; i++)
			pathString.append(' ').append(path[i]);

		ArrayList<Label> labels = new ArrayList<Label>();
		Transduction output = graph.initialOutput;
		for (int i = 1; i < path.length; i += 2) {
			Label label = graph.label(path[i]);
			if (label == null) {
				failures.add("graph " + graph.name + " has no label " + path[i]);
				return forms;
			}
			if (label.error != null) {
				failures.add("graph " + graph.name + ": " + label.error);
				return forms;
			}
			if (label.reference > entry.constituents.size()) {
				failures.add("graph " + graph.name + " refers to constituent " + label.reference + " of " + entry.constituents.size());
				return forms;
			}
			labels.add(label);
			if (label.output != null && !label.output.isEmpty())
				output = (output == null || output.isEmpty()) ? label.output : Transduction.merge(output, label.output);
		}

		ArrayList<Clause> outputClauses = new ArrayList<Clause>();
		if (output != null) {
			for (TransductionClause transductionClause : output.getClauses())
				outputClauses.add(Clause.parse(transductionClause.getInflectionCategory(), transductionClause.getValue()));
		}

		// The variables of the path, each with the values it can take.
		LinkedHashMap<String, List<String>> domains = new LinkedHashMap<String, List<String>>();
		ArrayList<Clause> allClauses = new ArrayList<Clause>(outputClauses);
		for (Label label : labels)
			allClauses.addAll(label.clauses);
		for (Clause clause : allClauses) {
			if (!morphology.hasCategory(clause.category)) {
				failures.add("graph " + graph.name + " uses the category " + clause.category + ", which the morphology does not have");
				return forms;
			}
			if (clause.values != null && clause.values.size() > 1) {
				domains.put(clause.variable, clause.values);
			} else if (clause.variable != null && !domains.containsKey(clause.variable)) {
				domains.put(clause.variable, morphology.values(clause.category));
			}
		}

		ArrayList<String> variables = new ArrayList<String>(domains.keySet());
		int[] odometer = new int[variables.size()];
		for (String variable : variables) {
			if (domains.get(variable).isEmpty()) {
				failures.add("graph " + graph.name + ": the variable $" + variable + " has no value to take");
				return forms;
			}
		}

		while (true) {
			HashMap<String, String> assignment = new HashMap<String, String>();
			for (int v = 0; v < variables.size(); v++)
				assignment.put(variables.get(v), domains.get(variables.get(v)).get(odometer[v]));

			forms.addAll(inflectAssignment(entry, labels, outputClauses, assignment, pathString.toString()));

			// Next assignment, or the end.
			int v = variables.size() - 1;
			while (v >= 0) {
				odometer[v]++;
				if (odometer[v] < domains.get(variables.get(v)).size()) break;
				odometer[v] = 0;
				v--;
			}
			if (v < 0) break;
		}
		return forms;
	}

	private List<Form> inflectAssignment(Entry entry, ArrayList<Label> labels, ArrayList<Clause> outputClauses,
			HashMap<String, String> assignment, String path) {
		List<Form> forms = new ArrayList<Form>();

		// The values asked for by each label, variables put in; references to other constituents
		// are resolved afterwards, from what the labels ask of those constituents or their tags.
		// A category given twice must get the same value both times, or the assignment is dropped.
		ArrayList<LinkedHashMap<String, String>> requests = new ArrayList<LinkedHashMap<String, String>>();
		for (Label label : labels) {
			LinkedHashMap<String, String> request = new LinkedHashMap<String, String>();
			for (Clause clause : label.clauses)
				if (clause.reference == 0 && !agrees(request, clause.category, clause.value(assignment))) return forms;
			requests.add(request);
		}
		for (int i = 0; i < labels.size(); i++) {
			for (Clause clause : labels.get(i).clauses) {
				if (clause.reference == 0) continue;
				String value = referredValue(entry, labels, requests, clause);
				if (value == null || !agrees(requests.get(i), clause.category, value)) return forms;
			}
		}

		LinkedHashMap<String, String> features = new LinkedHashMap<String, String>();
		for (Clause clause : outputClauses) {
			String value = clause.reference == 0 ? clause.value(assignment) : referredValue(entry, labels, requests, clause);
			if (value == null || !agrees(features, clause.category, value)) return forms;
		}

		// The text of the path piece by piece, each with its variants.
		ArrayList<List<String>> pieces = new ArrayList<List<String>>();
		for (int i = 0; i < labels.size(); i++) {
			Label label = labels.get(i);
			if (label.reference > 0) {
				Constituent constituent = entry.constituents.get(label.reference - 1);
				if (label.clauses.isEmpty()) {
					pieces.add(Collections.singletonList(constituent.text));
				} else {
					List<String> variants = inflectConstituent(constituent, requests.get(i));
					if (variants.isEmpty()) return forms;
					pieces.add(variants);
				}
			} else if (label.literal != null) {
				pieces.add(Collections.singletonList(label.literal));
			}
		}

		ArrayList<String> texts = new ArrayList<String>();
		texts.add("");
		for (List<String> piece : pieces) {
			ArrayList<String> longer = new ArrayList<String>(texts.size() * piece.size());
			for (String text : texts)
				for (String variant : piece)
					longer.add(text + variant);
			texts = longer;
		}
		for (String text : new LinkedHashSet<String>(texts))
			forms.add(new Form(text, features, path));
		return forms;
	}

	/** Puts the value of the category unless it already has another one; false then. */
	private static boolean agrees(Map<String, String> values, String category, String value) {
		String had = values.putIfAbsent(category, value);
		return had == null || had.equals(value);
	}

	/**
	 * The value of the clause's category for the constituent it refers to ($j.Cat): what a label of
	 * the path asks of that constituent, otherwise what its tag says. Null when neither tells.
	 */
	private String referredValue(Entry entry, ArrayList<Label> labels, ArrayList<LinkedHashMap<String, String>> requests, Clause clause) {
		for (int i = 0; i < labels.size(); i++) {
			if (labels.get(i).reference == clause.reference && requests.get(i).containsKey(clause.referredCategory)) {
				boolean direct = false;
				for (Clause asked : labels.get(i).clauses)
					if (asked.category.equals(clause.referredCategory) && asked.reference == 0) direct = true;
				if (direct) return requests.get(i).get(clause.referredCategory);
			}
		}
		if (clause.reference < 1 || clause.reference > entry.constituents.size()) {
			failures.add("$" + clause.reference + "." + clause.referredCategory + " refers to no constituent");
			return null;
		}
		Constituent constituent = entry.constituents.get(clause.reference - 1);
		String value = null;
		if (constituent.tag != null && !morphology.values(clause.referredCategory).isEmpty()) {
			for (Tag tag : Tag.parseAll(constituent.tag)) {
				value = morphology.valueOf(clause.referredCategory, tag);
				if (value != null) break;
			}
		}
		if (value == null)
			failures.add("the " + clause.referredCategory + " of " + constituent.describe() + " is not known");
		return value;
	}

	/** The forms of a constituent in the requested category values; empty when there is none. */
	private List<String> inflectConstituent(Constituent constituent, LinkedHashMap<String, String> request) {
		ArrayList<String> variants = new ArrayList<String>();
		if (constituent.embedded)
			return inflectEmbedded(constituent, request);
		if (constituent.lemma == null || constituent.tag == null) {
			failures.add(constituent.describe() + " has no lemma and tag, so it cannot be inflected");
			return variants;
		}

		// What the request asks of each attribute of the tagset.
		HashMap<String, Set<String>> constraints = new HashMap<String, Set<String>>();
		for (Map.Entry<String, String> asked : request.entrySet()) {
			String attribute = morphology.attributeOf(asked.getKey());
			if (attribute == null) continue; // a category the tags do not show
			Set<String> values = morphology.tagValues(asked.getKey(), asked.getValue());
			if (values == null) {
				failures.add("the value " + asked.getValue() + " of " + asked.getKey() + " has no counterpart in the tags");
				return variants;
			}
			constraints.put(attribute, values);
		}

		List<Tag> tags = Tag.parseAll(constituent.tag);
		List<String[]> known = synthesizer.formsOf(constituent.lemma);
		if (known.isEmpty()) {
			failures.add("the dictionary knows no forms of " + constituent.lemma);
			return variants;
		}
		LinkedHashSet<String> found = new LinkedHashSet<String>();
		for (String[] tagAndForm : known) {
			Tag candidate = Tag.parse(tagAndForm[0]);
			for (Tag tag : tags) {
				if (candidate.fits(tag, constraints)) {
					found.add(alphabet.sameCase(tagAndForm[1], constituent.text));
					break;
				}
			}
		}
		if (found.isEmpty())
			failures.add("no form of " + constituent.describe() + " for " + describe(request));
		variants.addAll(found);
		return variants;
	}

	/** The forms of the embedded compound whose features agree with the request and its tag. */
	private List<String> inflectEmbedded(Constituent constituent, LinkedHashMap<String, String> request) {
		ArrayList<String> variants = new ArrayList<String>();
		Entry compound = findCompound(constituent);
		if (compound == null) {
			failures.add("the embedded compound " + constituent.describe() + " is not among the entries");
			return variants;
		}
		List<Tag> tags = constituent.tag == null ? new ArrayList<Tag>() : Tag.parseAll(constituent.tag);
		LinkedHashSet<String> found = new LinkedHashSet<String>();
		List<Form> compoundForms = inflect(compound);
		for (Form form : compoundForms) {
			boolean fits = true;
			for (Map.Entry<String, String> feature : form.features.entrySet()) {
				String category = feature.getKey();
				if (request.containsKey(category)) {
					if (!request.get(category).equals(feature.getValue())) fits = false;
				} else if (!tags.isEmpty()) {
					// Not asked for: as the compound stands in the entry, when its tag tells.
					String attribute = morphology.attributeOf(category);
					Set<String> values = morphology.tagValues(category, feature.getValue());
					if (attribute == null || values == null) continue;
					boolean anyTagFits = false, anyTagTells = false;
					for (Tag tag : tags) {
						Set<String> own = tag.attributes.get(attribute);
						if (own == null) continue;
						anyTagTells = true;
						if (!Collections.disjoint(own, values)) anyTagFits = true;
					}
					if (anyTagTells && !anyTagFits) fits = false;
				}
				if (!fits) break;
			}
			if (fits) found.add(form.text);
		}
		// A compound without any form has had the reason said already.
		if (found.isEmpty() && !compoundForms.isEmpty())
			failures.add("no form of the embedded compound " + compound.text + " for " + describe(request));
		variants.addAll(found);
		return variants;
	}

	private static String describe(Map<String, String> request) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> asked : request.entrySet()) {
			if (text.length() > 0) text.append(';');
			text.append(asked.getKey()).append('=').append(asked.getValue());
		}
		return text.toString();
	}

	/* ------------------------------------------------------------------------------------------ */
	/* Entries                                                                                    */
	/* ------------------------------------------------------------------------------------------ */

	/** One form of an entry with the features of the compound and the path that made it. */
	static class Form {
		final String text;
		final LinkedHashMap<String, String> features;
		final String path;

		Form(String text, LinkedHashMap<String, String> features, String path) {
			this.text = text;
			this.features = features;
			this.path = path;
		}
	}

	static class Constituent {
		String text;
		String lemma;
		String tag;
		boolean embedded;

		String describe() {
			if (lemma == null || tag == null) return "\"" + text + "\"";
			return (embedded ? "{" + text + "}" : text) + " (" + lemma + ":" + tag + ")";
		}
	}

	/** A DELAC line, parsed the way DELAConversion.convertDELACtoLexiconEntry reads it. */
	static class Entry {
		/** The constituents' texts put together: the lemma of the compound. */
		String text;
		String className;
		String graphName;
		ArrayList<Constituent> constituents = new ArrayList<Constituent>();

		/** Null when the line is malformed. */
		static Entry parse(String line) {
			Entry entry = new Entry();
			try {
				String description = line;
				int comma = DELAConversion.findUnescaped(line, ',');
				if (comma >= 0) {
					description = line.substring(0, comma);
					String paradigm = line.substring(comma + 1);
					entry.className = paradigm.substring(0, paradigm.indexOf('('));
					entry.graphName = paradigm.substring(paradigm.indexOf('(') + 1, paradigm.lastIndexOf(')'));
				}

				StringBuilder text = new StringBuilder();
				while (description.length() > 0) {
					Constituent constituent = new Constituent();
					String morphologicalDescription = null;
					if (description.charAt(0) == ' ') {
						constituent.text = " ";
						morphologicalDescription = " :sp";
						description = description.substring(1);
					} else if (description.charAt(0) == '{') {
						constituent.embedded = true;
						int end = DELAConversion.findUnescaped(description, '}');
						constituent.text = description.substring(1, end);
						if (end + 1 < description.length() && description.charAt(end + 1) == '(') {
							int close = DELAConversion.findUnescaped(description, ')');
							morphologicalDescription = description.substring(end + 2, close);
							description = description.substring(close + 1);
						} else {
							description = description.substring(end + 1);
						}
					} else {
						int nextSpace = description.indexOf(' ');
						int nextBracket = DELAConversion.findUnescaped(description, '(');
						if (nextSpace == -1 && nextBracket == -1) {
							constituent.text = description;
							description = "";
						} else if (nextBracket >= 0 && (nextSpace < 0 || nextBracket < nextSpace)) {
							int close = DELAConversion.findUnescaped(description, ')');
							constituent.text = description.substring(0, nextBracket);
							morphologicalDescription = description.substring(nextBracket + 1, close);
							description = description.substring(close + 1);
						} else {
							constituent.text = description.substring(0, nextSpace);
							description = description.substring(nextSpace);
						}
					}
					if (morphologicalDescription != null) {
						int border = DELAConversion.findUnescaped(morphologicalDescription, ':');
						constituent.lemma = DELAConversion.respecialise(morphologicalDescription.substring(0, border), true);
						constituent.tag = morphologicalDescription.substring(border + 1);
					}
					constituent.text = DELAConversion.respecialise(constituent.text, false);
					text.append(constituent.text);
					entry.constituents.add(constituent);
				}
				entry.text = text.toString();
			} catch (RuntimeException e) {
				return null;
			}
			return entry;
		}
	}

	/* ------------------------------------------------------------------------------------------ */
	/* Graphs                                                                                     */
	/* ------------------------------------------------------------------------------------------ */

	/**
	 * A compiled graph as GraphCompiler writes it: "0000000001", "-1 name", one line per state
	 * (':' or 't' for a final one, then "label state" pairs), "f", one line per label ("%label"),
	 * "f". State 0 is the initial one.
	 */
	static class Graph {
		String name;
		ArrayList<int[]> transitions = new ArrayList<int[]>();
		ArrayList<Boolean> finals = new ArrayList<Boolean>();
		ArrayList<Label> labels = new ArrayList<Label>();
		Transduction initialOutput;

		static Graph parse(String name, String text) {
			Graph graph = new Graph();
			graph.name = name;
			String[] lines = text.split("\n");
			int l = 2;
			for (; l < lines.length; l++) {
				String line = lines[l].trim();
				if (line.startsWith("f")) break;
				if (line.length() == 0) continue;
				if (line.charAt(0) != ':' && line.charAt(0) != 't') throw new IllegalArgumentException("bad state line \"" + line + "\"");
				graph.finals.add(line.charAt(0) == 't');
				String rest = line.substring(1).trim();
				String[] numbers = rest.length() == 0 ? new String[0] : rest.split("\\s+");
				if (numbers.length % 2 != 0) throw new IllegalArgumentException("bad state line \"" + line + "\"");
				int[] pairs = new int[numbers.length];
				for (int i = 0; i < numbers.length; i++)
					pairs[i] = Integer.parseInt(numbers[i]);
				graph.transitions.add(pairs);
			}
			if (l >= lines.length) throw new IllegalArgumentException("no end of states");
			for (l++; l < lines.length; l++) {
				String line = lines[l];
				if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
				if (line.equals("f")) break;
				if (line.startsWith("%")) line = line.substring(1);
				graph.labels.add(Label.parse(line));
			}
			if (graph.transitions.isEmpty()) throw new IllegalArgumentException("no states");
			return graph;
		}

		Label label(int index) {
			return index >= 0 && index < labels.size() ? labels.get(index) : null;
		}

		/** Every path from state 0 to a final state that passes no state twice. */
		List<int[]> paths() {
			ArrayList<int[]> paths = new ArrayList<int[]>();
			ArrayList<Integer> path = new ArrayList<Integer>();
			path.add(0);
			boolean[] onPath = new boolean[transitions.size()];
			onPath[0] = true;
			walk(0, path, onPath, paths);
			return paths;
		}

		private void walk(int state, ArrayList<Integer> path, boolean[] onPath, ArrayList<int[]> paths) {
			if (finals.get(state)) {
				int[] found = new int[path.size()];
				for (int i = 0; i < found.length; i++)
					found[i] = path.get(i);
				paths.add(found);
			}
			int[] pairs = transitions.get(state);
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				int target = pairs[i + 1];
				if (target < 0 || target >= onPath.length || onPath[target]) continue;
				onPath[target] = true;
				path.add(pairs[i]);
				path.add(target);
				walk(target, path, onPath, paths);
				path.remove(path.size() - 1);
				path.remove(path.size() - 1);
				onPath[target] = false;
			}
		}
	}

	/** A label of a compiled graph: its input (GraphVertex.getRawLabel) and output "/<...>". */
	static class Label {
		/** The constituent the label refers to, from 1, or 0. */
		int reference = 0;
		ArrayList<Clause> clauses = new ArrayList<Clause>();
		/** The text a label that refers to no constituent copies; null for "<E>". */
		String literal;
		Transduction output;
		/** Why the label cannot be used, or null. */
		String error;

		private static final Pattern OUTPUT = Pattern.compile("^(.*)/(<[^<>$:][^<>:]*>)$");
		private static final Pattern REFERENCE = Pattern.compile("^<\\$[0-9]+(:.*)?>$");

		static Label parse(String raw) {
			Label label = new Label();
			String input = raw;
			Matcher matcher = OUTPUT.matcher(raw);
			if (matcher.matches()) {
				input = matcher.group(1);
				label.output = new Transduction(matcher.group(2));
			}
			try {
				if (input.length() == 0 || input.equals("<E>")) {
					// nothing to copy
				} else if (REFERENCE.matcher(input).matches()) {
					InflectionBox box = new InflectionBox(input);
					label.reference = box.getConstituentReferenceNumber();
					if (label.reference < 1) throw new IllegalArgumentException(raw);
					if (box.hasClauses()) {
						String[] parts = input.substring(0, input.length() - 1).split("[:]");
						String[] clauseTexts = parts[parts.length - 1].split("[;]");
						ArrayList<InflectionClause> inflectionClauses = box.getClauses();
						for (int i = 0; i < clauseTexts.length; i++) {
							InflectionClause inflectionClause = inflectionClauses.get(i);
							String text = clauseTexts[i];
							label.clauses.add(Clause.parse(inflectionClause.getMorphologicalCore(), text.substring(text.indexOf('=') + 1)));
						}
					}
				} else {
					label.literal = input.replaceAll("\\\\(.)", "$1");
				}
			} catch (RuntimeException e) {
				label.error = "the label " + raw + " cannot be read";
			}
			return label;
		}
	}

	/** "Cat=value|value", "Cat=$variable" or "Cat=$j.Cat2" (the value of Cat2 of constituent j). */
	static class Clause {
		String category;
		List<String> values;
		String variable;
		int reference = 0;
		String referredCategory;

		private static final Pattern REFERENCE = Pattern.compile("^([0-9]+)\\.(.+)$");
		private static int alternatives = 0;

		static Clause parse(String category, String value) {
			Clause clause = new Clause();
			clause.category = category.trim();
			value = value.trim();
			if (value.startsWith("$")) {
				Matcher matcher = REFERENCE.matcher(value.substring(1));
				if (matcher.matches()) {
					clause.reference = Integer.parseInt(matcher.group(1));
					clause.referredCategory = matcher.group(2);
				} else {
					clause.variable = value.substring(1);
				}
			} else {
				clause.values = new ArrayList<String>();
				for (String alternative : value.split("[|]"))
					clause.values.add(alternative.trim());
				// "a|b" takes each value in turn, like a variable of its own.
				if (clause.values.size() > 1) clause.variable = "|" + (alternatives++);
			}
			return clause;
		}

		String value(Map<String, String> assignment) {
			if (variable != null) return assignment.get(variable);
			return values.get(0);
		}
	}

	/* ------------------------------------------------------------------------------------------ */
	/* Morphology and tags                                                                        */
	/* ------------------------------------------------------------------------------------------ */

	/**
	 * The categories of the morphology file (as MorphologyRepresentation reads it), each tied to
	 * the attribute of the tags that shows it, found from its values.
	 */
	static class Morphology {
		private final LinkedHashMap<String, List<String>> categories = new LinkedHashMap<String, List<String>>();
		private final HashMap<String, List<String>> classes = new HashMap<String, List<String>>();
		private final HashMap<String, String> attributes = new HashMap<String, String>();

		private static final Pattern CLASS_CATEGORY = Pattern.compile("\\(\\s*([^,()]+?)\\s*,");

		Morphology(String text) throws Fatal {
			try {
				new MorphologyRepresentation(text);
			} catch (Exception e) {
				throw new Fatal("The morphology cannot be read: " + e.getMessage());
			}
			String[] lines = text.split("\n");
			boolean inClasses = false, inCategories = false;
			for (int i = 1; i < lines.length; i++) {
				String line = lines[i].trim();
				if (line.matches("^<.*>")) {
					inClasses = line.equals("<CLASSES>");
					inCategories = !inClasses;
				} else if (inCategories) {
					String[] parts = line.split(":");
					ArrayList<String> values = new ArrayList<String>();
					if (parts.length > 1)
						for (String value : parts[1].split(","))
							if (value.trim().length() > 0) values.add(value.trim());
					categories.put(parts[0].trim(), values);
				} else if (inClasses) {
					String[] parts = line.split(":", 2);
					ArrayList<String> classCategories = new ArrayList<String>();
					if (parts.length > 1) {
						Matcher matcher = CLASS_CATEGORY.matcher(parts[1]);
						while (matcher.find())
							classCategories.add(matcher.group(1));
					}
					classes.put(parts[0].trim(), classCategories);
				}
			}
			for (Map.Entry<String, List<String>> category : categories.entrySet())
				attributes.put(category.getKey(), Tagset.attributeOf(category.getValue()));
		}

		boolean hasCategory(String category) {
			return categories.containsKey(category);
		}

		List<String> values(String category) {
			List<String> values = categories.get(category);
			return values == null ? new ArrayList<String>() : values;
		}

		List<String> classCategories(String className) {
			List<String> classCategories = classes.get(className);
			return classCategories == null ? new ArrayList<String>() : classCategories;
		}

		/** The attribute of the tags that shows the category, or null. */
		String attributeOf(String category) {
			return attributes.get(category);
		}

		/** The values of the tags that a value of the category stands for, or null. */
		Set<String> tagValues(String category, String value) {
			String attribute = attributeOf(category);
			return attribute == null ? null : Tagset.tagValues(attribute, value);
		}

		/** The first value of the category that the tag allows, or null. */
		String valueOf(String category, Tag tag) {
			String attribute = attributeOf(category);
			if (attribute == null) return null;
			Set<String> own = tag.attributes.get(attribute);
			if (own == null) return null;
			for (String value : values(category)) {
				Set<String> values = Tagset.tagValues(attribute, value);
				if (values != null && !Collections.disjoint(values, own)) return value;
			}
			return null;
		}
	}

	/**
	 * The positional tags of the morfologik dictionaries (and of Morfeusz): "pos:field:field...",
	 * alternatives inside a field joined by '.', whole tags by '+'. Each field is known by its
	 * values, e.g. "sg" is a number, "nom.voc" a case.
	 */
	static class Tag {
		String pos;
		HashMap<String, Set<String>> attributes = new HashMap<String, Set<String>>();

		static List<Tag> parseAll(String tags) {
			ArrayList<Tag> parsed = new ArrayList<Tag>();
			for (String tag : tags.split("[+|]"))
				if (tag.length() > 0) parsed.add(parse(tag));
			return parsed;
		}

		static Tag parse(String text) {
			Tag tag = new Tag();
			String[] fields = text.split(":");
			int first = 1;
			tag.pos = fields[0];
			// The morfologik verb tags start with "verb", which the Morfeusz ones leave out.
			if (fields[0].equals("verb") && fields.length > 1) {
				tag.pos = fields[1];
				first = 2;
			}
			for (int i = first; i < fields.length; i++) {
				HashSet<String> values = new HashSet<String>();
				String attribute = null;
				for (String value : fields[i].split("\\.")) {
					values.add(value);
					if (attribute == null) attribute = Tagset.VALUE_ATTRIBUTES.get(value);
				}
				if (attribute != null) tag.attributes.put(attribute, values);
			}
			return tag;
		}

		/**
		 * Whether this tag (of a form of the dictionary) fits the constraints, and, in what they
		 * leave free, the tag of the constituent.
		 */
		boolean fits(Tag constituent, Map<String, Set<String>> constraints) {
			if (!pos.equals(constituent.pos)) return false;
			for (Map.Entry<String, Set<String>> attribute : attributes.entrySet()) {
				Set<String> wanted = constraints.get(attribute.getKey());
				if (wanted == null) wanted = constituent.attributes.get(attribute.getKey());
				if (wanted != null && Collections.disjoint(wanted, attribute.getValue())) return false;
			}
			return true;
		}
	}

	/** The attributes of the tags and their values. */
	static class Tagset {
		static final LinkedHashMap<String, String[]> ATTRIBUTE_VALUES = new LinkedHashMap<String, String[]>();
		static final HashMap<String, String> VALUE_ATTRIBUTES = new HashMap<String, String>();

		static {
			ATTRIBUTE_VALUES.put("number", new String[] { "sg", "pl" });
			ATTRIBUTE_VALUES.put("case", new String[] { "nom", "gen", "dat", "acc", "inst", "loc", "voc" });
			ATTRIBUTE_VALUES.put("gender", new String[] { "m1", "m2", "m3", "f", "n", "n1", "n2", "p1", "p2", "p3" });
			ATTRIBUTE_VALUES.put("person", new String[] { "pri", "sec", "ter" });
			ATTRIBUTE_VALUES.put("degree", new String[] { "pos", "com", "sup" });
			ATTRIBUTE_VALUES.put("aspect", new String[] { "imperf", "perf" });
			ATTRIBUTE_VALUES.put("negation", new String[] { "aff", "neg" });
			ATTRIBUTE_VALUES.put("accommodability", new String[] { "congr", "rec" });
			ATTRIBUTE_VALUES.put("accentability", new String[] { "akc", "nakc" });
			ATTRIBUTE_VALUES.put("post-prepositionality", new String[] { "npraep", "praep" });
			ATTRIBUTE_VALUES.put("vocalicity", new String[] { "nwok", "wok" });
			for (Map.Entry<String, String[]> attribute : ATTRIBUTE_VALUES.entrySet())
				for (String value : attribute.getValue())
					VALUE_ATTRIBUTES.put(value, attribute.getKey());
		}

		/** The attribute most of the values belong to, or null. */
		static String attributeOf(List<String> values) {
			String best = null;
			int bestCount = 0;
			for (String attribute : ATTRIBUTE_VALUES.keySet()) {
				int count = 0;
				for (String value : values)
					if (tagValues(attribute, value) != null) count++;
				if (count > bestCount) {
					best = attribute;
					bestCount = count;
				}
			}
			return best;
		}

		static Set<String> tagValues(String attribute, String value) {
			if (!attribute.equals(VALUE_ATTRIBUTES.get(value))) return null;
			// The dictionaries split the neuter: "n" stands for n1 and n2.
			if (value.equals("n")) return new HashSet<String>(java.util.Arrays.asList("n", "n1", "n2"));
			return Collections.singleton(value);
		}
	}

	/* ------------------------------------------------------------------------------------------ */
	/* Forms and letters                                                                          */
	/* ------------------------------------------------------------------------------------------ */

	/**
	 * The morfologik Polish synthesis dictionary: its keys are "lemma|tag", its values the forms.
	 * The tags of a lemma are found by walking the automaton from "lemma|".
	 */
	static class Synthesizer {
		private final Dictionary dictionary;
		private final DictionaryLookup lookup;
		private final HashMap<String, List<String[]>> cache = new HashMap<String, List<String[]>>();

		Synthesizer() throws Fatal {
			URL url = Inflect.class.getResource(SYNTHESIS_DICTIONARY);
			if (url == null) throw new Fatal("The synthesis dictionary " + SYNTHESIS_DICTIONARY + " is not on the class path");
			try {
				dictionary = Dictionary.read(url);
			} catch (IOException e) {
				throw new Fatal("Cannot read the synthesis dictionary: " + e);
			}
			lookup = new DictionaryLookup(dictionary);
		}

		/** Pairs {tag, form} of every form of the lemma the dictionary knows. */
		List<String[]> formsOf(String lemma) {
			List<String[]> forms = cache.get(lemma);
			if (forms != null) return forms;
			forms = new ArrayList<String[]>();
			Charset charset = Charset.forName(dictionary.metadata.getEncoding());
			byte separator = dictionary.metadata.getSeparator();
			FSA fsa = dictionary.fsa;
			MatchResult match = new FSATraversal(fsa).match((lemma + "|").getBytes(charset));
			if (match.kind == MatchResult.SEQUENCE_IS_A_PREFIX) {
				LinkedHashSet<String> tags = new LinkedHashSet<String>();
				for (ByteBuffer sequence : fsa.getSequences(match.node)) {
					int end = sequence.position();
					while (end < sequence.limit() && sequence.get(end) != separator)
						end++;
					tags.add(new String(sequence.array(), sequence.position(), end - sequence.position(), charset));
				}
				LinkedHashSet<String> seen = new LinkedHashSet<String>();
				for (String tag : tags) {
					for (WordData wordData : lookup.lookup(lemma + "|" + tag)) {
						String form = wordData.getStem().toString();
						if (seen.add(tag + "\t" + form)) forms.add(new String[] { tag, form });
					}
				}
			}
			cache.put(lemma, forms);
			return forms;
		}
	}

	/** The letters of the alphabet file: one line per letter, its capital first ("Aa", "Ąą"). */
	static class Alphabet {
		private final HashMap<Character, Character> upper = new HashMap<Character, Character>();
		private final HashSet<Character> capitals = new HashSet<Character>();

		Alphabet(String text) {
			for (String line : text.split("\n")) {
				line = line.trim();
				if (line.length() < 2) continue;
				capitals.add(line.charAt(0));
				for (int i = 1; i < line.length(); i++)
					upper.put(line.charAt(i), line.charAt(0));
			}
		}

		boolean isCapital(char c) {
			return capitals.contains(c) || (!upper.containsKey(c) && Character.isUpperCase(c));
		}

		char toCapital(char c) {
			Character capital = upper.get(c);
			return capital != null ? capital : Character.toUpperCase(c);
		}

		/** The form with a capital first letter when the model has one, or as it is. */
		String sameCase(String form, String model) {
			if (form.length() > 0 && model.length() > 0 && isCapital(model.charAt(0))) return toCapital(form.charAt(0)) + form.substring(1);
			return form;
		}
	}
}
