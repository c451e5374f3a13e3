public interface Worker extends ItemSource
{
    /**
     * May block; callers must handle InterruptedException.
     */
    void pause(int markId) throws InterruptedException;
    int getState();
    void setListener(BlurayControls controller);
    
    int getCount();
}
