import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

//******************************************************************************
// BUFFER
//******************************************************************************
/**
 *   Represents a Buffer 
 *
 * 
 */
public final class ImageBuffer
  extends DisplayableNode
{

//******************************************************************************
// ATTRIBUTES
//******************************************************************************
  /** Image represented by this Buffer */
  private Image image;

  /** Width of the buffer */
  private int   width     = 0;
  
  /** Height of the buffer */
  private int   height    = 0;


  /** 
   * Flag for locking this Resource.
   */
  private boolean locked = false;
  

//******************************************************************************  
// CONSTRUCTORS
//******************************************************************************
  /**
   * Constructor.
   * @param new_name String
   * @param the_image Image to use as buffer.
   * @throws IllegalArgumentException if the image is null 
   * @throws RuntimeException if the image has invalid dimensions.
   */
  public ImageBuffer(  String new_name,
                       Image  the_image ) {
    
    super ( new_name );
    
    // A null image is rejected before its size is read.
    if ( the_image == null ) {
      throw new IllegalArgumentException( "Buffer constructor: image cannot be null." );
    }
    
    image   = the_image;
    // AWT reports -1 while the size is not yet known, so an image still loading is rejected below.
    width   = image.getWidth( null );
    height  = image.getHeight( null );
    
    // Both dimensions must be positive.
    if  ( ( width <= 0 ) || ( height <= 0 ) ) {
      throw new RuntimeException( "Buffer constructor: invalid image dimensions." );
    }
    
    // Null alpha:
    Graphics g  = image.getGraphics();
    g.setColor( new Color( 0,0,0,0 ) );
    g.fillRect( 0,0,width, height );
    
  
  }
  //constructor


//******************************************************************************
// METHODS
//******************************************************************************

  
  /**
   * Direct access to the image's Grahics object. <br><br>
   * 
   * Use with care!
   * 
   * @return Image's {@link java.awt.Graphics Graphics}.
   */
  public final Graphics getGraphics(){
    // Image.getGraphics creates a new context on each call, so drawing state is not shared between
    // callers.
    return image.getGraphics();
  }

    
    /**
     * @see Displayable#getBounds()
     */
    public final BRectangle getBounds()
    {
        // The bounds are always at the origin with the image size, independent of position and
        // scale.
        return new BRectangle( 0.0, 0.0, width, height );
    }

    
    
    /**
     * Draws the image at the origin of the given graphics.
     */
    public final void draw(	ScaledGraphics g )
    {
        g.drawImage( image, 0, 0, null );        
    }

    
    
    /**
     * Cannot set Crop for Buffer.
     * @throws RuntimeException
     */
    public final void setCrop(	BRectangle c )
    {
        // Always throws, so crop stays null for a buffer.
        throw new RuntimeException( "Buffer does not support setting of Crop" );
    }
    //setCrop
  
}
//class Buffer
