/*
 * Moves a current index among on-screen items in one of four directions, chosen by geometry.
 * getCandidates turns the entries into their foreground rectangles. findNearest picks the closest
 * rectangle whose facing edge lies on the requested side. resolveIndex skips disabled items and
 * tells the inherited listeners whether the index moved or an edge was hit.
 */
import java.util.ArrayList;
import java.util.Iterator;

public class SpatialNavigator extends BasicNavigator {
	private ArrayList entries = null;


	protected ArrayList getCandidates(){
		return collectCenters(this.entries);
	}


	/**
	 * The result follows the order of entries, so an index into it is also an index into entries.
	 * findNearest casts each getForeground value to BRectangle.
	 */
	protected static ArrayList collectCenters(ArrayList entries){

		ArrayList centers = new ArrayList();

		for (int y = 0; y < entries.size(); y++){
			SceneElement item = (SceneElement)entries.get(y);
			centers.add(item.getForeground());
		}

		return centers;
	}

	
	/**
	 * Returns the new index. If nothing lies in that direction, listeners get onEdgeReached(key) and the
	 * index stays unchanged.
	 */
	protected final int resolveIndex(int key){

		ArrayList al = getCandidates();

		// oldIndex is kept so that onRangeChanged reports the starting index even after disabled
		// items were skipped.
		int oldIndex = this.currentIndex;
		int nextNearest = findNearest(this.currentIndex, al, key);

		if (nextNearest == -1){
			Iterator it = this.listeners.iterator();
			while (it.hasNext()){
				StateListener listener = (StateListener)it.next();
				listener.onEdgeReached(key);
			}
			return this.currentIndex;
		}

		// Each disabled hit restarts the search from that hit in the same direction. Success
		// reports onRangeChanged with the old and new index. Reaching -1 falls through to onEdgeReached.
		do {
			int nextItem;

			boolean valid = isEnabled(nextNearest);

			if (valid){
				this.currentIndex = nextNearest;

				Iterator it = this.listeners.iterator();

				while (it.hasNext()){
					StateListener listener = (StateListener)it.next();
					listener.onRangeChanged(oldIndex, nextNearest);
				}
				return this.currentIndex;
			}


			if ((nextItem = findNearest(nextNearest, al, key)) != nextNearest){
				if (nextItem == -1){
					break;
				}

				nextNearest = nextItem;
			} else {
				break;
			}
		} while (true);


		Iterator it = this.listeners.iterator();

		while (it.hasNext()){
			StateListener listener = (StateListener)it.next();
			listener.onEdgeReached(key);
		}

		return this.currentIndex;
	}


	// key: 0 = up, 1 = right, 2 = down, anything else = left
	protected int findNearest(int index, ArrayList al, int key){

		double nearest = 0;
		int nearestIndex = -1;

		BRectangle srcRect = (BRectangle)al.get(index);
		PointD srcPoint = null;

		switch (key){
			case 0:
				srcPoint = topCenter(srcRect);
			break;

			case 1:
				srcPoint = rightCenter(srcRect);
			break;

			case 2:
				srcPoint = bottomCenter(srcRect);
			break;

			default:
				srcPoint = leftCenter(srcRect);
			break;
		}
		

		nearestIndex = -1;
		nearest = Integer.MAX_VALUE;
		double distance;

		for (int y = 0; y < al.size(); y++){
			if (y != index){
				BRectangle compareRect = (BRectangle)al.get(y);

				
				boolean valid = false;

				PointD point = null;

				switch (key){
					case 0:
						point = bottomCenter(compareRect);
						valid = point.y <= srcPoint.y;
					break;

					case 1:
						point = leftCenter(compareRect);
						valid = point.x >= srcPoint.x;
					break;

					case 2:
						point = topCenter(compareRect);
						valid = point.y >= srcPoint.y;
					break;

					default:
						point = rightCenter(compareRect);
						valid = point.x <= srcPoint.x;
					break;
				}


				if (valid){
					distance = Math.sqrt(Math.pow(srcPoint.x-point.x,2) + Math.pow(srcPoint.y-point.y, 2));

					// Strict < keeps the lowest index on ties, and the loop skips the source
					// index, so it is never returned.
					if (distance < nearest){
						nearestIndex = y;
						nearest = distance;
					}
				}
			}
		}


		return nearestIndex;
	}


	

	private static final PointD topCenter(BRectangle rect){
		return new PointD(rect.x + rect.width/2.0,rect.y);
	}

	private static final PointD bottomCenter(BRectangle rect){
		return new PointD(rect.x + rect.width/2.0, rect.y + rect.height);
	}

	private static final PointD leftCenter(BRectangle rect){
		return new PointD(rect.x, rect.y + rect.height/2.0);
	}

	private static final PointD rightCenter(BRectangle rect){
		return new PointD(rect.x + rect.width, rect.y + rect.height/2.0);
	}


	protected SpatialNavigator(){
		this.entries = null;
	}
}
