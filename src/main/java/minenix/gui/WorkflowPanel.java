/*
 * Arranges the entry-editing screen: a toolbar, a row of radio buttons that chooses the workflow
 * step, and the entry list beside the description panels. All of these come from the MinenixView
 * singleton, which must have created them before this constructor runs. The layout holds every
 * content panel in one row, and reconsider decides which are visible from the filter flag, whether
 * an entry is selected, and the chosen step. Button clicks change workflowStep and call
 * reconsider, while openEntryFilterView and closeEntryFilterView toggle the flag that overrides
 * the steps.
 */
package minenix.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import minenix.MinenixView;
import minenix.gui.entrylist.EntryListPanel;
import minenix.gui.filters.EntryFiltersTabbedPane;
import minenix.gui.flexemelist.FlexemeListPanel;
import minenix.gui.inflection.InflectionDescriptionPanel;
import minenix.gui.inflection.graphs.GraphsJList;
import minenix.gui.lexeme.LexemeDescriptionPanel;
import minenix.gui.results.ListOfInflectedFormsPanel;
import minenix.localisation.Localisation;
import minenix.model.MinenixController;

public class WorkflowPanel extends JPanel {

    /**
     * Row of step buttons, hidden unless an entry is selected and the filter view is off.
     */
    private JPanel workflowSelectionPanel;

    private LexemeDescriptionPanel lexemeDescriptionPanel;
    private EntryListPanel entryListPanel;
    private FlexemeListPanel flexemeListPanel;
    private JPanel generalDescriptionPanel;
    private InflectionDescriptionPanel flexemeInflectionDescriptionPanel;
    private ListOfInflectedFormsPanel listOfInflectedFormsPanel;
    private EntryFiltersTabbedPane entryFiltersTabbedPane;

    /**
     * Indexed by the step constants. Buttons are added in step order, the hidden lexeme button
     * included, so get(WORKFLOW_FORMS) is the forms button.
     */
    private ArrayList<JRadioButton> workflowButtons;

    private ButtonGroup workflowButtonGroup;

