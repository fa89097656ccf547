package belrivia.awt;

import java.awt.Dialog;
import java.awt.Label;
import java.util.StringTokenizer;

public class MicroplexDialog extends Dialog
{
	protected WindowSettings winSettings = null;
    /**
     * At most 4 lines of about 45 characters each; text past that is dropped.
     */
    static final int MAX_NUM_LINES = 4;
    static final int MAX_LINE_LENGTH = 45;
    public static final int MAX_DESCRIPTION_LEN = MAX_NUM_LINES * MAX_LINE_LENGTH;
    protected Label[] lines;
    protected String text;
    
    /**
     * Words are split on whitespace; each line keeps a trailing space per word. lines must hold at
     * least MAX_NUM_LINES labels before this runs.
     */
    protected void breakupText()
    {
        StringTokenizer st = new StringTokenizer( text );
        int numTokens = st.countTokens();
        int currentLine = 0;
        int currentLineLen = 0;
        String[] buffer = new String[MAX_NUM_LINES];       
                     
        for (int i = 0; i < numTokens; i++ )
        {
            String w = st.nextToken();
            
            // A word of 45 or more characters gets a line of its own, never wrapped or cut.
            if ( w.length() >= MAX_LINE_LENGTH )
            {
            	// Word longer than a line
            	if ( buffer[currentLine] != null )
            	{
            		// There's stuff on the current line already...
            		if ( currentLine == MAX_NUM_LINES - 1 )
            		{
            			// No more lines left!
            			break;
            		}
            		else
            		{
            			// Start a new line and put this word on that
            			currentLine++;
            		}
            	}
            	
            	buffer[currentLine] = w + " ";
            	currentLine++;
            	
            	if ( currentLine == MAX_NUM_LINES )
            	{
            		// No more lines... all done!
            		break;
            	}
            	
            	// word is on it's own line, start another
            	currentLineLen = 0;
            	continue;
            }            	
            
            // Line length counts one space per word, so a word fits only if the running length
            // plus its own length stays within 45.
            if ( currentLineLen + w.length() > MAX_LINE_LENGTH )
            {
                currentLine++;
                
                if ( currentLine == MAX_NUM_LINES )
                {
                	// No more room at all!
                    break;
                }
                
                buffer[currentLine] = w + " ";
                currentLineLen = w.length() + 1;
                continue;
            }
            
            if ( buffer[currentLine] == null )
            {
                buffer[currentLine] = w + " ";
            }
            else
            {
                buffer[currentLine] = buffer[currentLine].concat( w + " ");
            }
                    
            currentLineLen += w.length() + 1;
        }// End loop through all words
                
        int numberLinesUsed;
        
        // currentLine is MAX_NUM_LINES only after the loop broke on overflow; a null current entry
        // means no word went onto it.
        if ( currentLine == MAX_NUM_LINES )
        {
        	// If maxed out on lines
            numberLinesUsed = MAX_NUM_LINES;
        }
        else if ( buffer[currentLine] == null )
        {
        	// If any set lines...
            numberLinesUsed = currentLine;
        }
        else
        {
        	// Need to add 1 to the current line count
            numberLinesUsed = currentLine + 1;
        }
        
        // Center the used lines vertically
        int lineOffset = (MAX_NUM_LINES - numberLinesUsed + 1) / 2;
        
        for (int i = 0; i < numberLinesUsed ; i++ )
        {
            lines[i + lineOffset].setText(buffer[i]);
        }
    }
    
    // Constructor
    public MicroplexDialog( WindowSettings winSettings, boolean modal, String title, String text )
    {
        super( winSettings.parent, title, modal);
        
        this.text = text;
        this.winSettings = winSettings;
    }
}
