/*
 * Finds constituent references such as "<$2>" in a box's lines and draws that constituent's text
 * in blue just above a graph box or preview box. The number comes from the first "<$" followed by
 * digits, and getLabel maps it, counting from 1, onto the constituents of the current lexicon
 * entry read from the controller.
 */
package minenix.graphs.representation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import briletro.grafy.GenericGraphBox;

import minenix.data.Constituent;
import minenix.data.LexiconEntry;
import minenix.graphs.tools.GraphPreviewBox;
import minenix.model.MinenixController;

public class GraphLabels {
	/**
	 * The whole line must match: "<$" with zero or more digits, then a ">" somewhere later. So
	 * "<$>" also matches, even though extractNumber finds no number in it.
	 */
	private static String regex = ".*<\\$[1234567890]*.*>.*"; //Something that looks like a label
	private static String numberRegex = "<\\$[1234567890]+";
	
	/**
	 * Returns the digits right after the first "<$" that has digits after it, or -1 when there is
	 * none.
	 */
	public static int extractNumber(String line) {
		Pattern p = Pattern.compile(numberRegex);
		Matcher m = p.matcher(line);
		if(m.find()) {
		// substring(2) strips the "<$" prefix: for "<$12|NOM>" the match is "<$12" and the value
		// is 12. A digit run too large for an int makes Integer.valueOf throw
		// NumberFormatException.
		String s = line.substring(m.start(),m.end()).substring(2);
			return Integer.valueOf(s);
		}
		return -1;
	}
		
	public static int extractConstituentNumber(ArrayList<String> lines) {
		int extracted =-1;
		// Stops at the first line that yields a number; returns -1 when no line does or the list
		// is empty.
		for(String line : lines) {
			extracted = extractConstituentNumber(line);
			if (extracted != -1)
				break;
		}
		return extracted;
	}
	
	public static int extractConstituentNumber(String contentLine) {
		return 
				labelDetected(contentLine) ? 
						extractNumber(contentLine) : -1;

	}
	
	public static boolean labelDetected(String line) {
			return line.matches(regex);
	}
	
	public static boolean hasLabel(int n_lines, ArrayList<String> lines) {
		for (int i =0; i<n_lines; i++) {
			if(labelDetected(lines.get(i) )) {
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Retrieves the constituents to analyse
	 * 
	 */
	public static ArrayList<Constituent> getExampleConstituents(){
		LexiconEntry lexiconEntry = null;
		// When several entries are current, only the first supplies the example text.
		if (MinenixController.currentEntriesMultiple()) {
			lexiconEntry = MinenixController.getCurrentListOfLexiconEntries().get(0);
		} else  {
			lexiconEntry = MinenixController.getCurrentLexiconEntry();
			
		}
		if (lexiconEntry!= null)
			return lexiconEntry.getConstituents();
		return null;
	}
	
	public static String getLabel(int n_lines, ArrayList<String> lines) {
		String etiquette = "";
		// If no line matches, index stays at MAX_VALUE; a matching line with no digits gives -1.
		// The bounds check below turns either case into an empty label.
		int index = Integer.MAX_VALUE;
		ArrayList<Constituent> constituents = getExampleConstituents();
		if (constituents == null) return etiquette;
		for(int i=0; i< n_lines; i++) {
			String line = lines.get(i);
			if(line.matches(regex)) {
				index = GraphLabels.extractNumber(line); //Get number from line
				break;
			}
		}
		// Only 1 to size is accepted: with three constituents, "<$3>" reads constituents.get(2),
		// while "<$0>" or "<$4>" give an empty label.
		if(! (index > constituents.size() || index <=0))
			etiquette = constituents.get(index -1).getConstituentText(); // By convention, references to constituents in graph labels start with 1. 
		return etiquette;
	}
	
	public static void drawLabel(GenericGraphBox genericGraphBox, Graphics2D g, int n_lines, ArrayList<String> lines) {
		// TODO calculate width, height, top left corner to indicate position
		if (GraphLabels.hasLabel(n_lines, lines)) {
			String etiquette = GraphLabels.getLabel(n_lines, lines); 
			g.setColor(Color.blue);
			if(! etiquette.equals("")) {
				g.setFont(genericGraphBox.parentGraphicalZone.pref.output); 
				// Draws the text 3 pixels right of and 5 pixels above the box's X1, Y1 corner.
				g.drawString(etiquette, genericGraphBox.X1 + 3,	genericGraphBox.Y1 - 5);
			}
		}
	}
	
	public static void drawLabel(GraphPreviewBox graphPreviewBox, Graphics2D g, int nLines, ArrayList<String> lines) {
		// TODO calculate width, height, top left corner to indicate position
		if (GraphLabels.hasLabel(nLines, lines)) {
			String etiquette = GraphLabels.getLabel(nLines, lines); 
			g.setColor(Color.blue);
			if(! etiquette.equals("")) {
				g.setFont(graphPreviewBox.parentGraphPreview.pref.output); 
				g.drawString(etiquette, graphPreviewBox.X1 +3, graphPreviewBox.Y1 -5);
			}
		}

	}
	
}
