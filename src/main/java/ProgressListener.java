/**
 * Told of the image loading progress by ImageLoader.
 */
public interface ProgressListener
{
    /**
     * Receives the current loading progress.
     */
    void setProgress(float progress);
    
}
