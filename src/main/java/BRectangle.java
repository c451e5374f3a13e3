/*
 * A double-precision rectangle with public, mutable fields that converts from and to
 * java.awt.Rectangle and offers intersection, union and value equality. Intersection and union
 * work on edge coordinates (x to x+width, y to y+height) and return a new BRectangle without
 * changing either operand.
 */
import java.awt.Rectangle;

public final class BRectangle
{
	/**
	 *	Note, these values can be negative.
	 */

	public double x = 0;
	public double y = 0;
	public double width = 0;
	public double height = 0;

	public BRectangle()
	{
	}

	public BRectangle(double width, double height)
	{
		this.width = width;
		this.height = height;
	}

	public BRectangle(double x, double y, double width, double height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public BRectangle(BRectangle rect)
	{
		if (rect == null)
		{
			throw
					new IllegalArgumentException("BRectangle(BRectangle rect): cannot construct with a null parameter");
		}
		this.x = rect.x;
		this.y = rect.y;
		this.width = rect.width;
		this.height = rect.height;
	}

	public BRectangle(Rectangle rect)
	{
		if (rect == null)
		{
			throw
					new IllegalArgumentException("BRectangle(Rectangle rect): cannot construct with a null parameter");
		}
		this.x = rect.x;
		this.y = rect.y;
		this.width = rect.width;
		this.height = rect.height;
	}

	/**
	 *	Note: loses floating-point precision, returned Rectangle will be
	 *	truncated from the internal dimensions.
	 */
	public final Rectangle toRectangle()
	{
		// Each cast truncates toward zero, so x = -1.7 becomes -1 and width = 2.9 becomes 2.
		return new Rectangle((int) x, (int) y, (int) width, (int) height);
	}

	public final BRectangle intersection(BRectangle dst)
	{
		double tx1 = this.x;
		double ty1 = this.y;
		double rx1 = dst.x;
		double ry1 = dst.y;
		double tx2 = tx1;
		tx2 += this.width;
		double ty2 = ty1;
		ty2 += this.height;
		double rx2 = rx1;
		rx2 += dst.width;
		double ry2 = ry1;
		ry2 += dst.height;
		// The overlap keeps the larger left and top edges and the smaller right and bottom edges.
		// For (0,0,10,10) and (5,5,10,10) the result is (5,5,5,5). Disjoint inputs give a negative
		// size: (0,0,2,2) and (5,0,2,2) give width 2 - 5 = -3. A null dst throws
		// NullPointerException.
		if (tx1 < rx1)
		{
			tx1 = rx1;
		}
		if (ty1 < ry1)
		{
			ty1 = ry1;
		}
		if (tx2 > rx2)
		{
			tx2 = rx2;
		}
		if (ty2 > ry2)
		{
			ty2 = ry2;
		}
		tx2 -= tx1;
		ty2 -= ty1;
		// the resulting width and height are clamped from below
		if (tx2 < Integer.MIN_VALUE)
		{
			tx2 = Integer.MIN_VALUE;
		}
		if (ty2 < Integer.MIN_VALUE)
		{
			ty2 = Integer.MIN_VALUE;
		}
		return new BRectangle(tx1, ty1, tx2, ty2);
	}

	public final BRectangle union(BRectangle dst)
	{
		double w = this.width;
		double h = this.height;
		// A negative width or height marks an operand as empty, so the union is a copy of the
		// other operand. A size of zero is not treated as empty.
		if (w < 0 || h < 0)
		{
			return new BRectangle(dst);
		}
		double rw = dst.width;
		double rh = dst.height;
		if (rw < 0 || rh < 0)
		{
			return new BRectangle(this);
		}
		double tx1 = this.x;
		double ty1 = this.y;
		double tx2 = w + tx1;
		double ty2 = h + ty1;
		// if after adding they are smaller, then they overflowed
		if (tx2 < tx1)
		{
			tx2 = Double.MAX_VALUE;
		}
		if (ty2 < ty1)
		{
			ty2 = Double.MAX_VALUE;
		}
		double rx1 = dst.x;
		double ry1 = dst.y;
		double rx2 = rw + rx1;
		double ry2 = rh + ry1;
		if (rx2 < rx1)
		{
			rx2 = Double.MAX_VALUE;
		}
		if (ry2 < ry1)
		{
			ry2 = Double.MAX_VALUE;
		}
		// The union keeps the smaller left and top edges and the larger right and bottom edges.
		// For (0,0,2,2) and (5,1,2,2) the result is (0,0,7,3).
		if (tx1 > rx1)
		{
			tx1 = rx1;
		}
		if (ty1 > ry1)
		{
			ty1 = ry1;
		}
		if (tx2 < rx2)
		{
			tx2 = rx2;
		}
		if (ty2 < ry2)
		{
			ty2 = ry2;
		}
		return new BRectangle(tx1, ty1, tx2 - tx1, ty2 - ty1);
	}

	public final String toString()
	{
		return getClass().getName() +
			"[x=" + x + ",y=" + y + ",width=" + width +
			",height=" + height + "]";
	}

	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (other instanceof BRectangle)
		{
			BRectangle rect = (BRectangle) other;
			// Doubles are compared with ==, so a NaN field never matches and 0.0 matches -0.0.
			return (x == rect.x &&
				y == rect.y &&
				width == rect.width &&
				height == rect.height);
		}
		return false;
	}

	/**
	 * The int casts saturate for values out of int range and give 0 for NaN. Equal rectangles
	 * still always hash the same.
	 */
	public final int hashCode()
	{
		// might suffer overflow on float/double->int cast
		return (int)x ^ (int)y ^ (int)width ^ (int)height;
	}
}
