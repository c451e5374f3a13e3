/*
 * Lays out and draws markup text as wrapped rows of bitmap-font runs. applyText, setWidth,
 * setAlignment, setLineSpacing and renderOffscreen rebuild the line records through buildLines,
 * which wraps the source in a paragraph tag if needed, parses it into styled runs, and lets
 * wrapLines and wrapText cut each run into records that either end a row or continue it. drawLines
 * walks those records, moving the graphics origin with translateLine for each one. draw either
 * calls it directly or caches its output in an offscreen image until needsRedraw is set again, and
 * getBounds and rowWidth read the same records.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * A view component that lays out and draws wrapped, styled text parsed
 * from paragraph markup.
 */
public final class HtmlTextView extends DisplayableNode
{
    /** The raw text associated with this view.         */
    private StringValue source;
    
    /** The text alignment configured for this view. */
    private int alignment = 0;
    
    /**
     * Positive values indent only the first entry, negative values indent every other entry by the
     * magnitude; see indentFor.
     */
    private int indent = 0;
    
    /** The width of this view in pixels.                 */
    private int width = -1;
    
    /** The height of this view in pixels.                */
    private int height = 0;
    
    /** The color value for this text.                    */
    private Color color = Color.cyan;
    
    private boolean wrapping = false;
    
    /**
     * Default font for runs whose parsed element carries no font of its own; applyText also
     * measures the automatic width with it.
     */
    private BitmapFont baseStyle;
    
    /**
     * Records built by buildLines; null until the first rebuild, and while null drawLines draws
     * nothing and getBounds is empty.
     */
    private ArrayList lines;
    
    private BRectangle bounds;
    /**
     * While true, applyText resets the width to the whole text's width in the base font; setWidth
     * turns it off for good.
     */
    private boolean autoSize = true;
    
    private boolean offscreen = false;
    private Image offscreenImage = null;
    /**
     * Set by every content change; only the offscreen path reads it, redrawing the cached image
     * once and then clearing it.
     */
    private boolean needsRedraw = true;
    
    /**
     * Once set, lineSpacing overrides each font's own spacing for records built afterwards.
     */
    private boolean hasLineSpacing = false;
    private int lineSpacing = 0;
    
    private ScaledGraphics offscreenGraphics;
    
    /**
     * Constructs a new view with the specified name.
     * @param resourceName the name of the resource.
     */
    public HtmlTextView(String resourceName, String style) throws IllegalArgumentException
    {
        this(resourceName, style, 1);
    }
    
    /**
     * Constructs a new view with the specified name.
     * @param resourceName the name of the resource.
     */
    public HtmlTextView(String resourceName, String style, int translationMode) throws IllegalArgumentException
    {
        super(resourceName);
        baseStyle = (BitmapFont)Resource.getResource(style);
        // Modes 0, 1 and 2 pick the kind of text holder; any other value leaves source null, so
        // buildLines returns null and renderOffscreen returns early.
        switch (translationMode)
        {
            case 0:
                source = new TextHolder("");
                break;
            case 2:
                source = new StringValue("");
                break;
            case 1:
                source = new LocalizedString("");
                break;
        }
    }
    
    /**
     * Each record holds its text as the name, the break flag as active, and the spacing below it
     * as the index. Once setLineSpacing has run, that value replaces the font spacing for
     * every line.
     */
    private XmlDocument createLine(ArrayList list, StringBuffer text, BitmapFont style, boolean startNew)
    {
        XmlDocument line = new XmlDocument(style);
        line.setName(text.toString());
        line.setActive(startNew);
        line.setIndex(hasLineSpacing ? lineSpacing : style.getSpacing());
        list.add(line);
        return line;
    }
    
    private void notifyListeners(ArrayList dirty)
    {
        // Each observer lays out its children and can add regions to the shared dirty list.
        for (Iterator i = observers.iterator(); i.hasNext();)
        {
            SceneElement next = (SceneElement)i.next();
            next.layoutChildren(dirty);
        }
    }
    
