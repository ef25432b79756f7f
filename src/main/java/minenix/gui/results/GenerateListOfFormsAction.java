/*
 * Compiles the inflection graphs that the current lexicon entry needs, runs MultiFlex on that
 * entry, and loads the generated forms into the list of inflected forms panel. Graphs are compiled
 * first, for the current entry and for every entry reachable through embedded-entry constituents,
 * because generation reads the compiled graphs. The result file is read as little-endian Unicode.
 * When path generation is on, its lines alternate form, path, form, path. Forms and paths are
 * paired, sorted by path and split back into two parallel lists, so that list index i in the
 * panel's model matches path i, which the panel's selection listener uses to highlight a path.
 */
package minenix.gui.results;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixConfig;
import minenix.MinenixMessage;
import minenix.MinenixView;
import minenix.data.Constituent;
import minenix.data.EmbeddedEntryConstituent;
import minenix.data.InflectionGraph;
import minenix.data.LexiconEntry;
import minenix.graphs.representation.GraphRepresentation;
import minenix.graphs.tools.GraphCompiler;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.graphs.tools.GraphToFST2;
import minenix.graphs.tools.PathHighlight;
import minenix.managers.EntryManager;
import minenix.managers.InflectionGraphManager;
import minenix.model.MinenixController;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

/**
 * Swing action behind the generate buttons; each invocation rebuilds the panel's form list and
 * path list from scratch.
 */
public class GenerateListOfFormsAction extends AbstractAction {

   private static final long serialVersionUID = 1L;

   /**
    * This class is used as a mean to sort and keep forms and their paths together
    */
   private class Pair implements Comparable<Pair>{
      public String line;
      public String path;
      public Pair(String l, String p) {
         line = l;
         path = p;
      }
      
      /**
       * Orders by path string only; Collections.sort is stable, so forms with equal paths keep
       * their file order.
       */
      public int compareTo(Pair p2) {
         return path.compareTo(p2.path);
      }
   }
   
   public void actionPerformed(final ActionEvent e) {
      try {
         // Must run before generate, since MultiFlex works from the compiled graphs; a compile
         // failure jumps to the outer catch.
         compileBeforeUse();
         final ArrayList<String> listOfInflections = new ArrayList<String>();
         ExecutingMultiflex multiflex = ExecutingMultiflex.getMultiflex();
         // Only the current entry is passed; entries embedded in it are reached through its
         // constituents.
         ArrayList<LexiconEntry> lexiconEntries = new ArrayList<LexiconEntry>(1);
         lexiconEntries.add(MinenixController.getCurrentLexiconEntry());
         
         // A negative result ends the action before refresh() runs, so the panel keeps its
         // previous list and messages.
         if (multiflex.generate(lexiconEntries, MinenixConfig.isGeneratingPaths()) < 0) {
            return;
         }
         FileInputStream fis = null;
         try {
            final File resultFile = new File(ExecutingMultiflex.getOutputFilename());
            fis = UnicodeIO.openUnicodeLittleEndianFileInputStream(resultFile);
            boolean path = false;
            ArrayList<String> pathStrings = new ArrayList<String>();
            // Clears the list and message area and re-evaluates the buttons before the new content
            // arrives; a failure to open the file above leaves the old content.
            MinenixView.singleton().listOfInflectedFormsPanel.refresh();
            
            String line;
            // The result file is read until a null or empty line, which is not stored.
            while ((line = UnicodeIO.readLine(fis)) != null && line.compareTo("") != 0) {
               if (path) {
                  pathStrings.add(line);
               } else {
                  String printLine = line;
                  // A comma after an even number of backslashes becomes a separator mark; then
                  // escaped backslashes and commas are unescaped, so an escaped comma shows as a plain
                  // comma. For example "a\,b,c" shows as "a,b ◂ c" and "a\\,b" as "a\ ◂ b".
                  printLine = printLine.replaceAll("(?<!\\\\)((?:\\\\\\\\)*),", "$1 \u25c2 ");
                  printLine = printLine.replaceAll("\\\\([\\\\,])", "$1");
                  listOfInflections.add(printLine);               
               }
               if (MinenixConfig.isGeneratingPaths()) {
                  path = !path;
               }
            }
            
            DefaultListModel<String> listOfInflectionsModel = new DefaultListModel<String>();
            
            if (MinenixConfig.isGeneratingPaths()) {
               // Creating a list of pairs from two lists
               Iterator<String> itLOF = listOfInflections.iterator();
               Iterator<String> itPATH = pathStrings.iterator();
               ArrayList<Pair> pairs = new ArrayList<Pair>(listOfInflections.size());
               // Iteration is driven by the path list, because a file cut short can end on a form.
               while (itPATH.hasNext()) {
                  String resultOfInflection = itLOF.next();
                  String pathOfInflection = itPATH.next();
                  pairs.add(new Pair(resultOfInflection, pathOfInflection));
               }
               // sorting pairs
               Collections.sort(pairs);
               
               // adding them again to two lists
               ArrayList<String> sortedPathStrings = new ArrayList<String>(pathStrings.size());
               Iterator<Pair> it = pairs.iterator();
               while (it.hasNext()) {
                  Pair pair = it.next();
                  listOfInflectionsModel.addElement(pair.line);
                  sortedPathStrings.add(pair.path);
               }
               // Keeps the path list parallel to the model; e.g. forms [a, b] with paths [p2, p1]
               // become model [b, a] and paths [p1, p2].
               pathStrings = sortedPathStrings;
            } else {
               Iterator<String> it = listOfInflections.iterator();
               while (it.hasNext()) {
                  listOfInflectionsModel.addElement(it.next());                     
               }
            }
            // The model is replaced before the paths, and setNewInflectionModel clears the
            // selection with the listener detached.
            MinenixView.singleton().listOfInflectedFormsPanel.setNewInflectionModel(listOfInflectionsModel);
            MinenixView.singleton().listOfInflectedFormsPanel.setListOfPaths(pathStrings);            
            MinenixView.singleton().listOfInflectedFormsPanel.resetInfoToMessages(ExecutingMultiflex.lastMessageBatch);
            MinenixView.singleton().listOfInflectedFormsPanel.enableAcceptButton();

         } catch (final Exception ex) {
            MinenixMessage.error("GenerateListOfFormsAction.10", ex);
         } finally {
            Wrap.closeFileInputStream(fis);
         }
      } catch (Exception ex) {
         System.err.println("Exception " + ex + " while getting MultiFlex");
         MinenixMessage.error("GenerateListOfFormsAction.13", ex);
      }
	}

