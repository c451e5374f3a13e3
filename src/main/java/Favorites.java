/*
 * Keeps, per gallery, the image indices the user marked as favorites and persists them to a text
 * file under the persistent root. loadFavorites reads one line per gallery, in gallery index
 * order, into the shared favorites list and flags each listed image of an ImageGallery.
 * updateFavoriteStatus then edits that list in place, inserting new indices at their ascending
 * position and marking removed ones with -1. It then rewrites the whole file through
 * saveFavorites, which drops the -1 holes.
 */
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class Favorites
{

    /**
     * Entry i is an int[] for the gallery with index i; -1 marks a freed slot that a later
     * favorite can reuse, and an empty array stands for a gallery with none.
     */
    private static ArrayList favorites = new ArrayList();
    /**
     * Default file name, replaced by the properties.favorite-file setting when loadFavorites runs.
     */
    private static String favoriteFileName = "favorite.sav";

    /** Loads the favorites file, filling the favorites list
     * with the indices of the favorited images of each gallery.
     */
    public static boolean loadFavorites()
    {
	FileInputStream inStream;
	BufferedInputStream bufferStream;
	InputStreamReader inReader;
	LineNumberReader favReader;

        XmlProperties config = MenuSettings.getConfig();
        if (config.hasProperty("properties.favorite-file"))
        {
            favoriteFileName = config.getProperty("properties.favorite-file");
        }  
       
        // The name is appended directly to the persistent root, so any separator has to be part of
        // the root already.
        File inFile = new File(MenuSettings.getPersistentRoot() + favoriteFileName);
        try
        {
            inStream = new FileInputStream(inFile);
        }
        catch (FileNotFoundException ex)
        {
            Logger.log("GalleryManager.loadFavorites: File not found: " + MenuSettings.getPersistentRoot() + favoriteFileName);
            return false;
        }

        bufferStream = new BufferedInputStream(inStream);
        inReader = new InputStreamReader(bufferStream);
        favReader = new LineNumberReader(inReader);

        try
        {
            int lineCount = 0;

            for (String curLine = favReader.readLine(); curLine != null; curLine = favReader.readLine())
            {
                GalleryBase gallery = GalleryBase.getGalleryByIndex(lineCount);
                /*favorite.sav is saved such that each line contains the
                 * favorites for a gallery.
                 * Each line can contain multiple favorites
                 * separated by a comma
                 */
                if (curLine.length() > 0)
                {
                    ArrayList numbers = StringValue.split(curLine,",");
                    int[] imgNum = new int[numbers.size()];
                    for (int i = 0; i < imgNum.length; i++)
                    {
                        try
                        {
                            // An entry that is not a number is kept as -1, the same value used for
                            // freed slots, so it is neither flagged nor written back.
                            imgNum[i] = Integer.parseInt((String)numbers.get(i));
                        }
                        catch (NumberFormatException ex)
                        {
                            Logger.log("loadFavorites(line:" + lineCount + " item:" + i + "): " + ex);
                            imgNum[i] = -1;
                        }
                        // Only image galleries get their elements flagged; the indices are still
                        // stored for every gallery type.
                        if (gallery instanceof ImageGallery && imgNum[i] != -1)
                        {
                            ImageGallery imageGallery = (ImageGallery)gallery;
                            Element img = imageGallery.getImage(imgNum[i]);
                            img.setFavorite(true, false);
                        }
                    }
                    
                    favorites.add(imgNum);
                }
                else
                {
                    // Empty lines still add an empty array so later lines stay aligned with their
                    // gallery indices.
                    int[] imgNum = new int[0];
                    favorites.add(imgNum);
                }
                lineCount++;
            }
        }
        catch (IOException ex)
        {
            // Read errors return false without logging; entries already read stay in the list.
            return false;
        }
        catch (Exception ex)
        {
            Logger.logThrowable(ex);
            return false;
        }
        finally
        {
            try
            {
                inStream.close();
            }
            catch (IOException ex1)
            {
                Logger.logToChannel("loadFavorites: IOException closing file: " + MenuSettings.getPersistentRoot() + favoriteFileName, 2);
            }
        }


	return true;
    }

    /** Updates the favorites list with the favorite state of the given
     * element and saves the list.
     */
    public static boolean updateFavoriteStatus(Element elem)
    {
        try
        {
            // The gallery comes from the element's parent, and the image number is the element's
            // position within that parent.
            int gallIdx = elem.getParent().getIndex();
            int imgNum = elem.getParent().indexOf(elem);
            if (favorites == null)
            {
                favorites = new ArrayList();
            }
            // Pads with empty arrays up to the gallery index; with 2 entries and gallIdx 4,
            // entries 2, 3 and 4 are added.
            if (favorites.size() <= gallIdx)
            {
                for (int i = favorites.size(); i <= gallIdx; i++)
                {
                    favorites.add(new int[0]);
                }
            }
            int favList[] = (int[])favorites.get(gallIdx);
            // A favorite is inserted; any other element is removed.
            if (elem.isFavorite())
            {
                for (int i=0; i < favList.length; i++)
                {
                    if (favList[i] == imgNum)
                    {
                        // this image has already been previously favorited
                        // so do nothing
                        return true;
                    }
                }
                // find the next empty position in the favorite list
                int sIdx = -1;
                // Only the first -1 slot is used, even when several exist.
                for (int i = 0; i < favList.length; i++)
                {
                    if (favList[i] == -1)
                    {
                        sIdx = i;
                        break;
                    }
                }

                //Favorites are kept in the same order as the images
                //in the gallery.
                if (sIdx == -1)
                {
                    // No free slot: copy into an array one longer, inserting imgNum before the
                    // first larger entry; {2,5,9} with 6 becomes {2,5,6,9}, and with 12 the value
                    // lands at the end once oldsIdx passes the old length.
                    int newFavList[] = new int[favList.length + 1];
                    boolean pending = true;
                    int oldsIdx = 0;
                    for (int i = 0;i < newFavList.length; i++)
                    {
                        if (pending && (oldsIdx >= favList.length || favList[oldsIdx] > imgNum))
                        {
                            newFavList[i] = imgNum;
                            pending = false;
                        }
                        else
                        {
                            newFavList[i] = favList[oldsIdx];
                            oldsIdx++;
                        }
                    }
                    // The new array replaces the old one at the same index, so the other galleries
                    // keep their positions.
                    favorites.remove(gallIdx);
                    favorites.add(gallIdx, newFavList);
                }
                else
                { //sIdx != -1
                 //reuse the empty slot, shifting entries from the neighbouring side
                    int shiftDirection = 0;
                    // A slot at the start or with a smaller left neighbour moves right; otherwise
                    // the left neighbour is at least imgNum and the slot moves left, so one of the
                    // two directions is always chosen.
                    if (sIdx == 0 || favList[sIdx-1] < imgNum)
                    {
                        shiftDirection = 1;
                    }
                    else if (sIdx > 0 && favList[sIdx -1] >= imgNum)
                    {
                        shiftDirection = -1;
                    }
                    if (shiftDirection == 1)
                    {
                        // Pulls smaller right-hand entries one step left; {3,-1,4,8} with 7 moves
                        // 4 into the slot, stops at 8, and yields {3,4,7,8}.
                        while (sIdx < favList.length -1 && favList[sIdx + 1] < imgNum)
                        {
                            favList[sIdx] = favList[sIdx + 1];
                            sIdx++;
                        }
                    }
                    else
                    {
                        // Pushes larger left-hand entries one step right; {2,9,-1} with 5 moves 9
                        // into the slot and yields {2,5,9}.
                        while (sIdx > 0 && favList[sIdx - 1] > imgNum)
                        {
                            favList[sIdx] = favList[sIdx - 1];
                            sIdx--;
                        }
                    }
                    favList[sIdx] = imgNum;
                }
            }
            else
            {
                // Remove the image from favorite list
                for (int i=0; i < favList.length; i++)
                {
                    // Every matching entry becomes -1 rather than being removed, so the array
                    // never shrinks here.
                    if (favList[i] == imgNum)
                    {
                        favList[i] = -1;
                    }
                }
            }
            // Each insert or removal is written to the file at once; the return value is the save
            // result.
            return Favorites.saveFavorites();
        }
        catch (Exception ex)
        {
            // Any failure, such as an element with no parent, is logged and reported as false.
            Logger.log("GalleryManager.updateFavoriteStatus " + ex);
        }
        return false;
    }

    private static boolean saveFavorites()
    {
        // An empty list writes nothing, leaving any existing file as it is.
        if (favorites == null || favorites.size() == 0)
        {
            return true;//nothing to save
        }
        File outFile = new File(MenuSettings.getPersistentRoot() + favoriteFileName);
        FileOutputStream outStream;
        try 
        {
            // Opening truncates the existing file, so a save that stops part way leaves only the
            // lines written so far.
            outStream = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException ex)
        {
            Logger.log("saveFavorites: " +  "File not found: " + MenuSettings.getPersistentRoot() + favoriteFileName);
            return false;
        }
        OutputStreamWriter outWriter = new OutputStreamWriter(outStream);

        try
        {
            // Writes one line per gallery in list order, as loadFavorites reads it. Entries below
            // 0 are skipped, so {3,-1,7} is written as "3,7". A gallery with nothing left still
            // writes an empty line.
            for (int i = 0; i < favorites.size(); i++)
            {
                int[] curLine = (int[])favorites.get(i);
                boolean needsComma = false;
                for (int j = 0; j < curLine.length; j++)
                {
                    if (curLine[j] >= 0)
                    {
                        try
                        {
                            if (!needsComma)
                            {
                                outWriter.write(Integer.toString(curLine[j]));
                                needsComma = true;
                            }
                            else
                            {
                                outWriter.write("," +  Integer.toString(curLine[j]));
                            }
                        }
                        catch (IOException ex)
                        {
                            // A failed item is logged and skipped; the rest of the line is still
                            // written.
                            Logger.log("saveFavorites: " + "Error Writing line " + i +  " item " + j);
                        }
                    }
                }
                try
                {
                    outWriter.write('\n');
                }
                catch (IOException ex)
                {
                    Logger.log("saveFavorites: " + "Error Writing line " + i);
                    // A failed line break stops the save with false, though the finally block
                    // still flushes and closes.
                    return false;
                }
            }
        }
        finally
        {
            try
            {
                // Flushing before closing makes text still buffered in the writer reach the file.
                outWriter.flush();
                outStream.close();
            }
            catch (IOException ex)
            {
                Logger.log("saveFavorites: " + "IOException closing file " + MenuSettings.getPersistentRoot() + favoriteFileName);
            }
        }
        return true;
    }

  
}
