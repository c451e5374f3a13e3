/**
 * Library of Easing styles that can be used to smooth out animations.
 */
public final class Transitions {
	
	//Easing title reference
	public static Easing transitionOne = new EaseInQuad();
	/**
	 * Shared, non-final static instances. Assigning one changes the easing for every caller that
	 * reads it.
	 */
	public static Easing transitionTwo = new QuadraticEaseOut();
	public static Easing transitionThree = new EaseInOutQuad();
	public static Easing transitionFour = new ElasticEasing();
	public static Easing transitionFive = new BounceEasing();
	public static Easing transitionSix = new BackEaseOut();
	public static Easing transitionSeven = new BackEasing();
	public static Easing transitionEight = new EaseInOutBack();
	public static Easing transitionNine = new EaseInCircle();
	public static Easing transitionTen = new CircularEaseOut();
	public static Easing transitionEleven = new EaseInOutCirc();
	public static Easing transitionTwelve = new EaseInCubic();
	public static Easing transitionThirteen = new CubicEaseOut();
	public static Easing transitionFourteen = new EaseInOutCubic();
}
