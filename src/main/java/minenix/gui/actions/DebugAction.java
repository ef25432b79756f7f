/*
 * Loads every graph in the full graph list and its representation, and tallies graphs, boxes,
 * content lines, the most lines in any box, and clauses. The totals are printed to stderr and each
 * distinct clause to stdout.
 */
package minenix.gui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import briletro.grafy.GenericGraphBox;

import minenix.data.InflectionGraph;
import minenix.graphs.tools.GraphRepresentationIO;
import minenix.model.MinenixController;

public class DebugAction implements ActionListener {

   public void actionPerformed(ActionEvent e) {
      HashSet<String> boxContents = new HashSet<String>();
      HashSet<String> clauses = new HashSet<String>();
      int graphCount = 0;
      int vertexCount = 0;
      // Counts every clause, including repeats, while the clauses set keeps only distinct ones.
      int clause_count = 0;
      int line_count = 0;
      int max_line_number = 0;
      for (InflectionGraph ig: MinenixController.getListOfGraphsModel().getFullGraphList()) {
         GraphRepresentationIO grio = GraphRepresentationIO.loadGraph(ig);
         GraphRepresentationIO.loadGraphRepresentation(ig.getName(), grio);
         graphCount++;
         for (GenericGraphBox ggb : grio.boxes) {
            vertexCount++;
            line_count += ggb.lines.size();
            // Keeps the largest number of lines found in any single box.
            max_line_number = ggb.lines.size()>max_line_number?ggb.lines.size():max_line_number;
            for (String content_line : ggb.lines) {
               boxContents.add(content_line);
               // Drops the last character of a line, splits at ':', and takes only the second
               // part, split at ';'. Example: "a:b;c;dX" becomes "a:b;c;d", then "b;c;d", giving
               // three clauses. Text after a second ':' is ignored.
               String[] contentSplit = content_line.subSequence(0, content_line.length()-1).toString().split("[:]");
               if (contentSplit.length>1) {
                 String[] rawclauses = contentSplit[1].split("[;]");
                 for (String clause : rawclauses) {
                    clauses.add(clause);
                    clause_count++;
                 }
               }
            }
         }
      }
      System.err.println("Graphcount: "+graphCount);
      System.err.println("Vertex count: "+vertexCount+" vs content lines count: "+line_count);
      System.err.println("Max line count: "+max_line_number);
      System.err.println("Clause count: "+clause_count);
      for (String out : clauses) {
         System.out.println(out);
      }
   }
}
