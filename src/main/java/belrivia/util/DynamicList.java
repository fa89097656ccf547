package belrivia.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import belrivia.error.MicroplexException;

/**
 * <b>DESCRIPTION</b><br>
 * This class makes for easy implementation of a list of objects that need to grow dynamically.
 * Provides basic methods for manipulating, saving, and loading list objects.
 */
public abstract class DynamicList
{
   /**
    * Marks an element that has not yet been placed in any list.
    */
   private static final int INVALID_INDEX = -1;

   private static final String UNABLE_TO_SAVE_STATE = "I/O error occured while saving current settings: ";
   private static final String UNABLE_TO_LOAD_STATE = "Error occured while loading previous settings: ";

   protected Vector list;

   /**
    * Creates a new list with the specified <i>initialCapacity</i> and <i>capacityChangeBy</i>
    */
   protected DynamicList( int initialCapacity, int capacityChangeBy )
   {
      list = new Vector( initialCapacity, capacityChangeBy );
   }

   protected Vector getList()
   {
      return list;
   }

   /**
    * Each element records its own position, so index must be set inside the same lock as the
    * insertion or another thread could shift it.
    */
   protected void addElement( final DynamicListElement element )
   {
      synchronized( list )
      {
         list.addElement( element );
         element.index = list.size() - 1;
      }
   }

   /**
    * The element previously at index is overwritten; its index field is left unchanged.
    */
   protected void setElementAt( DynamicListElement element, int index )
   {
      synchronized( list )
      {
         list.setElementAt( element, index );
         element.index = index;
      }
   }

   /**
    * Removes the first instance of the specified <i>key</i> in the list.
    * Also adjusts the index values of all elements that follow the removed entry.
    */
   protected boolean removeElement( Object key )
   {
      DynamicListElement tempElement;

      // The search and the removal hold the list's lock together, so the found element's index
      // is still its real position when it is removed.
      synchronized( list )
      {
         tempElement = searchList( key );
         if( tempElement != null )
         {
            list.removeElementAt( tempElement.index );
            for( int i = tempElement.index; i < list.size(); i++ )
                ( ( DynamicListElement )list.elementAt( i ) ).index = i;
            return true;
         }
         else
         {
            return false;
         }
      }
   }

   /**
    * Removes by key, so this may remove a different element that matches the same key first.
    */
   protected boolean removeElement( DynamicListElement element )
   {
      synchronized( list )
      {
         return removeElement( element.getKey() );
      }
   }

   /**
    * Negative or too large index throws ArrayIndexOutOfBoundsException before any renumbering.
    */
   protected void removeElementAt( int index )
   {
      synchronized( list )
      {
         list.removeElementAt( index );
         for( int i = index; i < list.size(); i++ )
             ( ( DynamicListElement )list.elementAt( i ) ).index = i;
      }
   }

   /**
    * Searches list for element matching the specified <i>key</i>.
    */
   protected DynamicListElement searchList( Object key )
   {
      synchronized( list )
      {
         for( int i = 0; i < list.size(); i++ )
         {
            DynamicListElement element = ( DynamicListElement )list.elementAt( i );

            if( element.matchesKey( key ) )
            {
               return element;
            }
         }
      }
      return null;
   }

   protected boolean exists( Object key )
   {
      if( searchList( key ) != null ) return true;
      return false;
   }

   public int getNumElements()
   {
      synchronized( list )
      {
         return list.size();
      }
   }

   /**
    * Returns element at specified <i>index</i> in the list, or null if the list is empty.
    * If the index is out of range then an exception of type <i>ArrayIndexOutOfBoundsException</i> will be thrown.
    */
   protected Object getElement( int index )
   {
      // The size check runs outside the lock, so a concurrent removal can still make elementAt
      // throw.
      if( list.size() == 0 ) return null;
      synchronized( list )
      {
         return list.elementAt( index );
      }
   }

   public void clearList()
   {
      synchronized( list )
      {
         list.removeAllElements();
      }
   }

   /**
    * Output is a Java-serialized Vector wrapped in gzip; load expects exactly this format.
    */
   public void save( String filename ) throws MicroplexException
   {
      try( FileOutputStream fos = new FileOutputStream( filename );
           GZIPOutputStream gzos = new GZIPOutputStream( fos );
           ObjectOutputStream out = new ObjectOutputStream( gzos ) )
      {

         out.writeObject( list );
         out.flush();
         out.close();
      }
      catch( IOException exception )
      {
         throw new MicroplexException( UNABLE_TO_SAVE_STATE + exception );
      }
   }

   /**
    * Replaces the list object rather than filling it, so threads that locked on the old Vector no
    * longer share a lock with new callers. Any failure, including a missing file or wrong class,
    * becomes a MicroplexException.
    */
   public void load( String filename ) throws MicroplexException
   {
      try( FileInputStream fis = new FileInputStream( filename );
           GZIPInputStream gzis = new GZIPInputStream( fis );
           ObjectInputStream in = new ObjectInputStream( gzis ) )
      {

         list = ( Vector )in.readObject();
         in.close();
      }
      catch( Exception exception )
      {
         throw new MicroplexException( UNABLE_TO_LOAD_STATE + exception );
      }
   }

   /**
    * Subclasses must be serializable in full for save to succeed.
    */
   public static abstract class DynamicListElement implements Serializable
   {
       public int index = INVALID_INDEX;

       public DynamicListElement() {}
       public abstract boolean matchesKey( Object key );
       public abstract Object getKey();
   }
}
