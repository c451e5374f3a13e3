/*
 * Holds a mutable name and image pair where either may be null; hasIcon is true only while the
 * image is non-null, so callers can test for an image without reading it.
 */
import java.awt.Image;

public final class NamedImage {

    private String name;
    private Image icon;

    public NamedImage(String name, Image icon) {
        this.name = name;
        this.icon = icon;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Image getIcon() {
        return icon;
    }

    public final void setIcon(Image icon) {
        this.icon = icon;
    }

    public final boolean hasIcon() {
        if (icon!=null) {
            return true;
        }
        return false;
    }
}
