import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs a set of scripts against a set of actors, plus nested sub-animations, advancing them all by
 * the same time step each frame.
 */
public final class Animation extends AnimationLoop {
    /**
     * Shared by every Animation: while forceStopFlag is 1, each advance jumps every script to its
     * end and reports the animation finished.
     */
    private static final Object LOCK = new Object();
    private static int forceStopFlag = 0;

    /**
     * actors and actorClasses are parallel lists, as are scripts and scriptStartTimes; the add and
     * clear methods always change both lists of a pair together.
     */
    private ArrayList actors = new ArrayList();
    private ArrayList actorClasses = new ArrayList();
    private ArrayList scripts = new ArrayList();
    private ArrayList scriptStartTimes = new ArrayList();
    private Display display;
    private ArrayList subAnimations = new ArrayList();
    /**
     * Indexed [script][actor]; Long.MIN_VALUE marks a script that has finished for that actor.
     */
    private long[][] scriptProgress;
    /**
     * One flag per sub-animation, reallocated whenever the sub-animation list changes.
     */
    private boolean[] childDone;
    private long elapsed = 0;
    /**
     * Set by every change to scripts or actors so that onStart reallocates scriptProgress at the
     * new size.
     */
    private boolean tablesDirty = true;

    /**
     * Create a new animation.
     *
     * @param resourceName The resource name of the animation.
     */
    public Animation(final String resourceName) {
        super(resourceName);
        display = Display.getInstance();
    }

    /**
     * Retrieve a previously created animation from its resource name.
     *
     * @param resourceName The resource name of the animation.
     * @return The Animation instance registered under the resource name.
     */
    public static Animation find(final String resourceName) {
        // Throws ClassCastException if the resource registered under this name is not an
        // Animation.
        return (Animation)Resource.getResource(resourceName);
    }

    /**
     * Passes the stop notification on to all sub-animations.
     */
    protected final void onStop() {
        Iterator iter = subAnimations.iterator();
        while (iter.hasNext()) {
            Animation child = (Animation)iter.next();
            child.onStop();
        }
    }

    /**
     * Resets the progress of all scripts and restarts all sub-animations.
     *
     * @throws RuntimeException if animation includes no actors and no
     *         sub-animations.
     */
    protected final void onStart() {
        // Scripts alone are not enough; at least one actor or sub-animation is required.
        if ((subAnimations.size() == 0) && (actors.size() == 0)) {
            throw new RuntimeException("Animation does nothing.");
        }
        
        // rebuild the progress table after scripts or actors changed
        if (tablesDirty) {
            scriptProgress = new long[scripts.size()][];
            for (int i = 0; i < scriptProgress.length; i++) {
                scriptProgress[i] = new long[actors.size()];
            }
            tablesDirty = false;
        }

        // Progress is zeroed on every start, so a restarted animation replays all scripts from the
        // beginning.
        for (int i = 0; i < scriptProgress.length; i++) {
            for (int j = 0; j < scriptProgress[i].length; j++) {
                scriptProgress[i][j] = 0L;
            }
        }

        elapsed = 0;

        // childDone stays null until a sub-animation is added or actors are removed; with no
        // sub-animations this loop never touches it.
        for (int i = 0; i < subAnimations.size(); i++) {
            childDone[i] = false;
            ((Animation)subAnimations.get(i)).onStart();
        }
    }

