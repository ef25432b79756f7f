package briletro.grafy;

import javax.swing.JInternalFrame;

// TEMPORARY compile skeleton: the graph editor is written in its own issue.
public class GraphFrame extends JInternalFrame {
}
