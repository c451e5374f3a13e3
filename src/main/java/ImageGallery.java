import java.util.ArrayList;

//******************************************************************************
// IMAGE GALLERY
//******************************************************************************
/**
 *   Gallery of Images.
 *
 */
public final class ImageGallery extends GalleryBase
{
	/**
	 * Pictures contained in this Gallery
	 */
	private ArrayList images;
	
	/**
	 * Current Page to be loaded
	 */
	private int thumbnailMark;
	
	/**
	 * {@link Gallery Gallery} that is parent of this Gallery.
	 * Can be null.
	 * When initialized, automatically adds itself to the list 
	 * of contained Galleries of its parent.
	 */
	private Gallery owner;

	/**
	 * Constructor.
	 * @param new_name Name of this Gallery.
	 * @param new_parent Gallery to be used as parent.
	 */
	public ImageGallery(	String new_name, Gallery new_parent )
	{
		super( new_name );
		owner	= new_parent;
		
		if ( owner != null )
		{
			// The gallery registers itself with its parent at construction, so every non-null
			// owner lists it as a sub gallery.
			owner.addSubGallery( this );
		}
	}


	/**
	 * @return Images or null
	 */
	public final ArrayList getImages()
	{
		return images;
	}
	

	/**
	 * Adds one image to {@link #images}, creates {@link #images} if necessary
	 */
	public final void addImage(	Element new_image )
	{
		// images stays null until the first image is added. getImages then returns null, while
		// getImage gives null and indexOf -1.
		if ( images == null )
		{
			images	= new ArrayList();
		}
		
		images.add( new_image );
	}
	
	
	
	/**
	 * @param idx Index of the image to get
	 * @return Image with the specified Index, or null if the index is out of bounds
	 */
	public final Element getImage(	int idx )
	{
		// An index out of range is logged and yields null instead of an exception.
		if ( ( images == null ) || ( idx < 0 ) || ( idx > ( images.size() - 1 ) ) )
		{
			Logger.log( "Gallery: getImage(): index out of bounds!" );
			return null;
		}
		
		return (Element) images.get( idx );
	}
	
	
	/**
	 * Return the index of the specified image
	 * @param image image to look for
	 * @return Index or -1 if no such image exists
	 */
	public final int indexOf( Element image )
	{
		for ( int i = 0; ( images != null ) && ( i < images.size() ); i++ )
		{
			// Matches by equals, so the first equal image wins when duplicates exist.
			if ( ((Element) images.get( i )).equals( image ) )
			{
				return i;
			}
		}
		
		return -1;
	}
	//indexOf
	
	
	// PAGE METHODS	--------------------------------------------------------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	public final void setThumbnailMark(	int mark )
	{
		thumbnailMark	= mark;
	}
	//setThumbnailMark

	
	
	/**
	 * {@inheritDoc}
	 */
	public final int getThumbnailMark()
	{
		return thumbnailMark;
	}
	//getThumbnailMark

	
	
	/**
	 * {@inheritDoc}
	 */
	public final int pageOf( Element image )
	{
		// Twelve images per page, e.g. index 25 gives page 2. An image not in the gallery gives
		// page 0.
		return ( indexOf( image ) / 12 );
	}
	//pageOf

	
	
	/**
	 * {@inheritDoc}
	 */
	public final int slotOf( Element image )
	{
		// Slot within the page, e.g. index 25 gives slot 1. An image not in the gallery gives -1.
		return ( indexOf( image ) % 12 );
	}
	//slotOf

	
	
	/**
	 * {@inheritDoc}
	 */
	public final int getThumbnailCountOnPage(	int index )
	{
		if ( images == null )
		{
			Logger.log( "GalleryBase: getThumbnailCountOnPage(): Warning: No images defined." );
			return 0;
		}
		
		int total_pages	= getPageCount();
		
		if ( ( index > ( total_pages - 1 ) ) || ( index < 0 ) )
		{
			throw new IllegalArgumentException( 
			"GalleryBase: getThumbnailCountOnPage(): pageIndex invalid." );
		}
		
		// Only the last page can be partial, e.g. 30 images give 3 pages, and page 2 holds 6.
		int remainder		= images.size() % 12;
		
		if ( ( index == ( total_pages - 1 ) ) && ( remainder != 0 ) )
		{
			return remainder;
		}
		
		return 12;
	}

	
	
	/**
	 * {@inheritDoc}
	 */
	public final int getPageCount()
	{
		if ( images == null )
		{
			Logger.log( 
			"GalleryBase: getThumbnailPageTotal(): Warning: No images defined." );
			return 0;
		}
		
		int remainder	= images.size() % 12;
		// Rounds up: 30 images give 2 full pages plus 1, 24 images give exactly 2.
		int i			= ( images.size() / 12 );
		
		if ( remainder != 0 ){ i += 1; }
		
		return i;
	}
	//getPageCount
}
