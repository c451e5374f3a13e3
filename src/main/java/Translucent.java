/**
 * Interface that defines behavior for a drawn item that can have transparency.
 */
public interface Translucent
{
    /**
     * Sets the alpha value of this drawn item.
     */
    void setAlpha(float alpha);
    
}
