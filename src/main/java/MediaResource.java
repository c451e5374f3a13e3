/*
 * Registers each resource in a static table under its lower-cased, interned name. A duplicate name
 * replaces the earlier entry, and a null name is not registered.
 */
import java.util.Hashtable;

public abstract class MediaResource implements ItemSource
{
	private static Hashtable registry = new Hashtable();
	
	private String name;
	
	public MediaResource(String name)
	{
		if (name != null)
		{
			this.name = name.toLowerCase().intern();
			
			if (registry.containsKey(this.name))
			{
				Logger.log(new StringBuffer("Found duplicate MediaResource \"")
				    .append(this.name)
				    .append("\" - replacing")
				    .toString());
			}
			
			registry.put(this.name, this);
		}
	}
	
	public final String getName()
	{
		return this.name;
	}
}
