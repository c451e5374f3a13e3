import java.util.ArrayList;

/**
 * Keeps an ordered list of children, each with at most one owner: adding a child takes it away
 * from its previous owner. All of these methods are synchronized on the container.
 */
public abstract class ShapeContainer
extends Layoutable
implements ChildContainer {
    protected ArrayList children;

    public ShapeContainer(String name) throws IllegalArgumentException {
        super(name);
        this.children = new ArrayList();
    }

    public synchronized void addChild(SceneElement child) {
        // A duplicate add is ignored, so the child keeps its original position.
        if (this.children.contains(child)) {
            return;
        }
        // The child is detached from its previous owner before being added here.
        if (child.getOwner() != null) {
            child.getOwner().removeChild(child);
        }
        this.children.add(child);
        child.setOwner(this);
    }

    public final synchronized SceneElement getChild(int childIndex) {
        // An out-of-range index throws IllegalArgumentException, naming this container's id and
        // the index.
        if (childIndex < 0 || childIndex >= this.children.size()) {
            throw new IllegalArgumentException(new StringBuffer().append(this.getId()).append(".getChild: Invalid childIndex ").append(childIndex).toString());
        }
        return (SceneElement)this.children.get(childIndex);
    }

    public final synchronized ArrayList getChildrenCopy() {
        // Returns a copy, so callers can iterate without holding the container's lock.
        return new ArrayList<SceneElement>(this.children);
    }

    public synchronized void removeChild(SceneElement child) {
        this.children.remove(child);
    }
}
