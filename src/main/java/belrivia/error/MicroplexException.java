/*
 * Checked exception that keeps its own description text apart from the message given to the
 * superclass. The description starts as the message, optionally joined with extra details, and can
 * then be extended at either end. reportError passes the finished description to a caller-supplied
 * handler, while getMessage keeps returning the original message.
 */
package belrivia.error;

public class MicroplexException extends Exception {

    private String description;
 
    
    public MicroplexException(String message, String moreDetails) {
        super(message);
        
        // Join rule: without a trailing period a ". " is inserted, so "Bad port" and "Use 80" give
        // "Bad port. Use 80"; with one, only a space is added. A null message fails here with
        // NullPointerException.
        if ( !(message.endsWith(".")) ) {
            
            description = new StringBuffer()
                .append(message)
                .append(". ")
                .append(moreDetails)
                .toString();
                
        } else {
            
            description = new StringBuffer()
                .append(message)
                .append(" ")
                .append(moreDetails)
                .toString();
            
        }
        
    }
    
    public MicroplexException(String message) {
        
        super(message);
        
        // Later append or prepend calls change only this field, never the superclass message.
        description = message;
        
    }
    
    public void appendMoreDetails(String moreDetails) {
        
        if ( !(description.endsWith(".")) ) {
            
            description = new StringBuffer()
                .append(description)
                .append(". ")
                .append(moreDetails)
                .toString();
                
        } else {
            
            description = new StringBuffer()
                .append(description)
                .append(" ")
                .append(moreDetails)
                .toString();
            
        }
        
    }
    
    public void prependMoreDetails(String moreDetails) {
        
        // The period check is on the prepended text, so "Reading config" before "Bad port." gives
        // "Reading config. Bad port.".
        if ( !(moreDetails.endsWith(".")) ) {
            
            description = new StringBuffer()
                .append(moreDetails)
                .append(". ")
                .append(description)
                .toString();
                
        } else {
            
            description = new StringBuffer()
                 .append(moreDetails)
                 .append(" ")
                 .append(description)
                 .toString();
            
        }
        
    }
    
    /**
     * The handler receives the description with all appended and prepended details, not
     * getMessage.
     */
    public void reportError(ErrorMessageHandler errorHandler) {

        errorHandler.processError(description);

    }

    
    /**
     *  Receives the error description forwarded by reportError(...).
     */
    public interface ErrorMessageHandler {
        
        /**
         *  Report some error that has occurred.
         */
        public void processError(String description);
    }

}
