/*
 * Keeps static highlighting state for a graph preview: the representation and etiquette list of
 * the current graph, and the paths to highlight. prepareGraphKnowledge must run first, because it
 * sets the etiquettes that getHighlightedGraphPreview uses to parse the path string into Path
 * objects. That method also builds the GraphPreview from what GraphRepresentationIO.loadGraph
 * returns for the graph. While the preview is drawn, the isCurrentlyHighlighting methods test each
 * box or transition against the stored paths, and both answer false whenever path generation is
 * off in the configuration.
 */
package minenix.graphs.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import briletro.grafy.Preferences;

import minenix.MinenixConfig;
import minenix.data.InflectionGraph;
import minenix.graphs.representation.GraphRepresentation;
import minenix.model.MinenixController;

public class PathHighlight {

	/**
	 * Becomes true only when prepareGraphKnowledge receives a non-null representation; while it is
	 * false, both isCurrentlyHighlighting methods answer false.
	 */
	private static boolean highlightingPossible = false;

	private static GraphRepresentation currentGraphRepresentation = null;

	/**
	 * Built from the representation's vertices, and every Path is parsed against it, so it must be
	 * set before getHighlightedGraphPreview runs.
	 */
	private static ArrayList<String> currentListOfEtiquettes = null;

	/**
	 * Replaced on each getHighlightedGraphPreview call, with one Path per ';'-separated part of
	 * the path string.
	 */
	private static ArrayList<Path> currentPaths = null;

	public static Color highlightColor = Color.green;

	public static int highlightRadius = 3;

	/**
	 * True when at least one current path contains the transition from the source box index to the
	 * destination box index, matched against the source box's content; the loop stops at the first
	 * such path.
	 */
	public static boolean isCurrentlyHighlighting(
			GraphPreviewBox sourceGraphPreviewBox,
			GraphPreviewBox destinationGraphPreviewBox) {

		if (!MinenixConfig.isGeneratingPaths()) {
			return false;
		}

		if (highlightingPossible) {
			for (Path path : currentPaths) {
				if (path.containsTransition(sourceGraphPreviewBox.index,
						destinationGraphPreviewBox.index,
						sourceGraphPreviewBox.content)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static boolean isCurrentlyHighlighting(GraphPreviewBox graphPreviewBox)
	{
		if(!MinenixConfig.isGeneratingPaths()) {
			return false;
		}

		// Stops at the first path containing this box's index and content.
		if (highlightingPossible) {
			boolean highlight=false;
			for (Path path : currentPaths) {
				if (path.containsState(graphPreviewBox.index,
						graphPreviewBox.content)) {
					highlight=true;
					break;
				}
			}

			if (MinenixConfig.isDebugging()) {
				System.out.println(" hightlight: "+graphPreviewBox.index+" ? "+highlight);
			}

			if (highlight) {
				return true;
			}

			return false;
		} else {
			return false;
		}
	}


	public static void prepareGraphKnowledge(
			GraphRepresentation graphRepresentation) {
		currentGraphRepresentation = graphRepresentation;

		if (graphRepresentation != null) {
			currentListOfEtiquettes = GraphCompiler.prepareEtiquettes(graphRepresentation
					.getVertices());
			highlightingPossible = true;
		} else {
			highlightingPossible = false;
		}
	}

	/**
	 * Loads the representation of the controller's current graph and hands it to the other
	 * overload. With no graph assigned, highlighting is switched off, but the earlier
	 * representation and etiquettes stay in place.
	 */
	public static void prepareGraphKnowledge() {
		InflectionGraph inflectionGraph = MinenixController
				.getCurrentlyAssignedGraph();

		if (inflectionGraph != null) {
			currentGraphRepresentation = GraphRepresentationIO
					.loadGraphRepresentation(inflectionGraph);

			prepareGraphKnowledge(currentGraphRepresentation);
		} else {
			highlightingPossible = false;
		}
	}


	public static GraphPreview getHighlightedGraphPreview(InflectionGraph
			graph, String pathString) {

		// For example "p1;p2" yields two Paths, each parsed against the etiquettes from the last
		// prepareGraphKnowledge call.
		String[] paths = pathString.split(";");
		currentPaths=new ArrayList<Path>(paths.length);

		for (int i=0;i<paths.length;i++) {

			Path path=new Path(paths[i],currentListOfEtiquettes);
			currentPaths.add(path);
		}

		if (MinenixConfig.isDebugging()) {
			int j=0;
			for (String etiq :currentListOfEtiquettes)
			{
				System.out.println("Etiquette : "+j+" "+etiq);
				j++;
			}
		}


		GraphPreview graphPreview = new GraphPreview(1188, 840, graph.getName());
		// This scaled preferred size is provisional; once the boxes are loaded it is replaced by
		// the loaded graph's width and height.
		graphPreview.setPreferredSize(new Dimension((int) (1188 * graphPreview.scaleFactor), (int) (840 * graphPreview.scaleFactor)));
		GraphRepresentationIO g = GraphRepresentationIO.loadGraph(graph);
		// Drawing preferences come from the loaded graph, except antialiasing, which follows a
		// copy of the global preferences.
		graphPreview.pref = g.pref;
		graphPreview.pref.antialiasing = Preferences.getCloneOfPreferences().antialiasing;
		graphPreview.Width = g.width;
		graphPreview.Height = g.height;
		graphPreview.loadBoxes(g.boxes, g.nBoxes);

		if (GraphPreview.resizeGraphBackground) {
			graphPreview.center();
		}
		graphPreview.setPreferredSize(new Dimension(graphPreview.Width, graphPreview.Height));

		if (MinenixConfig.isDebugging()) {
			for (GraphPreviewBox graphPreviewBox : graphPreview.graphBoxes)
				System.out.println(graphPreviewBox.toString());
		}

		return graphPreview;
	}


	public static void setHighlightColor(Color color) {
		PathHighlight.highlightColor = color;
	}

}