    /**
     * Splits the parsed elements into lines no wider than this view.
     */
    private ArrayList wrapLines(ArrayList elements)
    {
        ArrayList list = new ArrayList();
        StringBuffer line = new StringBuffer();
        int lineHeight = 0;
        int maxBaseline = 0;
        Stack paragraph = new Stack();
        int paragraphIndex = 0;
        for (Iterator i = elements.iterator(); i.hasNext();)
        {
            XmlDocument e = (XmlDocument)i.next();
            BitmapFont style = baseStyle;
            if (e.getSource() != null)
            {
                style = e.getSource();
            }
            String text = e.getName();
            // A blank run adds an empty row-ending record; it gets its row height and baseline
            // together with the next text run's records, since paragraph is cleared only after a
            // text run.
            if (text == null || text.trim().equals(""))
            {
                paragraph.push(createLine(list, line, style, true));
                continue;
            }
            // lineHeight is reset to 0 after each run, so a font reporting zero height leaves this
            // run's row height at 0.
            if (style.getHeight() > 0)
            {
                lineHeight = style.getHeight();
            }
            if (style.getBaseline() > maxBaseline)
            {
                maxBaseline = style.getBaseline();
            }
            int shiftAmount = indentFor(paragraphIndex);
            paragraphIndex++;
            wrapText(list, line, style, text, shiftAmount, paragraph);
            // Each run starts from a fresh buffer, so text never carries over into the next run's
            // records.
            line = new StringBuffer();
            // maxBaseline is not reset between runs, so it is the largest font baseline seen so far.
            applyOffsets(lineHeight, maxBaseline, paragraph.iterator());
            paragraph.clear();
            lineHeight = 0;
        }
        return list;
    }
    
    private int wrapText(ArrayList list, StringBuffer line, BitmapFont style, String text, int shift, Stack paragraph)
    {
        // The indent shift counts only against the first row of the run; after a break the width
        // starts again at 0.
        int currentWidth = shift;
        char c, previous;
        for (int i = 0; i < text.length(); i++)
        {
            c = text.charAt(i);
            if (c == '\n' ||
                    currentWidth + style.getStringWidth(String.valueOf(c)) > width)
            {
                if (c != '\n')
                {
                    int overflowIndex = i;
                    StringBuffer temp = new StringBuffer(line.toString());
                    // Backs up to the last whitespace and drops it; "ab cd" overflowing at d gives
                    // "ab", and the loop resumes at c.
                    while (!Character.isWhitespace(text.charAt(i)) && line.length() != 0)
                    {
                        line.deleteCharAt(line.length() - 1);
                        i--;
                    }
                    // A word with no earlier whitespace in the row is restored whole and broken at
                    // the overflowing character, which then starts the next row.
                    if (line.length() == 0)
                    {
                        line = temp;
                        i = overflowIndex - 1;
                    }
                }
                paragraph.push(createLine(list, line, style, true));
                currentWidth = 0;
                line = new StringBuffer();
            }
            else
            {
                line.append(c);
                if (i > 0)
                {
                    previous = text.charAt(i - 1);
                    currentWidth += style.getKerning(previous, c);
                }
                currentWidth += style.getStringWidth(String.valueOf(c));
            }
        }
        // The trailing piece does not end its row, so the next run is drawn right after it on the
        // same row.
        paragraph.push(createLine(list, line, style, false));
        return currentWidth;
    }
    
    private int indentFor(int index)
    {
        // With indent 20, entry 0 gets 20 and the rest 0; with indent -20, entry 0 gets 0 and the
        // rest 20.
        int shift = 0;
        if (indent > 0 && index == 0)
        {
            shift = indent;
        }
        else if (indent < 0 && index != 0)
        {
            shift = -indent;
        }
        return shift;
    }
    
    public final void setText(String text)
    {
        needsRedraw = true;
        Display display = Display.getInstance();
        display.beginFrame();
        ArrayList regions = new ArrayList();
        // Collecting regions before and after applyText gathers both the old and the new layout
        // for one repaint.
        notifyListeners(regions);
        applyText(text);
        notifyListeners(regions);
        display.repaintRegions(regions);
        display.endFrame();
    }
    
