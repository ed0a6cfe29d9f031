package com.valnolor.wcf.comm;

import android.support.v4.app.Fragment;

/**
 * Base for fragments hosted by FragmentActivityBase.
 */
public class FragmentBase extends Fragment {
	/**
	 * Called when the fragment is visible again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getView() != null) {
			// Because screens are added rather than replaced, a clickable root consumes touches
			// meant for the fragments underneath.
			getView().setClickable(true);
		}
	}

	public void netFinishOk(String tag, BaseRes res) {

	}

	/**
	 * Hook for setting the appropriate focus; does nothing by default.
	 */
	public void resetFocus() {

	}

	/**
	 * @return true if the fragment has the keyboard visible.
	 */
	public boolean keyboardVisible() {
		return false;
	}

}
