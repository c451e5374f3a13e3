import java.util.Comparator;

/**
 * Sorts {@link Element Element} objects by descending rating.
 *
 */
final class DescendingRatingComparator implements Comparator
{
	public final int compare(	Object o1,
								Object o2 )
	{
		int x	= ( (Element) o1 ).getRating();
		int y	= ( (Element) o2 ).getRating();
		
		// Explicit comparisons instead of y - x avoid int overflow when the ratings are far
		// apart.
		if ( x > y ){ return -1; }
		if ( x < y ){ return 1; }
		
		return 0;
	}
}