    public final void draw(ScaledGraphics graphics)
    {
        if (scaleX == 0 || scaleY == 0)
        {
            return;
        }
        double x = positionX;
        double y = positionY;
        graphics.translateScaled(x, y);
        double scaleRatioX = graphics.getScaleX();
        double scaleRatioY = graphics.getScaleY();
        // The view's scale multiplies the caller's; translation, scale, clip and alpha are
        // restored at the end in reverse order.
        graphics.setScale(scaleRatioX * scaleX, scaleRatioY * scaleY);
        
        Rectangle originalClip = null;
        if (crop != null)
        {
            originalClip = graphics.getClipBounds();
            Rectangle cropRegion = crop.toRectangle();
            if (originalClip != null)
            {
                // The crop region is cut down to any clip already set, so the view stays inside
                // both.
                Rectangle newClip = cropRegion.intersection(originalClip);
                if (newClip == null)
                {
                    graphics.translateScaled(-x, -y);
                    return;
                }
                graphics.setClipRect(newClip);
            }
            else
            {
                graphics.setClipRect(cropRegion);
            }
        }
        float oldAlpha = graphics.getAlpha();
        graphics.setAlpha(oldAlpha * alpha);
        if (!offscreen)
        {
            drawLines(graphics);
        }
        else
        {
            // The cached image is redrawn only after a content change; otherwise the last
            // rendering is reused at the width and height fixed in renderOffscreen.
            if (needsRedraw)
            {
                offscreenGraphics.clearRect(0, 0, width, height);
                drawLines(offscreenGraphics);
                needsRedraw = false;
            }
            graphics.drawImage(offscreenImage, 0, 0,
                    width, height, 0, 0, width, height, null);
        }
        graphics.setAlpha(oldAlpha);
        if (crop != null)
        {
            graphics.setClipRect(originalClip);
        }
        graphics.setScale(scaleRatioX, scaleRatioY);
        graphics.translateScaled(-x, -y);
    }
    
    public final BRectangle getBounds()
    {
        if (lines == null)
        {
            return new BRectangle(0.0, 0.0);
        }
        double height = 0;
        for (Iterator i = lines.iterator(); i.hasNext();)
        {
            XmlDocument line = (XmlDocument)i.next();
            // Only a segment that ends its row, or the last one, adds a row.
            if (line.isActive() || !i.hasNext())
            {
                // Each row costs its font height plus the spacing stored in the index; rows of
                // height 16 and spacing 4 give 60 for three rows.
                height += line.getSource().getHeight() + line.getIndex();
            }
        }
        bounds = new BRectangle(width, height);
        return bounds;
    }
    
    private ArrayList buildLines()
    {
        if (source == null)
        {
            return null;
        }
        FontHandler handler = new FontHandler();
        try
        {
            String value = source.getValue();
            String trim = value.trim();
            // Text without a leading "<p" gets "<p>" and text without a closing "</p>" gets one;
            // "Hello" becomes "<p>Hello</p>", while "<p class=x>Hi" keeps its own tag.
            if (trim.length() < 2 || !trim.substring(0, 2).equals("<p"))
            {
                trim = "<p>" + trim;
            }
            if (!trim.endsWith("</p>"))
            {
                trim += "</p>";
            }
            Definition.parse(handler, new BufferedReader(new StringReader(trim)));
        }
        catch (Exception e)
        {
            // A parse error is printed and whatever elements the handler holds are still laid out.
            e.printStackTrace();
        }
        return wrapLines(handler.getElements());
    }
    
    private void drawLines(ScaledGraphics graphics)
    {
        int horizontal = 0;
        int vertical = 0;
        int paragraphIndex = 0;
        // Nothing is drawn before the lines are built.
        if (lines == null)
        {
            return;
        }
        for (Iterator i = lines.iterator(); i.hasNext();)
        {
            XmlDocument line = (XmlDocument)i.next();
            // The indent shifts the whole row once, not each segment on it.
            int indentValue = indentFor(paragraphIndex);
            translateLine(graphics, (short)1, horizontal + indentValue, vertical, line);
            if (alignment == 3)
            {
                // Justify: the gap left in the row is spread over its spaces, or over all
                // characters when there are none; width 200, text width 150 and 5 spaces give a
                // space width of 10.
                int spaceCount = 0;
                BitmapFont style = line.getSource();
                int actualWidth = style.getStringWidth(line.getName());
                double availWidth = width - actualWidth;
                StringTokenizer tokenizer = new StringTokenizer(line.getName(), " ", true);
                while (tokenizer.hasMoreTokens())
                {
                    String token = tokenizer.nextToken();
                    if (token.equals(" "))
                    {
                        spaceCount++;
                    }
                }
                double spaceWidth = 0;
                if (spaceCount == 0)
                {
                    spaceWidth = availWidth / line.getName().length();
                }
                else
                {
                    spaceWidth = availWidth / spaceCount;
                }
                line.getSource().setSpaceWidth(spaceWidth);
            }
            int stringWidth = line.getSource().drawString(graphics, line.getName());
            // Resetting the space width keeps later segments drawn with this font from inheriting
            // the justified value.
            line.getSource().setSpaceWidth(0.0);
            // Undoing the translation with -1 returns the origin to the row start for the next
            // record.
            translateLine(graphics, (short)-1, horizontal + indentValue, vertical, line);
            if (line.isActive())
            {
                // A row-ending record moves down by the run's row height plus spacing and back to
                // the left edge; a continuing one moves right by its drawn width.
                vertical += line.getPosition() + line.getIndex();
                horizontal = 0;
                paragraphIndex++;
            }
            else
            {
                horizontal += stringWidth;
            }
        }
    }
    
