final class EaseInOutBack implements Easing
{
	 private float overshoot = 1.70158f;

	 EaseInOutBack() { }

	 /**
	  * Dips below 0 early and passes 1 late; 0, 0.5 and 1 map to themselves.
	  */
	 public final float ease(float p)
	 {
		  // yes, this smoothly pulls and pushes the animation
		  // from the original start position.
		  if ((p*=2)<1)
		  {
				return 0.5f*(p*p*((overshoot*1.525f+1)*p-overshoot*1.525f));
		  }
		  else
		  {
				p-=2;
				return 0.5f*(p*p*((overshoot*1.525f+1)*p+overshoot*1.525f)+2);
		  }
	 }
}
