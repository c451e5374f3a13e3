/*
 * Contract for a drawable item: drawing into ScaledGraphics, bounds and crop rectangles, position,
 * scale and alpha accessors, and registration of SceneElement observers. AlphaTransition animates
 * an item through getAlpha and setAlpha.
 */
import java.util.ArrayList;

/**
 * A displayable: what an element draws.
 */
public interface Displayable {
    public void draw(ScaledGraphics g);

    public BRectangle getBounds();

    public void addObserver(SceneElement o);

    public void removeObserver(SceneElement o);

    public ArrayList collectBounds(ArrayList list);

    public double getX();

    public double getY();

    public void setPosition(double x, double y);

    public void setPositionX(double x);

    public void setPositionY(double y);

    public double getScaleX();

    public double getScaleY();

    public void setScale(double sx, double sy);

    public void setScaleX(double sx);

    public void setScaleY(double sy);

    public float getAlpha();

    public void setAlpha(float a);

    public BRectangle getCrop();

    public void setCrop(BRectangle r);
}
