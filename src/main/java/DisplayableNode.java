import java.util.ArrayList;
import java.util.Iterator;

/**
 * Superclass for all graphical Resources. <br>
 * 
 * The properties contained are very basic and generic<br>
 * Instances of this class are designed for a specific use in Elements.
 * 
 * 
 */
public abstract class DisplayableNode
  extends Resource
  implements Displayable
{
//**************************************************
// ATTRIBUTES
//**************************************************
    /**
     * Keeps track of all Layoutables that refer to this Displayable.
     * <br>
     * Necessary for knowing which regions need to be repainted
     */
    public ArrayList observers = new ArrayList();
    
    /**
     * Current X position. Not to be confused with the X coordinate of this
     * Resource's Boundingbox
     */
    public double positionX = 0.0;
    /**
     * Current Y position. Not to be confused with the Y coordinate of this
     * Resource's Boundingbox
     */
    public double positionY = 0.0;
    /**
     * Current transparency.
     * 0 completely transparent<br>
     * 1 completely opaque
     */
    public float alpha = 1.0f;
        
    /**
     * Horizontal scale factor, 1.0 by default. setScale and setScaleX store the value as given,
     * with no range check.
     */
    public double scaleX = 1.0;
    
    public double scaleY = 1.0;

    /**
     * Null means no crop. getCrop returns it as is and setCrop replaces it.
     */
    public BRectangle crop = null;
    
  
//**************************************************
// CONSTRUCTORS
//**************************************************
  
    protected DisplayableNode(String id) throws IllegalArgumentException{
        super(id);
    }
//**************************************************
// STATIC METHODS
//**************************************************

    /**
     * Looks up a registered Resource and returns it if it is a Displayable.<br>
     * 
     * @param id String Name under which the Resource is registered within the Resource class
     * @return Resource if a Resource was found
     * @throws IllegalArgumentException if there is no Resource with the given name, or it
     * is of the wrong type
     */
    public static Displayable getDisplayable(String id)
    {
        // The existence check comes first so that an unknown id and an id of the wrong type raise
        // different messages.
        if (Resource.hasResource(id))
        {
            Resource res;
            
            // A registered Resource that does not implement Displayable is rejected here and not
            // returned.
            if ( (res = Resource.getResource(id)) instanceof Displayable )
            {
                return (Displayable) res;
            }
            else
            {
                throw new IllegalArgumentException(
                "getDisplayableResource: Resource(" + id +
                ") is not an instance of Displayable");
            }
            
        }
        else
        {
            throw new IllegalArgumentException(
            "getDisplayableResource: No Resource with id " + id);
         }
        
    }
    
//**************************************************
// METHODS
//**************************************************
    /**
     * Set the alpha (transparency value)
     * @param new_alpha float between 0 and 1. <br>
     * <br>
     * 0:    total transparency<br>
     * 1:    opaque<br>
     */
    public final void setAlpha(    float new_alpha)
    {
        // No clamping: a value outside 0..1 is stored unchanged.
        alpha = new_alpha;
    }

    /**
     * {@inheritDoc}.
     * <br>
     * See also {@link #getX() getX()}.
     */
    public void setPosition(    double new_posX,
                                double new_posY)
    {
        positionX   = new_posX;
        positionY   = new_posY;
    }

    
    
    /**
     * {@inheritDoc}.
     * 
     * <br>
     * See also {@link #getX() getX()}.
     */
    public void setPositionX(    double new_posX)
    {
        positionX   = new_posX;
    }

    
    
    /**
     * {@inheritDoc}.
     * 
     * <br>
     * See also {@link #getY() getY()}.
     */
    public void setPositionY(    double new_posY)
    {
        positionY   = new_posY;
    }

    
    
    /**
     * {@inheritDoc}.
     * 
     * <br>
     * See also {@link #getScaleX() getScaleX()}.
     */
    public void setScale(    double new_scaleX,
                             double new_scaleY)
    {
        scaleX   = new_scaleX;
        scaleY   = new_scaleY;
    }

    
    
    /**
     * {@inheritDoc}.
     * 
     * <br>
     * See also {@link #getScaleX() getScaleX()}.
     */
    public void setScaleX(    double new_x)
    {
        scaleX   = new_x;
    }

    
    
    
    /**
     * {@inheritDoc}.
     * 
     * <br>
     * See also {@link #getScaleY() getScaleY()}.
     */
    public void setScaleY(    double new_y)
    {
        scaleY   = new_y;
    }

    
    /**
     * {@inheritDoc}.
     */
    public void addObserver(    SceneElement new_observer)
    {
        // Observers are kept free of duplicates, so a single removeObserver call is enough to
        // detach one.
        if (!observers.contains(new_observer))
        {
            observers.add(new_observer);
        }
    }
    
    /**
     * {@inheritDoc}.
     */
    public void removeObserver(    SceneElement new_observer)
    {
        observers.remove(new_observer);
    }
    
    
    /**
     * Resets the alpha property to opaque and repaints the regions of all
     * referencing Elements.
     */
    public final void resetAlpha(    float new_alpha)
    {
        // The regions are collected before alpha changes and repainted inside one begin/end frame,
        // so every referencing Element is redrawn once.
        Display disp = Display.getInstance();
        disp.beginFrame();
        ArrayList regions = collectBounds(null);
        alpha   = 1.0f;
        disp.repaintRegions(regions);
        disp.endFrame();
    }

    /**
     * See {@link #setAlpha(float) setAlpha} for a value explanation.
     */
    public final float getAlpha()
    {
        return alpha;
    }

    
    
    /**
     * {@inheritDoc}.
     */
    public final double getX()
    {
        return positionX;
    }

    
    
    /**
     * {@inheritDoc}.
     */
    public final double getY()
    {
        return positionY;
    }

    
    
    /**
     * {@inheritDoc}.
     */
    public final double getScaleX()
    {
        return scaleX;
    }

    
    
    /**
     * {@inheritDoc}.
     */
    public final double getScaleY()
    {
        return scaleY;
    }

    
    /**
     * {@inheritDoc}.
     */
    public final ArrayList collectBounds(    ArrayList the_list)
    {
        // With null a new list is returned. Otherwise the foregrounds are appended to the caller's
        // list, and that same list is returned.
        if (the_list == null)
        {
            the_list    = new ArrayList();
        }
        
        Iterator iter = observers.iterator();
        
        while (iter.hasNext())
        {
            // Every observer must be a SceneElement, or the cast throws ClassCastException. One
            // foreground rectangle is added per observer.
            the_list.add((( (SceneElement) iter.next() ).getForeground()));
        }
        
        return the_list;
    }
    

    
    /**
     * @return the crop rectangle, or null if none is set
     */
    public final BRectangle getCrop()
    {
        return crop;
    }

    
    
    /**
     * Sets a copy of the given rectangle as crop, or removes the crop if null.
     */
    public void setCrop(    BRectangle r)
    {
        if (r == null)
        {
            crop    = null;
            return;
        }
        
        // Stores a new BRectangle built from r, not r itself.
        crop = new BRectangle(r);
    }

}
