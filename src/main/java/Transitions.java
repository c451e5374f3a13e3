/**
 * Library of Easing styles that can be used to smooth out animations.
 */
public final class Transitions {
	
	//Easing title reference
	public static Easing quadIn = new EaseInQuad();
	/**
	 * Each field holds one shared Easing instance created when the class loads.
	 */
	public static Easing quadOut = new QuadraticEaseOut();
	public static Easing quadInOut = new EaseInOutQuad();
	public static Easing elasticOut = new ElasticEasing();
	public static Easing bounceOut = new BounceEasing();
	public static Easing overshootOut = new BackEaseOut();
	public static Easing overshootIn = new BackEasing();
	/**
	 * The fields are public, static and not final, so code that assigns one replaces that curve
	 * for every later reader of the field.
	 */
	public static Easing overshootInOut = new EaseInOutBack();
	public static Easing circularIn = new EaseInCircle();
	public static Easing circularOut = new CircularEaseOut();
	public static Easing circularInOut = new EaseInOutCirc();
	public static Easing cubicIn = new EaseInCubic();
	public static Easing cubicOut = new CubicEaseOut();
	/**
	 * The names group curves by family and by which end eases.
	 */
	public static Easing cubicInOut = new EaseInOutCubic();
}
