/*
 * Hosts a stack of fragments in one full-screen FrameLayout, built in code with the id
 * android.R.id.primary. The add methods use the fragment's class name both as its tag and as its
 * back-stack entry name. isKeyboardVisible and resetFocus rely on that to find the top fragment
 * and cast it to FragmentBase. Focus is reset after every back-stack change. The Back key does
 * nothing while the top fragment reports a visible keyboard, finishes the activity at one entry,
 * and otherwise pops the top entry.
 */
package com.valnolor.wcf.comm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnolor.wcf.R;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;

import unnamed.FocusHelper;

public abstract class FragmentActivityBase extends BaseActivity {
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout frame = new FrameLayout(this);
		frame.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		frame.setId(android.R.id.primary);

		setContentView(frame);

		fragmentManager = getSupportFragmentManager();

		fragmentManager
				.addOnBackStackChangedListener(new OnBackStackChangedListener() {
					@Override
					public void onBackStackChanged() {
						// Reset the focus

						resetFocus();
					}
				});

	}

	public FragmentManager getFragmentManagerV4() {
		return fragmentManager;
	}

	/**
	 * Adds rather than replaces: the earlier fragment stays in the container under the new one.
	 */
	public void forwardReplace(Fragment fragment) {
		forwardAdd(fragment);
	}

	public void forwardAdd(Fragment fragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// On an empty back stack the first fragment appears without animation. Later ones use
		// zoomin for both enter and pop-enter.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			 ft.setCustomAnimations(R.anim.zoomin,R.anim.zoom_fragment_no, R.anim.zoomin, R.anim.zoom_fragment_no);
		}

		ft.add(android.R.id.primary, fragment, fragment.getClass().getName());
		ft.addToBackStack(fragment.getClass().getName());
		ft.commit();
	}
	
	public void forwardAdd(Fragment fragment,Bundle bundle) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			 ft.setCustomAnimations(R.anim.zoomin,R.anim.zoom_fragment_no, R.anim.zoomin, R.anim.zoom_fragment_no);
		}

		ft.add(android.R.id.primary, fragment, fragment.getClass().getName());
		ft.addToBackStack(fragment.getClass().getName());
		// Arguments are set before commit, which runs later, so the fragment has them before it is
		// attached.
		fragment.setArguments(bundle);
		ft.commit();
	}

	public void replaceBlackFragment(Fragment replaceFragment,
			Fragment blackFragment) {
		// Runs queued transactions first, so a blackFragment added just before is attached and can
		// be removed.
		fragmentManager.executePendingTransactions();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			 ft.setCustomAnimations(R.anim.zoomin,R.anim.zoom_fragment_no, R.anim.zoomin, R.anim.zoom_fragment_no);
		}
		// The remove and the add share one back-stack entry, so popping that entry brings
		// blackFragment back.
		ft.remove(blackFragment);
		ft.add(android.R.id.primary, replaceFragment,
				replaceFragment.getClass().getName());
		ft.addToBackStack(replaceFragment.getClass().getName());
		ft.commit();
	}

	/**
	 * Removes the fragment without a back-stack entry, runs at once and plays the zoomout exit
	 * animation.
	 */
	public void remove(String tag) {
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			 ft.setCustomAnimations(R.anim.zoom_fragment_no,R.anim.zoomout, R.anim.zoom_fragment_no, R.anim.zoomout);
			ft.remove(f);
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
	}

	public void clearTop(String tag) {
		// Flag 0 pops every entry above the named one, keeps that entry, and runs asynchronously.
		fragmentManager.popBackStack(tag, 0);
	}

	public Fragment findFragment(String tag) {
		return fragmentManager.findFragmentByTag(tag);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		App.instance().LockStartTime();
		// A first, non-repeated Back press always returns true, so the superclass never sees it.
		// Other keys go to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (isKeyboardVisible()) {
				// The keyboard is visible, we do not do anything else

			} else {
				// The keyboard is not visible, we do the action regarding the back
				if (fragmentManager.getBackStackEntryCount() == 1) {
					// With one entry left, Back closes the activity instead of popping to an empty
					// container.
					this.finish();
				} else {
					BackStackEntry back = fragmentManager
							.getBackStackEntryAt(fragmentManager
									.getBackStackEntryCount() - 1);
					// The named entry is the top one, so INCLUSIVE pops just that entry,
					// immediately.
					fragmentManager.popBackStackImmediate(back.getName(),
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}

			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Check if the keyboard is visible
	 * 
	 * @return The virtual keyboard is Visible
	 */
	private boolean isKeyboardVisible() {
		boolean flag = false;
		if (fragmentManager.getBackStackEntryCount() > 0) {
			BackStackEntry back = fragmentManager.getBackStackEntryAt(fragmentManager
					.getBackStackEntryCount() - 1);
			// The cast requires each back-stacked fragment to extend FragmentBase and to be tagged
			// with its entry name, as the add methods do.
			FragmentBase f = (FragmentBase) fragmentManager.findFragmentByTag(back
					.getName());
			flag = f.keyboardVisible();
		}
		return flag;

	}

	/**
	 * Reset the appropriate focus
	 */
	final void resetFocus() {
		final int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		if (backStackEntryCount > 0) {
			BackStackEntry back = fragmentManager.getBackStackEntryAt(fragmentManager
					.getBackStackEntryCount() - 1);
			FocusHelper.setFocus(back.getName(), back.getName());
			FragmentBase f = (FragmentBase) fragmentManager.findFragmentByTag(back
					.getName());
			f.resetFocus();
		}
	}
}
