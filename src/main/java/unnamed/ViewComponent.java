/*
 * Contract for a guide annotation: the view it inflates plus the placement values that
 * ComponentLayouts applies to it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewComponent {
	int getPosition();
	
	int getSpacing();
	
	int getOffsetX();
	
	int getOffsetY();
	
	/** 把目标view用inflate填充 */
	View inflate(LayoutInflater inflater);
}
