/*
 * Holds the one open lexicon and its parsed morphology in static fields that the rest of the
 * program shares. initModel must run before the other methods, because they read currentLexicon
 * without a null check. Changes to the alphabet or morphology are stored in the database and then
 * written out as files at the paths the inflection tool uses. destroyModel clears this state and
 * the concept categories together.
 */
package minenix.model;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import briletro.grafy.io.UnicodeIO;

import minenix.MinenixErrorHandler;
import minenix.MinenixVersion;
import minenix.data.Lexicon;
import minenix.database.DatabaseManager;
import minenix.graphs.morphology.MorphologyRepresentation;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.Wrap;

/**
 * single instance holding simple lexicon data: alphabet, morphology, equivalences.
 *
 */
public class LexiconModel {

    private static Lexicon currentLexicon = null;

    private static MorphologyRepresentation morphologyRepresentation = null;

    /**
     * Index constants for description kinds, from the graph through to the full description.
     */
    public static final int DESCRIPTION_GRAPH = 0;
    public static final int DESCRIPTION_LEVEL = 1;
    public static final int DESCRIPTION_CONSTITUENTS = 2;
    public static final int DESCRIPTION_RELATIONS = 3;
    public static final int DESCRIPTION_RELATION_TYPE = 4;
    public static final int DESCRIPTION_CONCEPT_CATEGORIES = 5;
    public static final int DESCRIPTION_FULL = 6;

    /**
     * Loads the first Lexicon in the database, or creates one with the current version numbers if
     * there is none. Any non-null argument overrides the stored value, and the result is stored
     * again. The lexicon lookup runs only while no lexicon is loaded. The morphology parse and the
     * category setup run on every call.
     */
    public static void initModel(String lexiconName, String alphabet, String morphology){
        if(currentLexicon == null){
            List<Lexicon> lexicons = DatabaseManager.getDB().query(Lexicon.class);
            if(lexicons.size() == 0){
                currentLexicon = new Lexicon(lexiconName,
                        MinenixVersion.getLexiconVersionMajor(),
                        MinenixVersion.getLexiconVersionMinor());
            }
            else{
                currentLexicon = lexicons.get(0);
            }
            if(lexiconName != null) currentLexicon.setLexiconTitle(lexiconName);
            if(alphabet != null) currentLexicon.setAlphabet(alphabet);
            if(morphology != null) currentLexicon.setMorphology(morphology);
            DatabaseManager.getDB().store(currentLexicon);
            // When there are extra Lexicon objects, only the first is used and the count is
            // logged.
            if(lexicons.size() > 1) MinenixErrorHandler.log("Too many Lexicon objects: "+lexicons.size());
        }
        try {
            // If parsing fails, the error is logged and the concept categories are not set up for
            // this call.
            morphologyRepresentation = new MorphologyRepresentation(currentLexicon.getMorphology());
            ConceptCategoriesModel.initModel(currentLexicon);
        } catch (Exception e) {
            MinenixErrorHandler.log(e);
        }
    }

    /**
     * Resets state so that the next initModel reads the database again.
     */
    public static void destroyModel(){
        currentLexicon = null;
        morphologyRepresentation = null;
        ConceptCategoriesModel.destroyModel();
    }

    /**
     * Writes the alphabet and morphology files from the current lexicon. A part whose content is
     * null writes no file.
     */
    public static void deployMultiflexFiles(){
        Lexicon lexicon = currentLexicon;
        deployAlphabetToFile(lexicon);
        deployMorphologyToFile(lexicon);
        if(lexicon.hasEquivalences()){
            deployEquivalencesToFile(lexicon);
        }
    }

    private static void deployAlphabetToFile(Lexicon lexicon){
        if(lexicon.getAlphabet() != null){
            try {
                File file = Wrap.newFile(ExecutingMultiflex.getAlphabet());
                // The text is written through UnicodeIO's little-endian Unicode stream. Any error
                // while opening or writing is logged and not thrown.
                FileOutputStream outputStream = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);
                UnicodeIO.writeString(outputStream, lexicon.getAlphabet());
                outputStream.close();
            } catch (Exception e) {
                MinenixErrorHandler.log(e);
            }
        }
    }

    /**
     * The order is: update the lexicon, store it, write the file, then parse. If parsing throws,
     * the earlier representation stays in place, while the database and the file already hold the
     * new text.
     */
    public static void updateMorphology(String morphologyContent){
        getLexicon().setMorphology(morphologyContent);
        DatabaseManager.getDB().store(getLexicon());
        deployMorphologyToFile(currentLexicon);
        try {
            morphologyRepresentation = new MorphologyRepresentation(morphologyContent);
        } catch (Exception e) {
            MinenixErrorHandler.log(e);
        }
    }

    public static void updateAlphabet(String alphabetContent){
        getLexicon().setAlphabet(alphabetContent);
        DatabaseManager.getDB().store(getLexicon());
        deployAlphabetToFile(currentLexicon);
    }

    private static void deployMorphologyToFile(Lexicon lexicon){
        if(lexicon.getMorphology() != null){
            try {
                File file = Wrap.newFile(ExecutingMultiflex.getMorphology());
                FileOutputStream outputStream = UnicodeIO.openUnicodeLittleEndianFileOutputStream(file);
                UnicodeIO.writeString(outputStream, lexicon.getMorphology());
                outputStream.close();
            } catch (Exception e) {
                MinenixErrorHandler.log(e);
            }
        }
    }

    public static void deployEquivalencesToFile(Lexicon lexicon){
        if(lexicon.getEquivalences() != null){
            try {
                if(lexicon.hasEquivalences()){
                }
            } catch (Exception e) {
                MinenixErrorHandler.log(e);
            }
        }
    }

    public static Lexicon getLexicon(){
        return currentLexicon;
    }

    public static MorphologyRepresentation getMorphologyRepresentation() {
        return morphologyRepresentation;
    }

    /**
     * Reads the lines after the first line containing "<CLASSES>" and stops at the first line with
     * no colon. For example, "<CLASSES>", "noun:(Nb:s,p)", "adj:(Gen:m,f)", "" gives [noun, adj].
     * With no marker line or no morphology, the list is empty.
     */
    public static ArrayList<String> getMorphologicalClasses(){
        ArrayList<String>morphologicalClasses=new ArrayList();
        if (currentLexicon.getMorphology()!=null){
            String[] morphologyLines = currentLexicon.getMorphology().split("\n");
            int i=0;
            while (i<morphologyLines.length && !morphologyLines[i].contains("<CLASSES>")) i++;
            i++;
            while (i<morphologyLines.length && morphologyLines[i].contains(":")){
                String[] morphologyLine = morphologyLines[i].split(":");
                String morphologicalClass = morphologyLine[0];
                morphologicalClasses.add(morphologicalClass);
                i++;
            }
        }
        return morphologicalClasses;
    }
    
    /**
     * A class with no stored constraints gets a new list of six true values. That list is not
     * stored in the lexicon.
     */
    public static ArrayList<Boolean> getFullDescriptionConstraints(String morphologicalClass){
        HashMap<String, ArrayList<Boolean>> fullDescriptionConstraints = currentLexicon.getFullDescriptionConstraints();
        if(fullDescriptionConstraints.containsKey(morphologicalClass)){
            return fullDescriptionConstraints.get(morphologicalClass);
        }
        else{
            ArrayList<Boolean> defaultList = new ArrayList<Boolean>(6);
            for(int i = 0; i < 6; ++i){
                defaultList.add(true);
            }
            return defaultList;
        }  
    }
        

}
