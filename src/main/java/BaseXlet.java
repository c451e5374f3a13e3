/*
 * Sets up a Blu-ray xlet and tears it down again; subclasses supply onStart and onDestroy.
 * initXlet registers a listener with ServiceSelector and sets up a transparent, visible, focused
 * default HScene with the key handler installed. It wraps a 1920x1080 offscreen image as the
 * display buffer, wires Display, the player factory and ImageLoader, and derives the persistent
 * path from the dvb org and app ids. destroyXlet stops every Stoppable in the shared static task
 * list, newest first, and then removes the listener.
 */
import java.awt.Color;
import java.awt.Image;
import java.util.LinkedList;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

/**
 * Xlet entry point: sets up the scene, the display buffer and the
 * persistence path, and stops the registered tasks on destroy.
 */
public abstract class BaseXlet implements Xlet {
    
    
    /**
     * Assigned in initXlet; stays null until the xlet is initialized.
     */
    private HScene scene;
    
    /**
     * The same instance is added in initXlet and removed in destroyXlet, so the removal matches
     * the registration.
     */
    private final DummyHandler eventHandler = new DummyHandler(this);
    
    /**
     * Static, so it is shared by every BaseXlet in the JVM; addTask inserts at the head, so
     * iteration visits the newest task first.
     */
    private static LinkedList tasks = new LinkedList();
    
    public void destroyXlet(boolean flag) throws XletStateChangeException {
        // Each stop runs while holding LockHolder.LOCK, inside its own try, so a task that throws
        // does not keep later tasks from being stopped.
        for (int i=0; i<tasks.size(); ++i) {
            synchronized (LockHolder.LOCK) {
                try {
                    Stoppable task = (Stoppable)tasks.get(i);
                    task.stop();
                }
                catch (Throwable thr) { thr.printStackTrace(); }
            }
        }
        
        // Runs only after all tasks are stopped; its exceptions are printed so that the listener
        // removal below still happens.
        try { onDestroy(); }
        catch (Throwable thr) { thr.printStackTrace(); }

        ServiceSelector.getInstance().removeListener(eventHandler);
    }
    
    public static void addTask(Stoppable candidate) {
        // Ignores null and anything already present by equals; adding A then B gives [B, A], so
        // destroyXlet stops B before A.
        if (candidate != null && !tasks.contains(candidate)) tasks.addFirst(candidate);
    }
    
    private int orgId, appId;
    
    public void initXlet(XletContext xlc) throws XletStateChangeException {
        
        ServiceSelector.getInstance().addListener(eventHandler);
        
        scene = HSceneFactory.getInstance().getDefaultHScene();
        // Alpha 0 makes the scene background fully transparent.
        scene.setBackground(new Color(0,0,0,0));
        scene.setVisible(true);
        scene.requestFocus();

        BluRayKeyHandler.getInstance().install(scene);

        Image backbuffer = scene.createImage(1920,1080);
        ImageBuffer layer = new ImageBuffer("@DisplayBuffer",backbuffer);
        
        ServiceSelector.getInstance().setContext(xlc);
        Display.initialize(scene,layer);
        PlaybackController.setPlayerFactory(new MediaPlayerFactory());

        ImageLoader.getInstance().setScene(scene);

        // A failure here is logged, not thrown, so initXlet still completes and orgId and appId
        // keep 0; the path is set before parsing, so a bad hex string still leaves it set.
        try {
            String orgStr = (String)xlc.getXletProperty("dvb.org.id");
            String appStr = (String)xlc.getXletProperty("dvb.app.id");

            
            MenuSettings.setPersistentPath(orgStr,appStr);
            
            // The ids are parsed as hexadecimal, so "1a" gives 26.
            orgId = Integer.parseInt(orgStr,16);
            appId = Integer.parseInt(appStr,16);

        }
        catch (Exception ex) {
            Logger.log("Error initializing Persistence Root Path "+ex);
        }
        
    }
    
    
    /**
     * Called when the xlet is started.
     */
    public abstract void onStart();
    
    /**
     * Called when the xlet is destroyed.
     */
    public abstract void onDestroy();
    
    
    /**
     * Pausing keeps all state; nothing is released.
     */
    public void pauseXlet() {}
    
    /**
     * Passes the start callback to the userland.
     */
    public void startXlet() throws XletStateChangeException {
        // The subclass start hook runs before the task list is walked.
        onStart();
        for (int i=0; i<tasks.size(); ++i) {
            synchronized (LockHolder.LOCK) {
                tasks.get(i);
            }
        }
    }
    
}
