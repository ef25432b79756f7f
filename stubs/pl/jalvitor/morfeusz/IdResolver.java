// Small replacement of the Morfeusz analyser binding (pl.jalvitor.morfeusz) for this project; the
// analysis is done by the morfologik Polish dictionary (see Morfeusz).
package pl.jalvitor.morfeusz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the numeric ids of an interpretation (tag, name, labels) back into text. Tags get ids as
 * they are first produced; the ids are shared by all instances, so any instance resolves any
 * interpretation. "ign" is id 0 and "sp" id 1. The dictionary has no named-entity classes or
 * labels, so the only name and labels id is 0, both resolving to "".
 */
public final class IdResolver {

	private static final List<String> TAGS = new ArrayList<String>();
	private static final Map<String, Integer> TAG_IDS = new HashMap<String, Integer>();

	static {
		tagId("ign");
		tagId("sp");
	}

	IdResolver() {
	}

	/** The id of a tag, registering it when new. */
	static synchronized int tagId(String tag) {
		Integer id = TAG_IDS.get(tag);
		if (id == null) {
			id = TAGS.size();
			TAGS.add(tag);
			TAG_IDS.put(tag, id);
		}
		return id;
	}

	public String getTag(int tagId) {
		synchronized (IdResolver.class) {
			if (tagId < 0 || tagId >= TAGS.size())
				throw new IllegalArgumentException("Invalid tag id: " + tagId);
			return TAGS.get(tagId);
		}
	}

	public String getName(int nameId) {
		if (nameId != 0)
			throw new IllegalArgumentException("Invalid name id: " + nameId);
		return "";
	}

	public String getLabelsAsString(int labelsId) {
		if (labelsId != 0)
			throw new IllegalArgumentException("Invalid labels id: " + labelsId);
		return "";
	}
}
