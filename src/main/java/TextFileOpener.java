/*
 * Opens a file, given by path or by File, as a character reader whose encoding
 * XmlDocument.detectEncoding picks from the buffered stream, falling back to UTF-8. Any failure is
 * logged on channel 2 and yields null.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Helper for opening the contents of a text file.
 * 
 */
public class TextFileOpener
{
	public static InputStreamReader openReader( String filepath ){
		try {
			FileInputStream is = new FileInputStream(filepath);
			return openReaderFromStream( is );
		} catch ( Exception ex ) {
			// Callers must check for null, since the exception is neither logged nor rethrown.
			Logger.logToChannel( "Error reading file " + filepath, 2 );
			return null;
		}
	}

	public static InputStreamReader openReader( File file ){
		try {
			FileInputStream is = new FileInputStream( file );
			return openReaderFromStream( is );
		} catch ( Exception ex ) {
			Logger.logToChannel( "Error reading file." + file.getName(), 2 );
			return null;
		}
	}

    private static InputStreamReader openReaderFromStream( FileInputStream is ){
		BufferedInputStream bis;
		String enc;
		InputStreamReader isr;
		try {
			bis = new BufferedInputStream(is);
			try {
				enc = XmlDocument.detectEncoding(bis);
			} catch ( RuntimeException rex ) {
				// If detection throws, the file is read as UTF-8.
				enc = "UTF-8";
			}
			// An encoding name the platform does not support throws here and is caught below,
			// returning null.
			isr = new InputStreamReader(bis, enc);
			return isr;
		} catch ( Exception ex ) {
			Logger.logToChannel( "Error reading file.", 2 );
			return null;
		}
    }

}
