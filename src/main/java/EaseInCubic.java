/**
 * Maps progress p to p cubed: slow start, accelerating toward one.
 */
final class EaseInCubic implements Easing
{
	 EaseInCubic() { }


	 public final float ease(float p)
	 {
		  return p*p*p; // y = x^3
	 }
}