    /**
     * Internal method to advance the animation and actors.
     *
     * @param incr time in milliseconds by which to advance the animation.
     * @param animatingBuffer The display the animation is rendered into.
     * @return true if the animation is still progressing, false otherwise.
     */
    private boolean advance(final long incr, final Display animatingBuffer) {
        boolean complete = true;
        boolean forceCompletion = false;
        // elapsed counts from the last onStart and decides which scripts have reached their start
        // time.
        elapsed = (incr == Long.MAX_VALUE) ? Long.MAX_VALUE : elapsed + incr;

        synchronized (LOCK) {
            if (forceStopFlag == 1) {
                forceCompletion = true;
            } 
        }

        // A forced stop passes Long.MAX_VALUE as the step; TimedScript treats the resulting
        // overflow as full progress.
        long stepSize = incr;
        if (forceCompletion) {
            stepSize = Long.MAX_VALUE;
        }

        boolean bufferPaused = false;
        // The buffer is paused only when no repaint is needed and it is active.
        if (!repaintNeeded && animatingBuffer.isActive()) {
            animatingBuffer.pause();
            bufferPaused = true;
        }

        // Every actor runs every script; scriptIndex and actorIndex address scriptProgress.
        Iterator actorIter = actors.iterator();
        Iterator classIter = actorClasses.iterator();
        int actorIndex = 0;
        while (actorIter.hasNext()) {
            Object actor = actorIter.next();
            Class aClass = (Class) classIter.next();

            Iterator scriptIter = scripts.iterator();
            Iterator startIter =  scriptStartTimes.iterator();

            int scriptIndex = 0;
            while (scriptIter.hasNext() && startIter.hasNext()) {
                ValueCallback script = (ValueCallback) scriptIter.next();
                Long start =  (Long) startIter.next();
                if (elapsed >= start.longValue()) {
                    // A finished script is skipped and does not affect complete.
                    if (scriptProgress[scriptIndex][actorIndex] == Long.MIN_VALUE) {
                        scriptIndex++;
                        continue;
                    }
                    
                    try {
                        if (stepSize == Long.MAX_VALUE) {
                            scriptProgress[scriptIndex][actorIndex] = script.advance(scriptProgress[scriptIndex][actorIndex],
                                                                         stepSize, actor, aClass, animatingBuffer);

                        } else {
                            // A script whose start falls inside this step only gets the time since
                            // its start. Example: start 100, elapsed moves from 90 to 120 with
                            // step 30, so the script advances by 20.
                            long timing = elapsed - start.longValue();
                            scriptProgress[scriptIndex][actorIndex] = script.advance(scriptProgress[scriptIndex][actorIndex],
                                    (stepSize < timing) ? stepSize : timing, actor, aClass, animatingBuffer);
                        }
                    } catch (Throwable ex) {
                        // A throwing script keeps its previous progress and the loop goes on with
                        // the next script; the Throwable is kept in error.
                        error = ex;
                    }
                } else {
                    // A script still waiting for its start time keeps the animation running.
                    complete = false;
                }
                if (scriptProgress[scriptIndex][actorIndex] != Long.MIN_VALUE) {
                    complete = false;
                }

                scriptIndex++;
            }       
            
            actorIndex++;   
        }

        // advance all sub-animations as well
        for (int i = 0; i < subAnimations.size(); i++) {
            // A finished sub-animation is not advanced again until onStart clears its flag.
            if (!childDone[i]) {
                Animation child = (Animation)subAnimations.get(i);

                // Children get the same step, including Long.MAX_VALUE on a forced stop.
                if (child.advance(stepSize, animatingBuffer)) {
                    // if any other sub-animation is still going, so are we
                    complete = false;
                } else {
                    childDone[i] = true;
                }
            }
        }

        // Only the animation that paused the buffer resumes it.
        if (bufferPaused) {
            animatingBuffer.resume();
        }

        // A forced stop always ends the animation, even if some scripts have not reached their
        // end.
        if ((forceCompletion) || (complete)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Update the state of the Animation
     *
     * @param incr time in milliseconds by which to advance the animation.
     * @return true if the animation is still progressing, false otherwise.
     */
    @Override
	public final boolean updateFrame(final long incr) {
        // Renders into the Display captured at construction.
        return advance(incr, display);
    }

    /**
     * Stop execution of the Animation.
     *
     * @param interrupt not used.
     *
     * @return true if the animation was not running or has been stopped,
     * false otherwise.
     */
    public final boolean stop(final boolean interrupt) {
        // running is checked and cleared under this object's monitor, so only the first caller
        // goes on to awaitStop; later callers return true.
        synchronized (this) {
            if (!running) {
                return true;
            } else {
                running = false;
            }
        }

        if (awaitStop()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Request the animation to stop.
     *
     */


    public final synchronized void requestStop() {
        // Only sets the flag; it neither changes running nor waits.
        stopRequested = true;
    }

    
    /**
     * Determine if the animation is currently running.
     * @return true if the animation is running, false otherwise.
     */

    public final boolean isRunning() {
        return running;
    }

    /**
     * Add a ValueCallback script to the animation.
     *
     * @param script The ValueCallback script to add to the animation.
     *
     * @throws RuntimeException if the animation is currently running
     */

    public final synchronized void addScript(final ValueCallback script) {
        // Scripts, actors and sub-animations can only change while stopped, because advance
        // iterates these lists.
        if (running) {
            throw new RuntimeException("Cannot addScript while "
                    + "Animation is running. ");
        }

        scripts.add(script);
        // Every script added here starts at time 0.
        scriptStartTimes.add(new Long(0));
        tablesDirty = true;
    }

    /**
     * Remove all ValueCallback scripts from the animation.
     *
     * @throws RuntimeException if the animation is currently running
     */

    public final synchronized void clearScripts() {
        if (running) {
            throw new RuntimeException("Cannot clearScripts while "
                    + "Animation is running. ");
        }
        scripts.clear();
        scriptStartTimes.clear();
        tablesDirty = true;
    }

    /**
     * Add an actor to the effects of the animation.
     *
     * @param actor The actor the script acts on.
     *
     * @throws RuntimeException if the animation is currently running
     */

    public final synchronized void addActor(final SceneElement actor) {
        if (running) {
            throw new RuntimeException("Cannot addActor while "
                    + "Animation is running. ");
        }
        // A duplicate actor is ignored, but the table is still marked for rebuild.
        if (!actors.contains(actor)) {
            actors.add(actor);
            // The recorded class decides which branch a script such as ScaleScript takes for this
            // actor.
            actorClasses.add(SceneElement.class);
        }
        tablesDirty = true;
    }

    /**
     * Add a Displayable actor to the animation.
     *
     * @param actor The actor the scripts act on.
     * @throws RuntimeException if the animation is currently running
     */
    public final synchronized void addDisplayableActor(Displayable actor) {
    	if (running) {
            throw new RuntimeException("Cannot addActor while "
                    + "Animation is running. ");
        }

        if (!actors.contains(actor)) {
            actors.add(actor);
            actorClasses.add(Displayable.class);
        }
        tablesDirty = true;
    }

    /**
     * Add a sub-animation that is advanced together with this animation.
     *
     * @param child The sub-animation to apply.
     *
     * @throws RuntimeException if the animation is currently running
     */

    public final synchronized void addSubAnimation(final Animation child) {
        if (running) {
            throw new RuntimeException("Cannot addActor while "
                    + "Animation is running. ");
        }
        if (!subAnimations.contains(child)) {
            subAnimations.add(child);
            // Reallocating resets every done flag to false.
            childDone = new boolean[subAnimations.size()];
        }
        tablesDirty = true;
    }

    /**
     * Remove all actors references from the animation.
     *
     * @throws RuntimeException if the animation is currently running
     */

    public final synchronized void removeAllActors() {
        if (running) {
            throw new RuntimeException("Cannot removeAllActors while "
                    + "Animation is running. ");
        }
        actors.clear();
        actorClasses.clear();
        // Sub-animations are cleared too, leaving childDone empty.
        subAnimations.clear();
        childDone = new boolean[subAnimations.size()];
        tablesDirty = true;
    }

    /**
     * Blocking, single threaded method to run the Animation.
     *
     * @param focus Actor to target for the animation
     */

    public final void runSingle(final SceneElement focus) {
        // Replaces all actors and sub-animations with focus, then runs on the calling thread;
        // throws if already running.
        removeAllActors();
        this.addActor(focus);
        run();
    }

    /**
     * nonblocking method to run the Animation.
     *
     * @param focus Actor to target for the animation
     */

    public final Thread startSingle(final SceneElement focus) {
        // Same replacement as runSingle, then runs on a new thread that is returned already
        // started.
        removeAllActors();
        this.addActor(focus);
        Thread animtionThread; 
        animtionThread = new Thread(this);
        animtionThread.start();
        return animtionThread;
    }

    /**
     * Displayable counterpart of startSingle.
     */
    public final Thread startSingleDisplayable(Displayable c) {
    	removeAllActors();
    	addDisplayableActor(c);
    	Thread animThread = new Thread(this);
    	animThread.start();
    	return animThread;
    }
}