    public WorkflowPanel() {
        entryListPanel = MinenixView.singleton().entryListPanel;
        entryFiltersTabbedPane = MinenixView.singleton().entryFiltersTabbedPane;
        flexemeListPanel = MinenixView.singleton().flexemeListPanel;
        lexemeDescriptionPanel = MinenixView.singleton().lexemeDescriptionPanel;
        generalDescriptionPanel = MinenixView.singleton().generalDescriptionPanel;
        flexemeInflectionDescriptionPanel = MinenixView.singleton().inflectionDescriptionPanel;
        listOfInflectedFormsPanel = MinenixView.singleton().listOfInflectedFormsPanel;

        createWorkflowSelectionPanel();

        JScrollPane workflowSelectionScrollPane = new JScrollPane(workflowSelectionPanel);

        GroupLayout layout = new GroupLayout(this);

        MinenixToolbar toolbar = MinenixView.singleton().toolbarEntryEdition;

        setLayout(layout);

        // Horizontally, every content panel sits in one sequential row, and reconsider hides the
        // ones not needed. The entry list and flexeme list get minimum, preferred and maximum all
        // equal to their preferred width, so they never stretch, while the filter tabs prefer
        // their own width but keep their default minimum and maximum.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(toolbar)
                .addComponent(workflowSelectionScrollPane)
                .addGroup(layout.createSequentialGroup()
                		.addContainerGap()
                        .addComponent(entryListPanel, entryListPanel.getPreferredSize().width, entryListPanel.getPreferredSize().width, entryListPanel.getPreferredSize().width)
                        .addComponent(entryFiltersTabbedPane, GroupLayout.DEFAULT_SIZE, entryFiltersTabbedPane.getPreferredSize().width, GroupLayout.DEFAULT_SIZE)
                        .addComponent(lexemeDescriptionPanel)
                        .addComponent(generalDescriptionPanel)
                        .addComponent(flexemeListPanel, flexemeListPanel.getPreferredSize().width, flexemeListPanel.getPreferredSize().width, flexemeListPanel.getPreferredSize().width)
                        .addComponent(flexemeInflectionDescriptionPanel)
                        .addComponent(listOfInflectedFormsPanel)
                        .addContainerGap())
        );
        // The toolbar and step row are fixed at their preferred heights, the row at the inner
        // panel's preferred height rather than the scroll pane's. The rest of the height goes to
        // the content panels, which share one parallel group.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(toolbar, toolbar.getPreferredSize().height, toolbar.getPreferredSize().height, toolbar.getPreferredSize().height)
                .addComponent(workflowSelectionScrollPane, workflowSelectionPanel.getPreferredSize().height, workflowSelectionPanel.getPreferredSize().height, workflowSelectionPanel.getPreferredSize().height)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(entryListPanel)
                        .addComponent(entryFiltersTabbedPane)
                        .addComponent(lexemeDescriptionPanel)
                        .addComponent(generalDescriptionPanel)
                        .addComponent(flexemeListPanel)
                        .addComponent(flexemeInflectionDescriptionPanel)
                        .addComponent(listOfInflectedFormsPanel)
                )
                .addContainerGap()
        );

        // Applies the visibility the current state calls for before the panel is first shown.
        reconsider();
    }

    private void createWorkflowSelectionPanel() {
        workflowSelectionPanel = new JPanel();
        workflowButtonGroup = new ButtonGroup();
        workflowButtons = new ArrayList<JRadioButton>(WORKFLOW_STEPS_COUNT);

        workflowSelectionPanel.setLayout(new BoxLayout(workflowSelectionPanel, BoxLayout.X_AXIS));

        // Finds which button fired by scanning workflowButtons; for example, the flexeme button
        // stops the scan at i = 2. A source that matches no button leaves i at
        // WORKFLOW_STEPS_COUNT, which reconsider handles in its default branch.
        ActionListener workflowStepActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i = 0;

                while (!e.getSource().equals(workflowButtons.get(i))) {
                    if (++i >= WORKFLOW_STEPS_COUNT) {
                        break;
                    }
                }

                // Clicking the step that is already chosen skips the refresh of the panels.
                if (i != workflowStep) {
                    workflowStep = i;
                    reconsider();
                }
            }
        };

        // Leading gap as wide as the entry list plus 30 pixels, so the buttons start past the
        // entry list column.
        workflowSelectionPanel.add(Box.createHorizontalStrut(entryListPanel.getPreferredSize().width + 30));

        for (int i = 0; i < WORKFLOW_STEPS_COUNT; ++i)
        {
            JRadioButton newWorkflowButton = new JRadioButton();

            // Labels are read by index, so workflowButtonLabelLocalisationKeys must stay in the
            // same order as the step constants.
            newWorkflowButton.setText(Localisation.getString(workflowButtonLabelLocalisationKeys[i]));
            newWorkflowButton.addActionListener(workflowStepActionListener);

            // Instance field initializers have already run at this point, so workflowStep is
            // WORKFLOW_GENERAL and the general button starts selected.
            if (workflowStep == i) {
                newWorkflowButton.setSelected(true);
            }

            workflowButtonGroup.add(newWorkflowButton);
            workflowButtons.add(newWorkflowButton);

            // the lexeme step button is kept in the group but not shown
            if (i != WORKFLOW_LEXEME) {
                workflowSelectionPanel.add(newWorkflowButton);
                workflowSelectionPanel.add(Box.createHorizontalGlue());
            }
        }
    }

    /**
     * When true, reconsider shows only the entry list and the filter tabs, whatever the step.
     */
    private boolean filterView = false;

    private static final int WORKFLOW_STEPS_COUNT = 4;

    private static final int WORKFLOW_GENERAL = 0;
    private static final int WORKFLOW_LEXEME = 1;
    private static final int WORKFLOW_FLEXEME = 2;
    private static final int WORKFLOW_FORMS = 3;

    private static final String[] workflowButtonLabelLocalisationKeys = new String[]
            {
                    "WorkflowGeneral",
                    "WorkflowLexeme",
                    "WorkflowFlexeme",
                    "WorkflowForms",
            };

    /**
     * Holds one of the step constants; it is changed only by the button listener and read by
     * reconsider.
     */
    private int workflowStep = WORKFLOW_GENERAL;

    /**
     * Hides every panel first, then shows only those for the current mode; a newly added panel
     * must be hidden here too. The entry list is left as it is until the end, so its search field
     * keeps the focus while typing changes the selection.
     */
    public void reconsider() {
        workflowSelectionPanel.setVisible(false);
        lexemeDescriptionPanel.setVisible(false);
        flexemeListPanel.setVisible(false);
        generalDescriptionPanel.setVisible(false);
        flexemeInflectionDescriptionPanel.setVisible(false);
        listOfInflectedFormsPanel.setVisible(false);
        entryFiltersTabbedPane.setVisible(false);

        // The filter view takes precedence over a selected entry, and the step row stays hidden.
        if (filterView == true) {
            entryListPanel.setVisible(true);
            entryFiltersTabbedPane.setVisible(true);
        } else if (MinenixController.isEntrySelected()) {
            workflowSelectionPanel.setVisible(true);
            // Made visible again on each pass, because the forms step hides it when several
            // entries are selected.
            workflowButtons.get(WORKFLOW_FORMS).setVisible(true);

            switch (workflowStep) {
                case WORKFLOW_GENERAL:
                    // Each case selects its own button, keeping the button group matched to
                    // workflowStep.
                    workflowButtons.get(WORKFLOW_GENERAL).setSelected(true);
                    entryListPanel.setVisible(true);
                    generalDescriptionPanel.setVisible(true);
                    MinenixView.singleton().entryPanel.refresh();
                    // With several entries selected the concept split pane is hidden; with one it
                    // is refreshed before being shown.
                    if (MinenixController.currentEntriesMultiple())
                    {
                        MinenixView.singleton().conceptSplitPane.setVisible(false);
                    }
                    else
                    {
                        MinenixView.singleton().conceptSplitPane.refresh();
                        MinenixView.singleton().conceptSplitPane.setVisible(true);
                    }
                    MinenixView.singleton().entryPanel.handleEntrySelection(MinenixController.currentEntriesMultiple());
                    break;
                case WORKFLOW_LEXEME:
                    workflowButtons.get(WORKFLOW_LEXEME).setSelected(true);
                    entryListPanel.setVisible(true);
                    lexemeDescriptionPanel.refresh();
                    lexemeDescriptionPanel.setVisible(true);
                    break;
                case WORKFLOW_FLEXEME:
                    entryListPanel.setVisible(true);
                    workflowButtons.get(WORKFLOW_FLEXEME).setSelected(true);
                    // The constituents part is shown only when a single entry is selected.
                    flexemeInflectionDescriptionPanel.showConstituentsPanel(!MinenixController.currentEntriesMultiple());
                    flexemeInflectionDescriptionPanel.refresh();
                    flexemeInflectionDescriptionPanel.setVisible(true);
                    GraphsJList.getInstance().refresh(MinenixController.getCurrentLexiconEntry().getGraph());
                    break;
                case WORKFLOW_FORMS:
                    entryListPanel.setVisible(true);
                    // Inflected forms are listed only for a single entry; with several, the forms
                    // button is hidden until one entry is selected again.
                    if (!MinenixController.currentEntriesMultiple())
                    {
                        workflowButtons.get(WORKFLOW_FORMS).setSelected(true);
                        listOfInflectedFormsPanel.refresh();
                        listOfInflectedFormsPanel.setVisible(true);
                    }
                    else
                    {
                        workflowButtons.get(WORKFLOW_FORMS).setVisible(false);
                    }
                    break;
                // Reached only when workflowStep lies outside 0 to 3, such as 4 after an unmatched
                // button source; only the entry list is shown then.
                default:
                    entryListPanel.setVisible(true);
            }
        } else {
            // With no entry selected, only the entry list may show, and only while a lexicon is
            // open.
            entryListPanel.setVisible(MinenixController.isLexiconOpen());
        }
    }

    /**
     * Shows the filter tabs beside the entry list; they stay until closeEntryFilterView.
     */
    public void openEntryFilterView() {
        // Unlike reconsider, this hides the description panels directly and leaves the step row
        // and the entry list as they are.
        filterView = true;
        entryFiltersTabbedPane.setVisible(true);

        flexemeListPanel.setVisible(false);
        generalDescriptionPanel.setVisible(false);
        lexemeDescriptionPanel.setVisible(false);
        flexemeInflectionDescriptionPanel.setVisible(false);
        listOfInflectedFormsPanel.setVisible(false);
    }

    public void closeEntryFilterView() {
        // Only clears the flag; the filter tabs stay visible until reconsider is next called.
        filterView = false;
    }
}
