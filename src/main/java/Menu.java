import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A tree of menus in which opening a child opens its parents, and closing a menu closes its
 * children first. One menu at a time holds the key listener.
 */
public abstract class Menu extends Resource implements RemoteKeyHandler {

    private Menu parent = null;
    private ArrayList children = new ArrayList();
    private volatile boolean open = false;
    /**
     * Shared by all menus: only one Menu is active at a time.
     */
    private static Menu activeMenu = null;
    private boolean closing = false;
    private static Menu savedMenu = null;
    private static int savedIndex = 0;
    
    /**
     * Accessor method for menu singletons.
     *
     * @param id id of menu to return
     * @return reference to menu
     * @throws IllegalArgumentException when id doesn't exist
     */
    public static Menu getMenuResource(final String id) {
        if (Resource.hasResource(id)) {
            final Resource r = Resource.getResource(id);
            if (r instanceof Menu) {
                return (Menu) r;
            } else {
                throw new IllegalArgumentException("getMenuResource: Resource(" + id + ") is not an instance of Menu");
            }
        } else {
            throw new IllegalArgumentException("getMenuResource: No Resource with id " + id);
        }
    }
    
    /**
     * Returns the current focused Menu.
     *
     * @return focused Menu or null if none exists
     */
    public static Menu getActiveMenu() {
        return activeMenu;
    }
    
    /**
     * Parent implicitly set to null.
     */
    public Menu(final String id) {
        super(id);
    }
    
    /**
     * Register self with parent.
     */
    public Menu(final String id, final Menu p) {
        super(id);
        if (p == null) {
            throw new IllegalArgumentException("Menu(String id, Menu parent): parent cannot be null");
        }
        this.parent = p;
        parent.children.add(this);
    }
    
    /**
     * Returns if menu is opened.
     *
     * @return true when open, false otherwise
     */
    public final boolean isOpen() {
        return open;
    }
    
    /**
     * Mark Menu as active(focus set to Menu). Remove listener from previously focused
     * Menu and add listener to this Menu.
     * 
     * @param n index to activate; values of 1000 and above refer to a child item
     * @return this Menu, or null while the Menu is closing its children
     */
    public final synchronized Menu activate(final int n) {
	Logger.log("Menu: activate(" + n + ") " + this.getId());
	
        // Menus are compared by id, so every Menu needs a non-null id; a null id throws
        // NullPointerException here.
        if (activeMenu != null && activeMenu.getId().equals(this.getId())) {
            return this;
        }
        
        // Reached when a child's close reactivates this menu while this menu is closing its
        // children. This menu is recorded as active but gets no key listener, which lets close
        // clear it and hand focus on to its own parent.
        if (closing == true) {
            activeMenu = this;
            return null;
        }
        
        // A closed menu is neither activated nor gets the listener; this is still returned.
        if (open) {
            if (activeMenu != null) {
                BluRayKeyHandler.getInstance().removeListener(activeMenu);
            }
            activeMenu = this;
            BluRayKeyHandler.getInstance().addListener(this);
            // Values of 1000 and above encode an item index: 1002 selects item 2, which reaches
            // onActivate(-3).
            if (n >= 1000) {
                onActivateItem(n % 1000);
            } else {
                onActivate(n);
            }
        }
        return this;
    }
    
    /**
     * Callback for Menu has been marked active(focus set to Menu)
     *
     * @param n index being activated; an item index is passed as -(index + 1)
     */
    protected abstract void onActivate(final int n);
    
    /**
     * Callback for item within Menu is activated.
     *
     * @param index index of rendered item being activated
     */
    protected void onActivateItem(final int index) {
        onActivate(-(index + 1));
    }
    
    protected abstract void onOpen(final int n);
    
    public final synchronized Menu open(final int n) {
        Logger.log("Menu: open(" + n + ") " + this.getId());
                
        if (open == false) {
            // A closed parent is opened first, recursively, with 1000 plus this child's index. A
            // child at index 1 gives parent.open(1001) and then onOpen(-2).
            if (parent != null && parent.open == false) {
                final int index = parent.indexOf(this);
                parent.open(index + 1000);
            }
            // Set before the callback, so onOpen sees isOpen() as true.
            open = true;
            if (n >= 1000) {
                onOpenItem(n % 1000);
            } else {
                onOpen(n);
            }
        }
        return this;
    }
    
    /**
     * Callback for item within Menu is opened.
     * @param index index of rendered item being opened
     */
    protected void onOpenItem(final int index) {
        onOpen(-(index + 1));
    }
    
    protected abstract void onClose();
    
    /**
     * Mark Menu closed and attempt to activate Menu's parent if previously selected.
     *
     * @param n index of rendered item being closed
     * @return this Menu
     */
    public final synchronized Menu close(final int n) {
        Logger.log("Menu: close(" + n + ") " + this.getId());
                
        if (open == true) {
            // Children are closed first while closing is set, so their attempts to reactivate this
            // menu take the closing branch of activate.
            closing = true;
            for (final Iterator itr = children.iterator(); itr.hasNext();) {
                final Menu m = (Menu) itr.next();
                m.close(1000); // Close all children first.
            }
            closing = false;
            BluRayKeyHandler.getInstance().removeListener(this);
            if (n == 1000) {
                onClose();
            } else {
                onClose();
            }
            // Cleared after onClose, so the callback still sees isOpen() as true.
            open = false;	    
            // Focus passes to the parent only if this menu was the active one; the parent sees
            // this menu's item index plus 1000.
            if (activeMenu != null && activeMenu.getId().equals(this.getId())) {
                activeMenu = null;
                if (parent != null) {
                    parent.activate(parent.indexOf(this) + 1000);
                }
            }
        }
        return this;
    }
    
    /**
     * @return get a list of children menus
     */
    public final ArrayList getChildren() {
        // A copy, so callers cannot change the children list.
        return new ArrayList(children);
    }
    
    /**
     * Matches by id, not by reference, and returns -1 when the menu is absent.
     */
    private int indexOf(final Menu m) {
        for (int i = 0; i < children.size(); i++) {
            if (((Menu) children.get(i)).getId().equals(m.getId())) {
                return i;
            }
        }
        return -1;
    }
    
    public final void keyPressed(final KeyEvent e) {
    }

    public void onDown() {
    }

    public void onLeft() {
    }

    public void onSelect() {
    }

    public void onRight() {
    }

    public void onUp() {
    }

    public void onOtherKey(final int index) {
    }
   
    public static void saveMenu(final Menu m, final int rendered) {
        savedMenu = m;
        savedIndex = rendered;
    }

    public static void restoreMenu() {
        restoreMenuState(true);
    }

    public static void restoreMenuState(boolean activate)
    {
        if(savedMenu == null)
        {
            // restoreMenuState throws when saveMenu has never been called.
            throw new RuntimeException("Menu:restoreMenu(): savedMenu is null");
        }
        
        // The saved index follows the open encoding, so 1000 or more opens an item.
        savedMenu.open(savedIndex);
        if(activate)savedMenu.activate(0);
    }

}
