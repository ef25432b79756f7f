/*
 * Holds one node of an in-memory XML tree: a tag name, an attribute map, text content and an
 * ordered list of children. Trees are built by attaching child elements with addElement, and the
 * getters return the live map and list rather than copies.
 */
package minenix.xml;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Represents an XML element.
 */
public class XMLElement {
	private String element;
	private HashMap<String, String> attributesAndValues;
	private String content;
	private ArrayList<XMLElement> subelements;

	/**
	 * The given attribute map is kept by reference, not copied; content starts as an empty string
	 * and children as an empty list.
	 */
	public XMLElement(String element, HashMap<String, String> attributesAndValues) {
		this.element = element;
		this.attributesAndValues = attributesAndValues;
		subelements = new ArrayList<XMLElement>();
		content = "";
	}

	public void addElement(XMLElement xmlelement) {
		subelements.add(xmlelement);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public HashMap<String, String> getAttributes() {
		return attributesAndValues;
	}

	public void setAttributesAndValues(HashMap<String, String> attributesAndValues) {
		this.attributesAndValues = attributesAndValues;
	}

	/**
	 * Changes to the returned list change this element's children.
	 */
	public ArrayList<XMLElement> getSubelements() {
		return subelements;
	}

	public void setSubelements(ArrayList<XMLElement> subelements) {
		this.subelements = subelements;
	}
}
