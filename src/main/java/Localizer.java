/*
 * Loads a tab-separated table whose header row names the columns and whose first column holds the
 * keys. It then translates keys through the column chosen by setLanguage, falling back to the key
 * itself.
 */
import java.util.Hashtable;
import com.csvreader.CsvReader;

public final class Localizer
{
	private static Localizer instance = null;
	
	private Hashtable tables;
	private Hashtable activeTable;
	private String[] headers;
	private boolean enabled = false;
	
	private Localizer()
	{
		tables = new Hashtable();
	}
	
	public static Localizer getInstance()
	{
		if (instance == null)
		{
			instance = new Localizer();
		}
		
		return instance;
	}
	
	public final void load(String file)
	{
		CsvReader r = null;
		try
		{
			r = new CsvReader(TextFileOpener.openReader(file), '\t');
			r.readHeaders();
			
			headers = r.getHeaders();
			
			for (int i = 0; i < headers.length; i++)
			{
				Logger.log(headers[i]);
				tables.put(headers[i], new Hashtable());
			}
			
			// Each row puts its key into every column's table: with headers key, en, de, the row
			// ok, OK, Gut maps ok to OK in en.
			while (r.readRecord())
			{
				String key = r.get(0);
				
				for (int i = 0; i < r.getColumnCount(); i++)
				{
					Hashtable table = (Hashtable) tables.get(headers[i]);
					table.put(key, r.get(i));
				}
			}
			
			// The first column maps each key to itself, so until another language is set,
			// translate returns keys unchanged.
			setLanguage(headers[0]);
			
			enabled = true;
		}
		catch (Exception e)
		{
			Logger.log(e.toString());
		}
		finally
		{
			if (r != null)
			{
				r.close();
			}
		}
	}
	
	public final boolean isEnabled()
	{
		return enabled;
	}
	
	public final void setLanguage(String language)
	{
		if (language == null)
		{
			activeTable = null;
			enabled = false;
			return;
		}
		
		// An unknown language leaves activeTable null, so translate then returns every key as
		// given.
		activeTable = (Hashtable) tables.get(language);
		enabled = true;
	}
	
	public final String translate(String key)
	{
		if (activeTable == null)
		{
			return key;
		}
		
		if (!activeTable.containsKey(key))
		{
			Logger.log("No translation found for: " + key);
			return key;
		}
		
		return (String) activeTable.get(key);
	}
}
