package minenix;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import minenix.graphs.AutoAssignInflectionGraphs;
import minenix.graphs.GraphFilter;
import minenix.gui.MinenixLayouts;
import minenix.gui.MinenixToolbar;
import minenix.gui.WorkflowPanel;
import minenix.gui.entrylist.EntryListPanel;
import minenix.gui.filters.EntryFiltersTabbedPane;
import minenix.gui.flexemelist.FlexemeListPanel;
import minenix.gui.general.EntryPanel;
import minenix.gui.general.concepts.ConceptsSplitPane;
import minenix.gui.inflection.InflectionDescriptionPanel;
import minenix.gui.inflection.graphs.GraphPanel;
import minenix.gui.lexeme.LexemeDescriptionPanel;
import minenix.gui.lexicon.LexiconParametersTabbedPane;
import minenix.gui.menu.MinenixMenuBar;
import minenix.gui.results.ListOfInflectedFormsPanel;
import minenix.gui.tools.GlassScreen;
import minenix.localisation.Localisation;

public class MinenixView extends FrameView
{
	public enum Views { EntryEdition, LexiconMetadata, EntryFilters }
	private static MinenixView singleton = null;
	
	public MinenixMenuBar menuBar;
	
	// Lexicon metadata: Layout
	public LexiconParametersTabbedPane lexiconParametersTabbedPane;
	public MinenixToolbar toolbarParameterView;
	
	// Entry editor: Layout
	private JScrollPane mainScrollPane;
	private WorkflowPanel workflowPanel;
	public EntryListPanel entryListPanel;
	public FlexemeListPanel flexemeListPanel;
	public EntryFiltersTabbedPane entryFiltersTabbedPane;
	public LexemeDescriptionPanel lexemeDescriptionPanel;
	public JPanel generalDescriptionPanel;
	public ConceptsSplitPane conceptSplitPane;
	public EntryPanel entryPanel;
	public InflectionDescriptionPanel inflectionDescriptionPanel;
	public ListOfInflectedFormsPanel listOfInflectedFormsPanel;
	public MinenixToolbar toolbarEntryEdition;
	
	// Lexicon metadata: Layout
	private JPanel lexiconMetadataMainPanel;
	
	
	
	public static MinenixView singleton()
	{
		return singleton;
	}
	
	public MinenixView(SingleFrameApplication app)
	{
		super(app);
		
		// closing is handled by the window listener
		getFrame().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		getFrame().addWindowListener(new CloseDBWindowListener());

		// creating the glass pane, and adding appropriate listeners to make it really 'deaf' in
		// the case of performed operations that require to block executed events
		GlassScreen glassScreen = new GlassScreen(getFrame(), "MinenixView.0");
		getFrame().getGlassPane().addMouseListener(glassScreen);
		getFrame().getGlassPane().addMouseMotionListener(glassScreen);
		getFrame().getGlassPane().addFocusListener(glassScreen);
		
		menuBar = new MinenixMenuBar();
		mainScrollPane = new JScrollPane();
		// The first size of the frame, which the framework packs before a lexicon fills the view.
		mainScrollPane.setPreferredSize(new Dimension(1000, 700));
		
		setComponent(mainScrollPane);
		setMenuBar(menuBar);
		
		// Assigned last, so singleton() returns null before and during construction;
		// MinenixMessage.getDefaultFrame relies on that null check.
		singleton = this;
	}
	
	/*
	 * Blocks (or unblocks) all components of the main frame
	 * by showing (or hiding) the glass pane.
	 */
	public void blockEverything(boolean on)
	{
		Component glass = getFrame().getGlassPane();
		if(on)
			glass.requestFocus(); // takes the focus away from the other components
		glass.setVisible(on);
	}
	
	public void changeView(Views view)
	{
		// EntryEdition and EntryFilters need workflowPanel, which exists only between
		// initLexiconComponents and destroyLexiconComponents. EntryFilters leaves the current
		// viewport unchanged.
		if(view == Views.EntryEdition)
		{
			mainScrollPane.setViewportView(workflowPanel);
			workflowPanel.closeEntryFilterView();
			workflowPanel.reconsider();
		}
		else if(view == Views.LexiconMetadata)
		{
			mainScrollPane.setViewportView(lexiconMetadataMainPanel);
		}
		else if(view == Views.EntryFilters)
		{
			workflowPanel.openEntryFilterView();
		}
		else
			System.err.println(Localisation.getString("MinenixViewChangeError"));
	}
	
	public void initLexiconComponents()
	{
		// Components must be built before the session's last view is restored and refreshed below.
		buildComponentsWithLayouts();
		
		// setting last session view
		mainScrollPane.setViewportView(MinenixSession.getSession().lexiconMetadataView ? lexiconMetadataMainPanel : workflowPanel);
		workflowPanel.reconsider();
		entryListPanel.refresh();
		
		// graphs have to be configured appropriately
		GraphFilter.setGraphFilteringLevel(MinenixSession.getSession().getGraphFilteringLevel());
		AutoAssignInflectionGraphs.activate();
		GraphPanel.getInstance().refresh();
		menuBar.refresh();
	}
	
	public void destroyLexiconComponents()
	{
		if(lexiconMetadataMainPanel!=null)
			lexiconMetadataMainPanel.setVisible(false);
		
		lexiconParametersTabbedPane = null;
		lexiconMetadataMainPanel = null;
		
		// Panels are hidden before their references are dropped. The toolbars and entry panels
		// stay assigned until the next build replaces them.
		if(workflowPanel!=null)
			workflowPanel.setVisible(false);
		
		workflowPanel = null;
	}
	
	public void currentEntryEdited()
	{
		
	}
	
	public void reconsiderWorkflow()
	{
		// Null-checks workflowPanel, so it may be called while no lexicon is open.
		if(workflowPanel != null)
			workflowPanel.reconsider();
	}
	
/*
 * PRIVATE METHODS
 */
	
	private void buildComponentsWithLayouts()
	{
		// Each call creates new components, so a newly opened lexicon gets fresh panels instead of
		// reusing the previous ones.
		toolbarParameterView = new MinenixToolbar();
		lexiconParametersTabbedPane = new LexiconParametersTabbedPane();
		lexiconMetadataMainPanel = MinenixLayouts.doLexiconParametersLayout(new JPanel());
		
		entryFiltersTabbedPane = new EntryFiltersTabbedPane();
		
		toolbarEntryEdition = new MinenixToolbar();
		lexemeDescriptionPanel = new LexemeDescriptionPanel();
		listOfInflectedFormsPanel = new ListOfInflectedFormsPanel();
		entryPanel = new EntryPanel();
		conceptSplitPane = new ConceptsSplitPane();
		generalDescriptionPanel = MinenixLayouts.doGeneralDescriptionPanelLayout(new JPanel());
		inflectionDescriptionPanel = new InflectionDescriptionPanel();
		entryListPanel = new EntryListPanel();
		flexemeListPanel = new FlexemeListPanel();
		// WorkflowPanel is created last, after every other panel field has been assigned.
		workflowPanel = new WorkflowPanel();
	}
	
	
}
