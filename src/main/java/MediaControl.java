/**
 * The MediaControl interface is used as a set of basic playback
 * interactions.
 */
public interface MediaControl {
    
    /**
     * Stop the current media stream.
     */
    public void stop();
    
    /**
     * Start/resume the current media stream.
     */
    public void play();
    
    /**
     * Set the media location according to the given parameter.
     * @param time 
     */
    public void seek(int time);
}
