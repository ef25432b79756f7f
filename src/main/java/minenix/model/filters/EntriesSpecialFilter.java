/*
 * Holds one special mode at a time. While it is active, it replaces the status and relation tests
 * in Filters.accept. The modes are: entries with a given graph, the entry embedded in a given
 * constituent, or a given entry plus every entry embedding it as a constituent. Each activate
 * overload sets its mode and reference and clears the shared text filter. deactivate drops all
 * references and sets SF_NONE, in which accept passes every entry.
 */
package minenix.model.filters;

import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;

public class EntriesSpecialFilter {
	private enum Mode { SF_NONE, SF_GRAPH, SF_SHOW_EMBEDDED, SF_WHERE_EMBEDDED_ENTRY }

	private boolean active = false;
	private Mode mode;

	private InflectionGraph graph;
	private LexiconEntry embeddedLexiconEntry_;
	private EmbeddedEntryConstituent embeddedSubcompound_;

	
	public boolean isActive() { 
		return active;
	}
	
	public boolean accept(LexiconEntry lexiconEntry) {
		switch (mode) {
		case SF_GRAPH:
			// A null graph lets every entry through in this mode.
			if (graph != null && lexiconEntry.getGraph() != graph) {
				return false;
			}
			break;
		case SF_SHOW_EMBEDDED:
			// Entries are compared by identity, not by equals.
			if (lexiconEntry != embeddedSubcompound_.getEmbeddedLexiconEntry()) {
				return false;
			}
			break;
		case SF_WHERE_EMBEDDED_ENTRY:
			if (lexiconEntry == embeddedLexiconEntry_) {
				return true;
			}
			for (Constituent constituent : lexiconEntry.getConstituents()) {
				// An exact class check, so subclasses of EmbeddedEntryConstituent are not matched.
				if (constituent.getClass() == EmbeddedEntryConstituent.class) {
					EmbeddedEntryConstituent embeddedEntryConstituent = (EmbeddedEntryConstituent) constituent;
					if (embeddedLexiconEntry_ == embeddedEntryConstituent.getEmbeddedLexiconEntry()) {
						return true;
					}
				}
			}
			return false;
		default:
			break;
		}
		return true;
	}
	
	public void activate(InflectionGraph graph) {
		active = true;
		mode = Mode.SF_GRAPH;
		this.graph = graph;
		Filters.getInstance().getEntriesByTextFilter().reset();
	}

	public void activate(EmbeddedEntryConstituent embeddedSubcompound) {
		active = true;
		mode = Mode.SF_SHOW_EMBEDDED;
		embeddedSubcompound_ = embeddedSubcompound;
		Filters.getInstance().getEntriesByTextFilter().reset();
	}

	public void activate(LexiconEntry lexiconEntry) {
		active = true;
		mode = Mode.SF_WHERE_EMBEDDED_ENTRY;
		embeddedLexiconEntry_ = lexiconEntry;
		Filters.getInstance().getEntriesByTextFilter().reset();
	}
	
	public void deactivate() {
		active = false;
		graph = null;
		embeddedLexiconEntry_ = null;
		embeddedSubcompound_ = null;
		mode = Mode.SF_NONE;
	}
	
	public EntriesSpecialFilter() {
		deactivate();
	}

}
