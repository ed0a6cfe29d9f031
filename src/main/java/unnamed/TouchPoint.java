/*
 * Holds a float touch position and integer start coordinates, alongside three state constants 0, 1
 * and 2.
 */
package unnamed;

public class TouchPoint
	{
		public static int	STATE_IDLE		= 0;
		public static int	STATE_ACTIVE	= 1;
		public static int	STATE_FINISHED	= 2;

		public float x, y;
		public int startX, startY;
		
		public TouchPoint ()
		{

		}

		public TouchPoint ( float x, float y )
		{
			super();
			this.x = x;
			this.y = y;
		}

	}
