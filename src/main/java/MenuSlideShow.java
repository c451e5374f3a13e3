import java.io.File;
import java.util.ArrayList;

import org.bluray.ui.event.HRcEvent;

/**
 * Slideshow menu. A five-slot Navigator drives the selection: 0 left arrow, 1 speed, 2 favorite, 3
 * rating, 4 right arrow. The shared MenuBar handles leaving the menu, and a SlideShowEngine on the
 * main background playlist does the stepping and timed advance.
 */
public final  class MenuSlideShow extends Menu
	implements MediaControl, StateListener, MenuBarListener
{
//...........................................................................
//  Resources

	private Animation openAnim;
	private Animation closeAnim;
	private Animation fadeOutAnim;
	private Animation fadeInAnim;
	private Animation pulseRatingsAnim;
	private Animation selectorBarAnim;
	private Animation selectorBarInAnim;
	private Animation selectorBarOutAnim;
	
	private MultiStateDisplayable speedTexture;
	private MultiStateDisplayable[] speedTextures;
	private MultiStateDisplayable favoriteTexture;
	private MultiStateDisplayable[] favoriteTextures;
	private PlacedElement favoriteIcon = null;
	private PlacedElement searchIcon = null;
	private MultiStateDisplayable ratingsTexture;
	private SceneElement ratingStars;
	private SceneElement ratingStarsIcon;
	private SceneElement ratingStarsIconContainer;
	
	private SceneElement speedItem;
	private SceneElement favoriteItem;
	private SceneElement ratingsItem;
	
	// arrow items
	private SceneElement arrowLeftItem;
	private SceneElement arrowRightItem;
	private Animation arrowActivateAnim;
	private MultiStateDisplayable arrowLeftTexture;
	private MultiStateDisplayable arrowRightTexture;
	
	// state selection bar items
	private SceneElement selectorBar;
	/**
	 * Rating bar geometry used by setRatingsVisible. The drawn width is rating / 10 of barWidth,
	 * offset by barSteps on x.
	 */
	private int barWidth = 150;
	private int barHeight = 40;
	private int barSteps = 6;
	
	private Navigator selector;
	private ShapeGroup slideshowBar;
	
	// state (runtime)
	private boolean isFavorite = false;
	private int rating = 0;
	private ArrayList mediaList = new ArrayList();
	private int currentIndex = 0;
	private Element currentItem = null;
	
	// slideshow thread
	private SlideShowEngine slideTimer = null;
	
	// menu bar stuff
	private MenuBar menuBar;
	
	/**
	 * Indexes speedTextures, so it stays in 0..3. updateSpeed sets it to 0 while the engine is
	 * stopped and to 1..3 from the running delay.
	 */
	private int speedIndex = 0;
	
	private Animation pulseAnim = null;
	
	/**
	 * When set, the next onDown, onSelect, menuBarEnter or menuBarLeave call returns at once
	 * and clears the flag. onUp also clears it.
	 */
	boolean skipNext = false;
	
	// suppresses the selection sound while the navigator is being started
	private boolean activating = false;

	
	//--------------------------------------------------------------
	//  Operation Params (from xml)
	
	private int barY = 0;
	/**
	 * Background width of the selector bar at load. Target widths are divided by it to get a
	 * scale, e.g. an item 75 wide over a base of 150 gives 0.5.
	 */
	private double baseBarWidth = 1.0;



	// remembers which menu we're coming from
	String currentListName = null;


	public MenuSlideShow(String name)
	{
		super(name);
		
		// Runs first because every lookup below uses the same name prefix passed here.
		GuiResourceBuilder.getInstance().buildWithPrefix(
                MenuSettings.getJarPath() + File.separator +
                MenuSettings.getLanguage() + File.separator + "menu" +
				File.separator + "MenuSlideShow.xml", name);
		
		openAnim = Animation.find(name + "animOpen");
		closeAnim = Animation.find(name + "animClose");
		fadeOutAnim = Animation.find(name + "animFadeOut");
		fadeInAnim = Animation.find(name + "animFadeIn");
		
		
		// get resource items
		
		// multiple texture sprites, one per slideshow speed
		
		speedTextures = new MultiStateDisplayable[4];
		// Four speed sprites, one for each speedIndex value 0..3.
		for (int i = 0; i < speedTextures.length; i++)
		{
			speedTextures[i] = (MultiStateDisplayable) Resource.getResource(
				name + "texSpeed" + i);
		}
		speedTexture = (MultiStateDisplayable) Resource.getResource(
            name + "texSpeed");
		
		favoriteTexture = (MultiStateDisplayable) Resource.getResource(
			name + "texFavorite");

		favoriteTextures = new MultiStateDisplayable[2];
		favoriteTextures[0] = (MultiStateDisplayable) Resource.getResource(
			name + "texFavorite_NO");
		favoriteTextures[1] = (MultiStateDisplayable) Resource.getResource(
			name + "texFavorite_YES");
		favoriteIcon = (PlacedElement) Resource.getResource(name + "itemFavoriteIcon");
		searchIcon = (PlacedElement) Resource.getResource(name + "itemSearchIcon");
		
		ratingsTexture = (MultiStateDisplayable) Resource.getResource(
			name + "texRatings");
		ratingStars = (SceneElement) Resource.getResource(
			name + "itemRatingStars");
		ratingStarsIcon = (SceneElement) Resource.getResource(
			name + "itemRatingStarsIcon");
		ratingStarsIconContainer = (SceneElement) Resource.getResource(
			name + "itemRatingStarsIconContainer");

		
		// group selector that takes responsibility for most interactions
		selector = new Navigator(5);
		// With wrapping off, moving past either arrow stops at that arrow.
		selector.setWrapForward(false);
		selector.setWrapBackward(false);
		selector.addListener(this);
		
		
		pulseRatingsAnim = new Animation(name + "animPulseRatings");
		pulseRatingsAnim.addActor(ratingStars);

		speedItem = (SceneElement) Resource.getResource(
			name + "itemSpeed");
		
		favoriteItem = (SceneElement) Resource.getResource(
			name + "itemFavorite");
		ratingsItem = (SceneElement) Resource.getResource(
			name + "itemRatings");
		
		arrowLeftItem = (SceneElement) Resource.getResource(
				name + "itemArrowLeft");
		
		arrowRightItem = (SceneElement) Resource.getResource(
				name + "itemArrowRight");
		
		// arrow state
		arrowLeftTexture  = (MultiStateDisplayable) Resource.getResource(
			name + "texArrowLeft");
		arrowRightTexture = (MultiStateDisplayable) Resource.getResource(
			name + "texArrowRight");
		
		
		// selector bar items
		selectorBar = (SceneElement) Resource.getResource(name + "itemSelectorBar");

		
		Resource.getResource(name + "texSelectorBar");
		
		
		selectorBarAnim = new Animation(name + "animSelectorBar");
		selectorBarAnim.addActor(selectorBar);
		// The bar's y is kept here, and every later move of the bar reuses barY, so it only
		// travels horizontally.
		barY = (int) selectorBar.getY();
		baseBarWidth = (int) selectorBar.getBackground().width;
		
		
		selectorBarInAnim = new Animation(name + "animSelectorBarIn");
		selectorBarInAnim.addActor(selectorBar);
		selectorBarInAnim.addScript(new AlphaTransition(1.0f, 150L));
		
		selectorBarOutAnim = new Animation(name + "animSelectorBarOut");
		selectorBarOutAnim.addActor(selectorBar);
		selectorBarOutAnim.addScript(new AlphaTransition(0.0f, 150L));
		
		arrowActivateAnim = new Animation(name + "animArrowActivate");
		arrowActivateAnim.addScript(new ScaleScript(0.85, 1.0, 100L));
		
		// Pulse for the rating stars: alpha goes from 1.0 to 0.5, then back to 1.0.
		TimedSequence seq = new TimedSequence();
		
		seq.addSegment(new AlphaTransition(1.0f, 0.5f, 750), 750);
		seq.addSegment(new AlphaTransition(0.5f, 1.0f, 750), 1000);
		
		pulseRatingsAnim.addScript(seq);
		
		slideshowBar = (ShapeGroup) Resource.getResource(name + "slideshowBar");
		
		// get main gallery menu bar shape
		menuBar = (MenuBar) Resource.getResource("MenuBar");
		
		// The menu bar group fades out in hideControls and back in through showControls, with the control
		// row that the XML gives both animations.
		fadeOutAnim.addActor(menuBar.getGroup());
		fadeInAnim.addActor(menuBar.getGroup());
		
		// shared pulse animation spec
		pulseAnim = (Animation) Resource.getResource("animPulse");
		
		// slideshow engine on the main background playlist
		
		slideTimer = new SlideShowEngine(BackgroundManager.getMainPlaylist());
		slideTimer.addListener(this);
		// Looping lets next/previous and the timer wrap at the ends of the playlist.
		slideTimer.enableLooping(true);
	}

	
	protected final void onActivate(int action)
	{
		// Tells onRangeChanged to skip the selection sound caused by selector.start(). It is
		// cleared at the end here, or earlier by the first onRangeChanged.
		activating = true;
		
		int index = action;
		
		// Slot 0 is not used as a starting slot and is moved to the speed slot.
		if (index == 0)
		{
			index = 1;
		}
		// With fewer than two items, onOpen disables the arrows and speed, so slots 0 and 1 are
		// raised to favorite (2).
		if (mediaList.size() < 2)
		{
			// not really more than one item? enforce no speed or arrow selection
			if (index < 2)
			{
				index = 2;
			}
		}
		
		// sync relationship between Navigator and selector bar when the slideshow is activated.
		if (index >= 0)
		{
			selector.setCurrentIndex(index);
		}
		selector.start();
		if (slideTimer != null)
		{
			slideTimer.deactivate();
		}
		activating = false;
	}
	
	
	protected final void onClose()
	{
		// Stops the idle timer and the engine before the background is reset, so no slide change
		// lands after close.
		if (idleTimer != null)
		{
			idleTimer.interrupt();
		}
		slideTimer.stopThread();
		
		BackgroundManager.setBackground("BG_MM");
		favoriteIcon.setEnabled(false);
		searchIcon.setVisible(false);
		ratingStarsIcon.setVisible(false);
		ratingStarsIconContainer.setEnabled(false);
		closeAnim.run();
		slideshowBar.setVisible(false);
		
		menuBar.hideItem(5);
		menuBar.hideItem(4);
		// After this, menu bar events no longer reach this menu until the next onOpen.
		menuBar.removeListener(this);
		menuBar.hideCounterOnly();
		menuBar.playSlideUp();
	}
	

	protected final void onOpen(int offset)
	{
		BackgroundManager.clearBackground();
		menuBar.addListener(this);
		mediaList = GalleryManager.getCurrentCollection();
		// A null collection is treated as empty. currentItem is then null, so refreshState keeps
		// the previous rating and favorite values.
		if (mediaList == null)
		{
			// if the collection is null, there is nothing to display
			mediaList = new ArrayList();
		}
		
		if (slideTimer != null)
		{
			slideTimer.setMarks(mediaList);
		}
		// An out-of-range offset falls back to the first item.
		if (offset >= 0 && offset < mediaList.size())
		{
			currentIndex = offset;
		}
		else
		{
			currentIndex = 0;
		}
		currentItem = mediaList.isEmpty() ? null : (Element) mediaList.get(currentIndex);
		// show/hide both optional menu targets depending on source
		
		String sender = currentListName;
		
		// The return-to-list items are offered only above 3 items. This matches the fewer-than-4
		// checks in menuBarEnter.
		if ("MenuImageFlow".equals(sender) && mediaList.size() > 3)
		{
			// check the item count of the MenuImageFlow and enable the slideshow accordingly
			menuBar.hideItem(4);
			menuBar.showItem(5);
		}
		else if ("MenuThumbnails".equals(sender) && mediaList.size() > 3)
		{
			menuBar.hideItem(5);
			menuBar.showItem(4);
		}
		else
		{
			menuBar.hideItem(5);
			menuBar.hideItem(4);
		}
		
		menuBar.playSlideDown();
		menuBar.getCounter().setCurrent(currentIndex);
		menuBar.getCounter().setTotal(mediaList.size());
		menuBar.showCounterOnly();
		
		refreshState(false);
		updateSpeed(false);
		
		// show the search icon only for metadata results
		if ("#metadata#".equals(GalleryManager.getCurrentName()))
		{
			searchIcon.setVisible(true);
		}
		else
		{
			searchIcon.setVisible(false);
		}
		
		// currently runs the selector over one of the items, scaled to fit.
		selectorBar.setPosition(speedItem.getX(), barY);
		selectorBar.setScale(speedItem.getBackground().width / baseBarWidth, 1.0);
		
		selectorBar.setAlpha(1.0f);
		
		if (mediaList.size() < 2)
		{
			// not really more than one item? enforce no speed or arrow selection
			selector.disableIndex(0);
			selector.disableIndex(4);
			arrowLeftItem.setVisible(false);
			arrowRightItem.setVisible(false);
			
			selector.disableIndex(1);
			speedItem.setVisible(false);
			
			selectorBar.setPosition(favoriteItem.getX(), barY);
			selectorBar.setScale(favoriteItem.getBackground().width / baseBarWidth, 1.0);
		}
		else
		{
			selector.enableIndex(0);
			selector.enableIndex(4);
			arrowLeftItem.setVisible(true);
			arrowRightItem.setVisible(true);
			
			selector.enableIndex(1);
			speedItem.setVisible(true);
		}
		
		slideshowBar.setVisible(true);
		
		openAnim.run();
		
		if (slideTimer != null)
		{
			// Resume first, then jump, so playback continues from the item at currentIndex.
			slideTimer.resume();
			slideTimer.jumpToSlide(currentIndex);
		}

		// A new idle timer is made on every open. onClose interrupts it.
		idleTimer = new IdleTimer(this);
		idleTimer.start();
	}
	
	
	//---------------------------------------------------------------------
	//  Event Processing
	//  At this level events are passed to MenuSlideShow through its
	//  Navigator controller
	
	public final void onDown()
	{
		// Turns the current navigator slot into a menu bar item and selects it. In the favorites
		// collection the favorite slot maps to 3. The rating slot takes the first selected of 4,
		// 5, 3, otherwise 6.
		if (skipNext)
		{
			skipNext = false;
			return;
		}
		
		GalleryManager.soundSelect.play();
		int acceptButton = 0;
		selector.stop();
		switch (selector.getCurrentIndex())
		{
			case 0:
				acceptButton = 0;
				break;
			case 1:
				acceptButton = 0;
				break;
			case 2:
				if ("#favorites#".equals(GalleryManager.getCurrentName()))
				{
					acceptButton = 3;
					break;
				}
				acceptButton = 2;
				break;
				
			case 3:
				// picks the first menu bar item that is selected
				if (menuBar.isItemSelected(4))
				{
					acceptButton = 4;
				}
				else if (menuBar.isItemSelected(5))
				{
					acceptButton = 5;
				}
				else if (menuBar.isItemSelected(3))
				{
					acceptButton = 3;
				}
				else
				{
					acceptButton = 6;
				}
				break;
			case 4:
				acceptButton = 7;
				break;
			default:
				acceptButton = 0;
		}
		

		// Runs on its own thread so the fade does not hold up the menu bar selection.
		new Thread(selectorBarOutAnim).start();
		
		menuBar.activate(acceptButton);
	}

	
	public final void onUp()
	{
		skipNext = false;
	}
	
	public final void onLeft()
	{
		// Ignored while help is shown.
		if (paused)
		{
			return;
		}
		
		selector.getSelectIndex();
	}

	public final void onRight()
	{
		if (paused)
		{
			return;
		}
		
		selector.getBackIndex();
		
	} // end onRight()

	
	public final void onSelect()
		{
		// Activates the current slot. The arrows play the press animation and scroll with 424
		// (previous) or 425 (next).
		if (skipNext)
		{
			skipNext = false;
			return;
		}
		
		GalleryManager.soundActivate.play();
		
		switch (selector.getCurrentIndex())
		{
			// previous
			case 0:
				arrowLeftItem.changeScale(0.85, 0.85);
				arrowActivateAnim.runSingle(arrowLeftItem);
				
				onOtherKey(HRcEvent.VK_TRACK_PREV);
				break;

				// next
			case 4:
				arrowRightItem.changeScale(0.85, 0.85);
				arrowActivateAnim.runSingle(arrowRightItem);
				
				onOtherKey(HRcEvent.VK_TRACK_NEXT);
				break;

			case 1:
				// Each press moves one step: stopped, then 5000 ms, then 2500, then 1500, then
				// stopped again. updateSpeed turns the running delay back into speedIndex 1, 2,
				// 3, or 0 when stopped, and speedIndex 3 matches no case, so the engine stays
				// stopped.
				slideTimer.stopThread();
				switch (speedIndex)
				{
					case 0:
						// changes delay, starts thread immediately
						slideTimer.setDelay(5000);
						slideTimer.startThread();
						break;
						
					case 1:
						slideTimer.setDelay(2500);
						slideTimer.startThread();
						break;
						
					case 2:
						slideTimer.setDelay(1500);
						slideTimer.startThread();
						break;
				}
				updateSpeed(true);
				break;

			case 2:
				if (currentItem != null)
				{
					slideTimer.stopThread();
					updateSpeed(true);
					
					// set to opposite
					isFavorite = !isFavorite;
					
					currentItem.setFavorite(isFavorite, true);
					
					setFavoriteState(true);
				}
				break;

			case 3:
				if (currentItem != null)
				{
					slideTimer.stopThread();
					updateSpeed(true);
					
					// Ratings run 0..10, and a press at 10 wraps back to 0.
					rating = (rating + 1) % 11;
					
					setRatingsVisible(true);
					
					currentItem.setRating(rating);
				}
				break;
		}
	} // end onSelect()
	
	public final void onEdgeReached(int index)
	{
		// Both arrows are visible only when the list has at least two items.
		if (arrowLeftItem.isVisible() && arrowRightItem.isVisible())
		{
			onSelect();
		}
	}
	
	public final void onRangeChanged(int oldIndex, int newIndex)
	{
		if (!activating)
		{
			// avoids playing sounds from the startup sequence (selector.start())
			GalleryManager.soundSelect.play();
		}
		else
		{
			activating = false;
		}
		
		resetSlot(oldIndex);
		highlightSlot(newIndex);
	}
	
	/**
	 *	Events sent when animation stops
	 */
	public final void onStarted(int index)
	{
		highlightSlot(index);
	}
	
	public final void onStopped(int index)
	{
		resetSlot(index);
	}
	
	/**
	 * Highlights one slot: the bar tweens over the item, its texture goes to state 1 and pulseAnim
	 * targets it. Arrow slots centre the bar on the arrow by subtracting half its width.
	 */
	private void highlightSlot(int index)
	{
		pulseAnim.stop(false);
		
		switch (index)
		{
			case 0:
				double mx = arrowLeftItem.getBackground().width;
				animateSelectorTo((int) (arrowLeftItem.getX() - mx / 2.0), mx, true);
				arrowLeftTexture.changeState(1);
				pulseAnim.startSingle(arrowLeftItem);
				pulseAnim.begin();
				break;
				
			case 1:
				animateSelectorTo((int) speedItem.getX(),
					speedItem.getBackground().width, true);
				
				// explicitly change state for the current speed texture
				speedTextures[speedIndex].changeState(1);
				
				pulseAnim.startSingleDisplayable(speedTexture);
				pulseAnim.begin();
				break;
			
			case 2:
				animateSelectorTo((int) favoriteItem.getX(),
					favoriteItem.getBackground().width, true);
				favoriteTextures[0].changeState(1);
				favoriteTextures[1].changeState(1);
				pulseAnim.startSingleDisplayable(favoriteTexture);
				pulseAnim.begin();
				break;
					
			case 3:
				animateSelectorTo((int) ratingsItem.getX(),
					ratingsItem.getBackground().width, true);
				ratingsTexture.changeState(1);
				// The rating slot replaces pulseAnim's actors with the stars and the rating
				// texture, then runs it on its own thread.
				pulseAnim.removeAllActors();
				pulseAnim.addActor(ratingStars);
				pulseAnim.addDisplayableActor(ratingsTexture);
				
				(new Thread(pulseAnim)).start();
				pulseAnim.begin();
				break;
				
			case 4:
				double mx2 = arrowRightItem.getBackground().width;
				animateSelectorTo((int) (arrowRightItem.getX() - mx2 / 2.0), mx2, true);
				arrowRightTexture.changeState(1);
				pulseAnim.startSingle(arrowRightItem);
				pulseAnim.begin();
				break;
		}
	}
	
	/**
	 * Reverses highlightSlot for a slot: texture state 0 and rotation 1.0.
	 */
	private void resetSlot(int index)
	{
		pulseAnim.stop(false);

		switch (index)
		{
			case 0:
				arrowLeftItem.changeAlpha(1.0f);
				arrowLeftTexture.changeState(0);
				break;
				
			case 1:
				speedTexture.resetAlpha(1.0f);
				
				// explicitly change state for the current speed texture
				speedTextures[speedIndex].changeState(0);
				break;
				
			case 2:
				favoriteTexture.resetAlpha(1.0f);
				favoriteTextures[0].changeState(0);
				favoriteTextures[1].changeState(0);
				break;
					
			case 3:
				ratingStars.changeAlpha(1.0f);
				ratingsTexture.resetAlpha(1.0f);
				ratingsTexture.changeState(0);
				break;
				
			case 4:
				arrowRightItem.changeAlpha(1.0f);
				arrowRightTexture.changeState(0);
				break;
		}
	}
	
	/**
	 * 150 ms tween to (absoluteX, barY), with scale width / baseBarWidth.
	 */
	private void animateSelectorTo(int absoluteX, double width, boolean b)
	{
		selectorBarAnim.clearScripts();
		
		PositionTween v = new PositionTween(absoluteX, barY, 150);
		
		selectorBarAnim.addScript(v);
		
		ScaleScript s = new ScaleScript(width / baseBarWidth, 150L);
		s.setAxis(1);
		
		selectorBarAnim.addScript(s);
		
		selectorBarAnim.run();
	}
	
	private void setRatingsVisible(boolean animate)
	{
		// For example, rating 7 with barWidth 150 gives w = 105. Rating 0 gives an empty bar.
		float w = rating / 10.0f * barWidth;
		
		// true is the in-use path, which sets the background and toggles the container's enabled
		// state. false sets the border and visibility directly, as on open.
		if (animate)
		{
			ratingStars.changeBorder(
				new BRectangle(barSteps, 0, w, barHeight));
			ratingStarsIcon.changeBorder(
				new BRectangle(barSteps, 0, w, barHeight));
			if (rating > 0 && !ratingStarsIconContainer.isVisible())
			{
				ratingStarsIcon.setVisible(true);
				ratingStarsIconContainer.setEnabled(true);
			}
			else if (rating == 0 && ratingStarsIconContainer.isVisible())
			{
				ratingStarsIcon.setVisible(false);
				ratingStarsIconContainer.setEnabled(false);
			}
		}
		else
		{
			ratingStars.setBorder(
				new BRectangle(barSteps, 0, w, barHeight));
			ratingStarsIcon.setBorder(
				new BRectangle(barSteps, 0, w, barHeight));
			if (rating > 0)
			{
				ratingStarsIconContainer.setVisible(true);
				ratingStarsIcon.setVisible(true);
			}
			else
			{
				ratingStarsIconContainer.setVisible(false);
				ratingStarsIcon.setVisible(false);
			}
		}
	}
	
	
	private void setFavoriteState(boolean animate)
	{
		// true animates the state change. false sets it immediately without animation.
		if (animate)
		{
			favoriteTexture.changeState(isFavorite ? 1 : 0);
			favoriteIcon.setEnabled(isFavorite);
		}
		else
		{
			favoriteTexture.setState(isFavorite ? 1 : 0);
			favoriteIcon.setVisible(isFavorite);
		}
	}
	
	private void refreshState(boolean animate)
	{
		// With no current item, the previous rating and favorite values stay and are only redrawn.
		if (currentItem != null)
		{
			rating = currentItem.getRating();
			isFavorite = currentItem.isFavorite();
		}

		setRatingsVisible(animate);
		setFavoriteState(animate);
	}
	

	/**
	 * 424 steps back and 425 steps forward. Other codes are ignored, and so are lists of fewer
	 * than two items.
	 */
	public final void onOtherKey(int direction)
	{
		switch (direction)
		{
			case HRcEvent.VK_TRACK_PREV:
				if (mediaList.size() < 2)
				{
					return;
				}
				
				if (slideTimer != null)
				{
					GalleryManager.soundSelect.play();
					// Going back stops the timer and leaves it stopped. The sleep blocks the
					// calling thread for 250 ms.
					slideTimer.stopThread();
					slideTimer.prevSlide();
					updateSpeed(true);
					
					// slight delay after changing the slide
					try
					{
						Thread.sleep(250L);
						return;
					}
					catch (Exception e)
					{
					}
					
				}
				break;

			case HRcEvent.VK_TRACK_NEXT:
				if (mediaList.size() < 2)
				{
					return;
				}
				
				if (slideTimer != null)
				{
					// Going forward restarts the timer only if it was running before.
					boolean wasRunning = slideTimer.isRunning();
					if (wasRunning)
					{
						slideTimer.stopThread();
					}

					GalleryManager.soundSelect.play();
					slideTimer.nextSlide();
					
					try
					{
						Thread.sleep(250L);
					}
					catch (Exception e)
					{
					}
					
					if (wasRunning)
					{
						slideTimer.startThread();
					}
				}
				break;
		}
	} // end onOtherKey(int)
	

	private IdleTimer idleTimer = null;
	boolean paused = false;
	

	//----------------------------------------------------------
	//  MenuBar interaction
	
	public final void menuBarEnter(int item)
	{
		// has this delayed enter event been swallowed?
		if (skipNext)
		{
			skipNext = false;
			return;
		}
		switch(item)
		{
			// Closes and returns to the previous menu state.
			case 0:
			{
				// reveal the selector again
				menuBar.focusSelector();
				close(0);
				currentListName = null;
				restoreMenuState(false);
			} break;
			
			case 1:
			{
				// reveal the selector again
				menuBar.focusSelector();
				close(0);
				menuBar.showItem(3);
				menuBar.showItem(2);
				String currentName = GalleryManager.getCurrentName();
				if (currentName.equals("#metadata#"))
				{
					MetadataGroup.restoreFocus();
				}
				else
				{
					Menu metadataMenu = getMenuResource("MenuMetadataListRoot");
					metadataMenu.open(0);
				}
			} break;
			
			case 2:
			{
				menuBar.focusSelector();
				GalleryManager.showFavorites(this);
			} break;
			
			case 3:
			{
				menuBar.focusSelector();
				GalleryManager.showRated(this);
			} break;
						
			case 4:
			case 5:
			{
				// reveal the selector again
				menuBar.focusSelector();
				close(0);
				
				if ("#favorites#".equals(GalleryManager.getCurrentName()))
				{
					// if there aren't enough favorites to pick from,
					// jump back to the parent menu
					
					int favoriteCount = GalleryManager.collectFavorites();
					if (favoriteCount < 4)
					{
						// return the menu state to the parent menu of this one
						restoreMenuState(false);
					}
					else
					{
						ArrayList favList = GalleryManager.getCurrentCollection();
						int perspectiveOffset = 0;
						if (isFavorite)
						{
							// using linear search, find the offset of the current menuslideshow's item and give it to imageflow or thumbnails
							for (int i = 0; i < favList.size(); i++)
							{
								if (currentItem == favList.get(i))
								{
									perspectiveOffset = i;
									break;
								}
							}
						}
						
						Menu leadingMenu = getMenuResource(currentListName);
						
						leadingMenu.open(perspectiveOffset).activate(0);
					}
				}
				else if ("#rated#".equals(GalleryManager.getCurrentName()))
				{
					// same idea as favorites
					int ratedCount = GalleryManager.collectRated();
					if (ratedCount < 4)
					{
						restoreMenuState(false);
					}
					else
					{
						ArrayList list = GalleryManager.getCurrentCollection();
						int perspectiveOffset = 0;
						if (rating > 0)
						{
							// using linear search,
							// find the offset of the current menuslideshow's
							// item and give it to imageflow or thumbnails
							for (int i = 0; i < list.size(); i++)
							{
								if (currentItem == list.get(i))
								{
									perspectiveOffset = i;
									break;
								}
							}
						}
						
						Menu leadingMenu = getMenuResource(currentListName);
						leadingMenu.open(perspectiveOffset).activate(0);
					}
				}
				else if ("#metadata#".equals(GalleryManager.getCurrentName()))
				{
					if (GalleryManager.getCurrentCollection().size() < 4)
					{
						restoreMenu();
					}
					else if (currentListName != null)
					{
						Menu leadingMenu = getMenuResource(currentListName);
						leadingMenu.open(currentIndex).activate(0);
					}
				}
				else if (currentListName != null)
				{
					Menu leadingMenu = getMenuResource(currentListName);
					leadingMenu.open(currentIndex).activate(0);
				}
				
				currentListName = null;
			} break;
		}
	}
		
	
	public final void menuBarLeave(int item)
	{
		if (skipNext)
		{
			skipNext = false;
			return;
		}
		
		switch(item)
		{
			case 0:
			{
				GalleryManager.soundSelect.play();
				menuBar.focusSelector();
				
				// maps the menu bar position to the nearest slideshow item
				int originIndex;
				// Maps the menu bar position to the nearest slot. It falls back to favorite when
				// speed is hidden, and to rating when the right arrow is hidden.
				switch (originIndex = menuBar.getSelector().getCurrentIndex())
				{
					case 0:
						originIndex = 1;
						if (!speedItem.isVisible()) originIndex = 2;
						break;
					case 1:
					case 2:
						originIndex = 2;
						break;
					case 3:
					case 4:
					case 5:
					case 6:
						originIndex = 3;
						break;
					case 7:
						originIndex = 4;
						if (!arrowRightItem.isVisible()) originIndex = 3;
						break;
					default:
						originIndex = 1;
						break;
				}
				
				double slotX = 0;
				double slotWidth = 100;
				switch (originIndex)
				{
					case 0:
						slotWidth = arrowLeftItem.getBackground().width;
						slotX = arrowLeftItem.getX() - slotWidth / 2.0;
						break;
					case 1:
						slotX = speedItem.getX();
						slotWidth = speedItem.getBackground().width;
						break;
					case 2:
						slotX = favoriteItem.getX();
						slotWidth = favoriteItem.getBackground().width;
						break;
					case 3:
						slotX = ratingsItem.getX();
						slotWidth = ratingsItem.getBackground().width;
						break;
					case 4:
						slotWidth = arrowRightItem.getBackground().width;
						slotX = arrowRightItem.getX() - slotWidth / 2.0;
						break;
				}
				
				// The bar is placed directly over the slot with no tween, and then faded in on its
				// own thread.
				selectorBar.setX(slotX);
				selectorBar.setScaleX(slotWidth / baseBarWidth);
				
				(new Thread(selectorBarInAnim)).start();
						activate(originIndex);
			} break;
			case 2:
			{
				hideControls();
			} break;
		}
	} // end menuBarLeave(int)
	

	/**
	 * The paused guard makes a repeated call a no-op. While paused, onLeft, onRight and
	 * menuBarSelect do nothing.
	 */
	synchronized void hideControls()
	{
		if (paused)
		{
			return;
		}
		
		paused = true;
		
		menuBar.setActive(true);
		
		fadeOutAnim.run();
		
		Menu help = (Menu) Resource.getResource("MenuHelp");
		
		if (help.isOpen())
		{
			help.close(0);
		}
	}
	
	synchronized void showControls()
	{
		if (!paused)
		{
			return;
		}
		
		paused = false;
		
		fadeInAnim.run();
		
		menuBar.setActive(false);
	}
	
	/**
	 * Writes the rating back to the item being left before switching. index must be within
	 * mediaList, otherwise get throws.
	 */
	public final void seek(int index)
	{
		// store a changed rating on the item being left
		if (currentItem != null)
		{
			if (currentItem.getRating() != rating)
			{
				currentItem.setRating(rating);
			}
		}
		currentIndex = index;
		currentItem = (Element) mediaList.get(currentIndex);
		refreshState(true);
		menuBar.getCounter().setCurrent(currentIndex);
	}
	
	public final void play()
	{
		updateSpeed(true);
	}
	
	public final void stop()
	{
		updateSpeed(true);
	}
	
	/**
	 * Derives speedIndex from the engine: stopped gives 0, delay 5000 gives 1, 2500 gives 2, 1500
	 * gives 3. Any other delay keeps the previous index. The highlight state of the old speed
	 * sprite is carried over to the new one.
	 */
	private void updateSpeed(boolean animate)
	{
		int state = speedTextures[speedIndex].getState();
		if (slideTimer.isRunning())
		{
			switch (slideTimer.getDelay())
			{
				case 1500:
					speedIndex = 3;
					break;
				case 2500:
					speedIndex = 2;
					break;
				case 5000:
					speedIndex = 1;
					break;
			}
		}
		else
		{
			speedIndex = 0;
		}
		
		speedTextures[speedIndex].setState(state);
		
		if (animate)
		{
			speedTexture.changeState(speedIndex);
		}
		else
		{
			speedTexture.setState(speedIndex);
		}
	}
	
	/**
	 *	Forwards a menu bar scroll request unless help is shown.
	 */
	public final void menuBarSelect(int item)
	{
		if (paused)
		{
			return;
		}
		
		// Only 424 and 425 have an effect in onOtherKey.
		onOtherKey(item);
	}
}
