/*
 * Prints Yay or Nay for each sample string, depending on whether it holds an ASCII letter. The
 * character class also accepts a comma.
 */
package toolbox;

import java.util.ArrayList;

public class SimpleTest {
    public static void main(String[] args) {
        ArrayList<String> testowe = new ArrayList<String>();
        testowe.add("GUS");
        testowe.add("ulica krzywe ko\u0142o");
        testowe.add("ulica Krzywe Ko\u0142o");
        testowe.add(" \t\n");
        testowe.add("");
        for(String s : testowe) {
            if(s.matches(".*[a-z,A-Z]+.*"))
                System.out.println("Yay: " + s);
            else
                System.out.println("Nay: " + s);
        }
    }
}
