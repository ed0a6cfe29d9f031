/*
 * Shows a full-screen GuideView over an activity's content view; it marks a target rectangle and
 * hosts the annotation views of its ViewComponents. The package-private setters must run before
 * show, since createGuideView reads config and components once, when the view is first built.
 * dismiss removes the view, optionally after an exit animation, and tells the listener. reset then
 * clears the configuration, so showing again needs the setters called anew. Back-key and click
 * handling both lead to dismiss when config allows auto-dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valnolor.wcf.widget.guideview.guideview.Configuration;

public class GuideOverlay implements View.OnClickListener, View.OnKeyListener {
	private GuideView guideView;
	private Configuration config;
	private ViewComponent[] components;
	private GuideViewBuilder.GuideListener listener;
	/**
	 * Read only while the view is built, so changes after the first show have no effect until a
	 * reset.
	 */
	private boolean adjustForStatusBar = true;//是否调整状态栏问题
	private SharedPreferences showOncePrefs;
	private String showOnceKey;
	
	GuideOverlay() {
		
	}
	
	void setConfiguration(Configuration config) {
		this.config = config;
	}
	
	void setComponents(ViewComponent[] components) {
		this.components = components;
	}
	
	void setListener(GuideViewBuilder.GuideListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Shows the guide only while key is not yet marked in prefs, and marks it when shown.
	 */
	void setShowOnce(SharedPreferences prefs, String key) {
		showOncePrefs = prefs;
		showOnceKey = key;
	}

	public void show(Activity activity) {
		if (showOncePrefs != null) {
			if (showOncePrefs.getBoolean(showOnceKey, false)) {
				return;
			}
			// The key is marked before the view is built, so the guide counts as shown even if
			// showing goes no further.
			showOncePrefs.edit().putBoolean(showOnceKey, true).apply();
		}
		if(guideView == null) {
			guideView = createGuideView(activity);
		}
		
		final ViewGroup root = (ViewGroup)activity.findViewById(android.R.id.content);
		// A view that is already attached is not added again, so a second show while it is visible
		// does nothing more.
		if(guideView.getParent() == null) {
			root.addView(guideView);
			
			// -1 means no enter animation; onShown then fires at once instead of when an animation
			// ends.
			if(config.enterAnimationId != -1) {
				Animation animation = AnimationUtils.loadAnimation(activity, config.enterAnimationId);
				assert(animation != null);
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}
					public void onAnimationRepeat(Animation animation) {
					}
					public void onAnimationEnd(Animation animation) {
						if(listener != null) {
							listener.onShown();
						}
					}
				});
				guideView.startAnimation(animation);
			} else {
				if(listener != null) {
					listener.onShown();
				}
			}
		}
	}
	
	public void dismiss() {
		if(guideView != null) {
			final ViewGroup root = (ViewGroup)guideView.getParent();
			if(root != null) {
				if(config.exitAnimationId != -1) {
					Context context = guideView.getContext();
					assert(context != null);
					Animation animation = AnimationUtils.loadAnimation(context, config.exitAnimationId);
					assert(animation != null);
					animation.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
						}
						public void onAnimationRepeat(Animation animation) {
						}
						public void onAnimationEnd(Animation animation) {
							// Removal, the callback and reset all wait for the exit animation to
							// finish.
							root.removeView(guideView);
							
							if(listener != null) {
								listener.onDismiss();
							}
							
							reset();
						}
					});
					guideView.startAnimation(animation);
				} else {
					root.removeView(guideView);

					if (listener != null) {
						listener.onDismiss();
					}
					
					reset();
				}
			}
		}
	}
	
	public void setAdjustForStatusBar(boolean adjust){
		this.adjustForStatusBar = adjust;
	}
	
	/**
	 * Whether the target's position is corrected by the status bar height (see
	 * setAdjustForStatusBar).
	 */
	public void setCheckLocation(boolean check) {
		setAdjustForStatusBar(check);
	}

	/** 获取配置guideView */
	private GuideView createGuideView(Activity activity) {
		ViewGroup root = (ViewGroup)activity.findViewById(android.R.id.content);
		
		GuideView guideView = new GuideView(activity);
		guideView.setFullingColor(activity.getResources().getColor(config.fullingColorId));
		guideView.setFullingAlpha(config.alpha);
		guideView.setTargetCorner(config.corner); 
		guideView.setTargetPadding(config.padding);
		guideView.setTargetPaddingLeft(config.paddingLeft);
		guideView.setTargetPaddingTop(config.paddingTop);
		guideView.setTargetPaddingRight(config.paddingRight);
		guideView.setTargetPaddingBottom(config.paddingBottom);
		guideView.setTargetGraphStyle(config.graphStyle);
		guideView.setOverlayTarget(config.overlayTarget);
		guideView.setOnKeyListener(this);
		
		//状态栏偏移值问题
		int[] location = new int[2];
		root.getLocationInWindow(location);
		int statusBarOffset = location[1];
		// When the content root sits at window y 0, the status bar height is read from the
		// platform's internal dimension resource by reflection; on any caught failure the offset
		// stays 0.
		if(adjustForStatusBar && statusBarOffset == 0) {
			//通过反射读取系统的状态栏高度
			Class<?> r;
			Object object;
			int stateBarHeight;
			try {
				r = Class.forName("com.android.internal.R$dimen");
				object = r.newInstance();
				stateBarHeight = Integer.parseInt(r.getField("status_bar_height").get(object).toString());
				statusBarOffset = activity.getResources().getDimensionPixelSize(stateBarHeight);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		
		// An explicit target view wins over targetViewId; if neither resolves to a view, no target
		// rect is set.
		if(config.targetView != null) {
			// Window coordinates are shifted up by the offset; for example, offset 72 and a target
			// at window y 300 give a rect top of 228.
			guideView.setTargetRect(ComponentLayouts.getViewRect(config.targetView, 0, statusBarOffset));
		} else {
			View target = activity.findViewById(config.targetViewId);
			if(target != null) {
				guideView.setTargetRect(ComponentLayouts.getViewRect(target, 0, statusBarOffset));
			} 
		}
		
		View target = activity.findViewById(config.fullingViewId);
		if(target != null) {
			guideView.setFullingRect(ComponentLayouts.getViewRect(target, 0, statusBarOffset));
		}
		
		if(config.outsideTouchable) {
			//透传click事件
			guideView.setClickable(false);
		} else {
			guideView.setOnClickListener(this);
		}
		
		//加载注释
		for(ViewComponent component : components) {
			View child = ComponentLayouts.inflateComponent(activity.getLayoutInflater(), component);
			guideView.addView(child);
		}
		
		return guideView;
	}
	
	/** 重置 */
	private void reset() {
		config = null;
		components = null;
		listener = null;
		// Annotation views are removed too, so the next show builds a fresh GuideView.
		guideView.removeAllViews();
		guideView = null;
	}
	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the release of the back key counts; other keys return false and pass on.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// config is null after reset, so keys arriving then are ignored.
			if(config != null && config.autoDismiss) {
				consumed = true;
				dismiss();
			}
		}
		return consumed;
	}
	
	/** 点击消失 */
	public void onClick(View v) {
		if(config != null && config.autoDismiss) {
			dismiss();
		}
	}

}