    private static void applyOffsets(int lineHeight, int maxBaseline, Iterator i)
    {
        while (i.hasNext())
        {
            XmlDocument line = (XmlDocument)i.next();
            // Every record of a run gets the same row height and the baseline to align to.
            line.setPosition(lineHeight);
            line.setCount(maxBaseline);
        }
    }
    
    public final void setAlignment(int alignment)
    {
        needsRedraw = true;
        this.alignment = alignment;
        lines = buildLines();
    }
    
    public final void renderOffscreen(int width, int height)
    {
        // Runs only once: a second call, or one made before source and base font exist, does
        // nothing.
        if (source == null || baseStyle == null || offscreenImage != null)
        {
            return;
        }
        offscreen = true;
        this.width = width;
        this.height = height;
        lines = buildLines();
        offscreenImage = ImageLoader.getInstance().createBuffer(
                width, height);
        offscreenGraphics = new ScaledGraphics((Graphics2D)
                offscreenImage.getGraphics());
    }
    
    public final void setWidth(int width)
    {
        this.width = width;
        autoSize = false;
        lines = buildLines();
    }
    
    public final void applyText(String text)
    {
        source.setValue(text);
        needsRedraw = true;
        if (autoSize)
        {
            width = baseStyle.getStringWidth(source.getValue());
        }
        lines = buildLines();
    }
    
    private void translateLine(Graphics graphics, short direction,
            double horizontal, double vertical, XmlDocument line)
    {
        BitmapFont style = line.getSource();
        // 0 keeps the origin, 1 centers with integer halving, 2 right-aligns, 3 keeps the origin
        // for justified drawing. Centering and right-aligning move the whole row the line is on.
        switch (alignment)
        {
            case 0:
                graphics.translate((int)horizontal * direction,
                        (int)vertical * direction);
                break;
            case 1:
                // Centering uses the row's total width, so every segment of a row shifts by the
                // same amount; width 200 and row width 151 shift by 24.
                horizontal += (width - rowWidth(line)) / 2;
                graphics.translate((int)horizontal * direction,
                        (int)vertical * direction);
                break;
            case 2:
                horizontal += width - rowWidth(line);
                graphics.translate((int)horizontal * direction,
                        (int)vertical * direction);
                break;
            case 3:
                graphics.translate((int)horizontal * direction,
                        (int)vertical * direction);
                break;
        }
        // The origin then drops by the row baseline minus this font's baseline, lining up runs in
        // different fonts; with 12 and 9 it drops 3.
        vertical = line.getCount();
        vertical -= style.getBaseline();
        graphics.translate(0, (int)vertical * direction);
    }
    
    /**
     * The width of the row that holds the line: its segments from the one after the previous row
     * break up to the segment that ends the row.
     */
    private int rowWidth(XmlDocument line)
    {
        // Example: segments A (30, continues), B (40, ends row), C (20, last); for A or B the
        // width is 70, for C it is 20 after the reset at B.
        int rowWidth = 0;
        boolean found = false;
        for (Iterator i = lines.iterator(); i.hasNext();)
        {
            XmlDocument segment = (XmlDocument)i.next();
            rowWidth += segment.getSource().getStringWidth(segment.getName());
            found = found || segment == line;
            if (segment.isActive())
            {
                if (found)
                {
                    break;
                }
                rowWidth = 0;
            }
        }
        return rowWidth;
    }
    
    public final void setIndent(int indent)
    {
        // Drawing picks up the new indent at once, but wrapping uses it only at the next rebuild.
        this.indent = indent;
    }
    
    public final void setLineSpacing(int spacing)
    {
        lineSpacing = spacing;
        hasLineSpacing = true;
        // Spacing is copied into each record when it is created, so the records are rebuilt.
        lines = buildLines();
    }
    
}
