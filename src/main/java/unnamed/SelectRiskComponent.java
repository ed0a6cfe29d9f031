/*
 * Guide annotation for the select-risk layout, inflated with no parent; inflateComponent copies
 * its position code 2, spacing 32, zero X offset and Y offset 10 into the layout params.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

public class SelectRiskComponent implements ViewComponent {

	@Override
	public View inflate(LayoutInflater inflater) {
		return (RelativeLayout) inflater.inflate(R.layout.component_view_fundmao_select_risk, null);
	}

	@Override
	public int getPosition() {
		return 2;
	}

	@Override
	public int getSpacing() {
		return 32;
	}

	@Override
	public int getOffsetX() {
		return 0;
	}
	@Override
	public int getOffsetY() {
		return 10;
	}
	
}
