/*
 * Guide annotation for the share layout; it can replace the text of its TextView R.id.tv and uses
 * position code 4, spacing 32 and an X offset of -18 dp converted to pixels.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;

public class ShareComponent implements ViewComponent {
	private String text;

	public ShareComponent() {
		
	}
	
	public ShareComponent(String text) {
		this.text = text;
	}
	
	@Override
	public View inflate(LayoutInflater inflater) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.component_view_share, null);
		
		// The no-argument constructor leaves text null, so the layout keeps its own text.
		if(text != null) {
			TextView title = (TextView) view.findViewById(R.id.tv);
			title.setText(text);
		}
		
		return view;
	}

	@Override
	public int getPosition() {
		return 4;
	}

	@Override
	public int getSpacing() {
		return 32;
	}

	@Override
	public int getOffsetX() {
		return DisplayUtils.dpToPx(-18);
	}
	
	@Override
	public int getOffsetY() {
		return 0;
	}
}
