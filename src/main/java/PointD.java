/**
 * Mutable pair of double coordinates, read and written directly through public fields.
 */
public final class PointD
{
	public double x;
	public double y;

	public PointD()
	{
		this( 0, 0 );
	}

	public PointD( double x, double y )
	{
		this.x = x;
		this.y = y;
	}
}
