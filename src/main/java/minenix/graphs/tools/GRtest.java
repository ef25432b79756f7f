/*
 * Opens the db4o file named by the first argument, or Slownik.db4o by default. It prints the FST2
 * text of the graph named "NC-N_Ngen" before and after optimise, then closes the database.
 */
package minenix.graphs.tools;

import com.db4o.ObjectSet;

import minenix.data.InflectionGraph;
import minenix.database.DatabaseManager;
import minenix.graphs.representation.GraphRepresentation;

public class GRtest {
	public static void main(String[] args){
		
		String filename;
		
		if (args.length == 0)
			filename = "Slownik.db4o";
		else
			filename = args[0];
		
		DatabaseManager.initDB(filename);
		
		// The query, the load and both prints run three times.
		for(int i = 0; i < 3; i++){
			ObjectSet <InflectionGraph> result = DatabaseManager.getDB().query(InflectionGraph.class);
			while(result.hasNext()){
				InflectionGraph inflectionGraph = result.next();
				
				if(!inflectionGraph.getName().equals("NC-N_Ngen"))
					continue;
					
				GraphRepresentation gr = GraphRepresentationIO.loadGraphRepresentation(inflectionGraph);
				System.out.println(GraphCompiler.compileToFst2(gr));
				gr.optimise();
				System.out.println(GraphCompiler.compileToFst2(gr));
			}
		}
		
		DatabaseManager.getDB().close();
		
	}	
}
