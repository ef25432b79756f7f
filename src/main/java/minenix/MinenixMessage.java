/*
 * Shows modal Swing dialogs for errors, plain messages and questions, with texts, button labels
 * and titles looked up through Localisation.getString. Public methods build the text, either from
 * one key or from an optional prefix key, a raw dynamic string and an optional suffix key. They
 * then hand it to messageEngine or questionEngine, which call JOptionPane. Methods without a frame
 * argument use getDefaultFrame. Answers come back as JOptionPane option numbers, as booleans, or
 * as 3, 2 or 1 for the three-choice form, with -1 when the dialog is closed.
 */
package minenix;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import minenix.localisation.Localisation;

public class MinenixMessage
{
	// Values returned by the cancellable question methods
	public final static int ANSWER_YES    = 0;
	/**
	 * With ANSWER_YES above, these equal JOptionPane.YES_OPTION, NO_OPTION and CANCEL_OPTION,
	 * because questionCancellable returns questionEngine's result unchanged; a closed dialog gives
	 * -1, which matches none of them.
	 */
	public final static int ANSWER_NO     = 1;
	public final static int ANSWER_CANCEL = 2;
	
	
	public static void error(String messageL10nKey, Exception e)
	{
		// The exception is appended after a space through its toString, so the text reads as the
		// localised message followed by the exception class and message.
		messageEngine(getDefaultFrame(), Localisation.getString(messageL10nKey) + ' ' + e, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	public static void errorDynamic(JFrame frame, String prefixL10nKey, String suffixL10nKey, String dynamicString, Exception e)
	{
		String errorString = constructDynamicMessage(prefixL10nKey, suffixL10nKey, dynamicString) + ' ' + e;
		messageEngine(frame, errorString, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	public static void message(String messageL10nKey)
	{
		message(getDefaultFrame(), messageL10nKey);
	}
	
	public static void message(JFrame frame, String messageL10nKey)
	{
		messageEngine(frame, Localisation.getString(messageL10nKey), "Message", JOptionPane.PLAIN_MESSAGE);
	}
	
	public static void messageDynamic(JFrame frame, String prefixL10nKey, String suffixL10nKey, String dynamicString)
	{
		String messageString = constructDynamicMessage(prefixL10nKey, suffixL10nKey, dynamicString);
		messageEngine(frame, messageString, "Message", JOptionPane.PLAIN_MESSAGE);
	}
	
	public static boolean question(String questionL10nKey)
	{
		JFrame frame = getDefaultFrame();
		return question(questionL10nKey, frame);
	}
	
	public static boolean question(String questionL10nKey, JFrame frame)
	{
		String[] options = {"Yes", "No"};
		int n = localisedQuestionEngine(frame, JOptionPane.YES_NO_OPTION, questionL10nKey, options);
		// Any other result, including No and a dialog closed without a choice (-1), gives false.
		if(n==JOptionPane.YES_OPTION)
			return true;
		return false;
	}
	
	public static int questionCancellable(String questionL10nKey)
	{
		JFrame frame = getDefaultFrame();
		return questionCancellable(questionL10nKey, frame);
	}
	
	public static int questionCancellable(String questionL10nKey, String customCancelL10nKey)
	{
		JFrame frame = getDefaultFrame();
		return questionCancellable(questionL10nKey, frame, customCancelL10nKey);
	}
	
	public static int questionCancellable(String questionL10nKey, JFrame frame)
	{
		return questionCancellable(questionL10nKey, frame, "Cancel");
	}
	
	public static int questionCancellable(String questionL10nKey, JFrame frame, String customCancelL10nKey)
	{
		// The third entry is a key like the first two; questionEngine localises all three, and
		// picking it returns CANCEL_OPTION.
		String[] options = {"Yes", "No", customCancelL10nKey};
		return localisedQuestionEngine(frame, JOptionPane.YES_NO_CANCEL_OPTION, questionL10nKey, options);
	}
	
	public static int questionTripleChoice(String questionL10nKey, String option1L10nKey, String option2L10nKey, String option3L10nKey)
	{
		JFrame frame = getDefaultFrame();
		return questionTripleChoice(questionL10nKey, frame, option1L10nKey, option2L10nKey, option3L10nKey);
	}
	
	public static int questionTripleChoice(String questionL10nKey, JFrame frame, String option1L10nKey, String option2L10nKey, String option3L10nKey)
	{
		// The options are stored in reverse, so option 3 sits at index 0 and is the first and
		// default button; choosing the button showing option 1 yields CANCEL_OPTION (2), which the
		// switch below maps to 1.
		String[] options = {option3L10nKey, option2L10nKey, option1L10nKey};
		int n = localisedQuestionEngine(frame, JOptionPane.YES_NO_CANCEL_OPTION, questionL10nKey, options);
		switch(n)
		{
			case JOptionPane.YES_OPTION: return 3;
			case JOptionPane.NO_OPTION: return 2;
			case JOptionPane.CANCEL_OPTION: return 1;
			default: return -1;
		}
	}
	
	public static boolean questionDynamic(String prefixL10nKey, String suffixL10nKey, String dynamicString)
	{
		String[] options = {"Yes", "No"};
		String questionString = constructDynamicMessage(prefixL10nKey, suffixL10nKey, dynamicString);
		// The text is already assembled from localised parts and the raw dynamic string, so
		// questionEngine is called directly rather than localisedQuestionEngine, which would treat
		// the text as a key.
		int n = questionEngine(getDefaultFrame(), JOptionPane.YES_NO_OPTION, questionString, options);
		if(n==JOptionPane.YES_OPTION)
			return true;
		return false;
	}
	
	/**
	 * Returns null until the MinenixView singleton has been constructed; JOptionPane then falls
	 * back to its default root frame.
	 */
	public static JFrame getDefaultFrame()
	{
		JFrame frame = null;
		MinenixView instance = MinenixView.singleton();
		if(instance != null)
			frame = instance.getFrame();
		return frame;
	}
	
	
	/**
	 * This method simply localises the questionL10nKey argument and 
	 * transparently passes all the remaining parameters to the questionEngine method.
	 */
	private static int localisedQuestionEngine(JFrame frame, int jOptionType, String questionL10nKey, String[] optionsL10nKeys)
	{
		return questionEngine(frame, jOptionType, Localisation.getString(questionL10nKey), optionsL10nKeys);
	}
	
	
	private static void messageEngine(JFrame frame, String messageString, String dialogTitleL10nKey, int jDialogType)
	{
		// The title argument is a key and is localised here, while messageString is shown exactly
		// as given.
		JOptionPane.showMessageDialog(frame!=null?frame:getDefaultFrame(), messageString, Localisation.getString(dialogTitleL10nKey), jDialogType);
	}
	
	private static String constructDynamicMessage(String prefixL10nKey, String suffixL10nKey, String dynamicString)
	{
		// A null prefix or suffix key adds nothing, and dynamicString is inserted unlocalised; for
		// example, a null prefix, dynamic "report.txt" and suffix key S give "report.txt" followed
		// by S's localised text.
		String constructedString = prefixL10nKey!=null ? Localisation.getString(prefixL10nKey) : "";
		constructedString += dynamicString;
		constructedString += suffixL10nKey!=null ? Localisation.getString(suffixL10nKey) : "";
		return constructedString;
	}
	
	/**
	 * NOTE: questionString should be already 'localised'
	 * 
	 * @return JOptionPane.YES_OPTION, JOptionPane.NO_OPTION or
	 *         JOptionPane.CANCEL_OPTION depending on the chosen option;
	 *         -1 if the dialog was closed without a choice
	 */
	private static int questionEngine(JFrame frame, int jOptionType, String questionString, String[] optionsL10nKeys)
	{
		// Every option label is localised, so callers pass keys, not display text.
		ArrayList<String> options = new ArrayList<String>(optionsL10nKeys.length);
		for(String optL10nKey : optionsL10nKeys)
			options.add(Localisation.getString(optL10nKey));
		
		// The first option is the initially selected button; every caller passes at least two
		// options, and an empty array would make options.get(0) throw.
		int n = JOptionPane.showOptionDialog(frame, questionString, Localisation.getString("Question"),
				jOptionType, JOptionPane.QUESTION_MESSAGE, 
				null, options.toArray(), options.get(0));
		// Every return value other than the three known options, such as the closed-dialog result,
		// becomes -1.
		switch(n)
		{
			case JOptionPane.YES_OPTION: return JOptionPane.YES_OPTION;
			case JOptionPane.NO_OPTION: return JOptionPane.NO_OPTION;
			case JOptionPane.CANCEL_OPTION: return JOptionPane.CANCEL_OPTION;
			default: return -1;
		}
	}
	
}