   /**
    * Breadth-first walk over embedded entries: the TreeSet records entries already seen, using
    * EntryManager.comparator, and the list is the work queue. Because an entry is queued only when
    * it is not yet in the set, cyclic embeddings end. Example: A embeds B and C, and B embeds C;
    * the queue goes [A] then [B, C], C is not added again while B is processed, and the set ends
    * as {A, B, C}.
    */
   private void compileBeforeUse() throws IOException, InterruptedException {
      // compile the current graph
      // check if other graphs need to be built
            TreeSet<LexiconEntry> lexiconEntries = new TreeSet<LexiconEntry>(EntryManager.comparator);
            ArrayList<LexiconEntry> lexiconEntriesToCheck = new ArrayList<LexiconEntry>();
            lexiconEntries.add(MinenixController.getCurrentLexiconEntry());
            lexiconEntriesToCheck.add(MinenixController.getCurrentLexiconEntry());
            while (lexiconEntriesToCheck.size() > 0) {
               for (Constituent constituent : lexiconEntriesToCheck.remove(0).getConstituents()) {
                  // Exact class comparison, so only constituents whose class is
                  // EmbeddedEntryConstituent itself are followed, not subclasses.
                  if (constituent.getClass() == EmbeddedEntryConstituent.class) {
                     LexiconEntry lexiconEntry = ((EmbeddedEntryConstituent) constituent).getEmbeddedLexiconEntry();
                     if (!lexiconEntries.contains(lexiconEntry)) {
                        lexiconEntriesToCheck.add(lexiconEntry);
                        lexiconEntries.add(lexiconEntry);
                     }
                  }
               }
            }
            // Graphs shared by several entries collapse by InflectionGraphManager.comparator and
            // are compiled once.
            TreeSet<InflectionGraph> graphs = new TreeSet<InflectionGraph>(InflectionGraphManager.comparator);
            Iterator<LexiconEntry> ie = lexiconEntries.iterator();
            while (ie.hasNext()) {
               LexiconEntry lexiconEntry = ie.next();
               // An embedded entry without a graph is left to MultiFlex, which reports it.
               if (lexiconEntry.getGraph() != null) graphs.add(lexiconEntry.getGraph());
            }
            
            for (InflectionGraph g: graphs) {
               // Each graph is prepared before its file is compiled to FST2.
               InflectionGraphManager.prepareGraph(g);
               GraphToFST2.compileGraph(InflectionGraphManager.getFile(g));
            }

            // with path generation the current graph is recompiled together with its path knowledge
            InflectionGraph inflectionGraph = MinenixController.getCurrentLexiconEntry().getGraph();
            if (MinenixConfig.isGeneratingPaths()) {
               GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(inflectionGraph);
               // Initial transduction is propagated before path knowledge is prepared and before
               // the representation is compiled.
               gr.propagateInitialTransduction();
               PathHighlight.prepareGraphKnowledge(gr);
               GraphCompiler.compileToFst2andWrite(inflectionGraph, gr);
            }
      
   }
}
