/**
 * An ItemSource that skips to a mark and waits, reporting playlist and title numbers.
 */
public interface Worker extends ItemSource
{
    void skipAndWait(int markId) throws InterruptedException;
    int getPlaylistId();
    void setControls(BlurayControls controller);
    
    int getTitleNumber();
}
