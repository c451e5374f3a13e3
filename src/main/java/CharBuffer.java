import com.csvreader.CsvReader;

/**
 * Dynamic Character Buffer.
 * <br>
 * Holds a number of characters and their count.
 * 
 */
public class CharBuffer
{

//******************************************************************************	
// ATTRIBUTES
//******************************************************************************
	/**
	 * Char Buffer that contains the chars to be concatenated
	 */
	public char[] buffer;
	
	/**
	 * Current length of the String in {@link #buffer}
	 */
	public int length;

//******************************************************************************	
// CONSTRUCTORS
//******************************************************************************
	/**
	 * Creates a CharBuffer with room for 500 characters.
	 * 
	 * @param parser reader this buffer is created for
	 */
	public CharBuffer(	CsvReader parser ){
		super();
		// Fixed capacity of 500 chars. length counts how many of them are in use.
		buffer = new char[500];
		length = 0;
	}

	/**
	 * Leaves buffer null and length 0. A buffer must be assigned before use.
	 */
	public CharBuffer(){
	}
	
}
