package com.valnolor.wcf.message;

/**
 * Drives the loading bar of a web page: a page start shows the bar from 0, each progress report
 * moves it forward (never back within one load), and reaching 100 stops it.
 */
public class ProgressBarController {

	public interface ControllerListener {
		void start();

		void setProgress(int value);

		void stop();
	}

	private final ControllerListener listener;
	private int currentValue;
	private boolean loading;

	public ProgressBarController(ControllerListener listener) {
		this.listener = listener;
	}

	/**
	 * A page starts loading.
	 */
	public void preloading() {
		loading = true;
		currentValue = 0;
		listener.start();
		listener.setProgress(currentValue);
	}

	/**
	 * The page reports its loading progress, 0 to 100. A report after the load ended starts a new
	 * load unless it is already complete.
	 */
	public void setCurrentValue(int value) {
		if (!loading) {
			if (value >= 100) {
				return;
			}
			preloading();
		}
		if (value > currentValue) {
			currentValue = Math.min(value, 100);
			listener.setProgress(currentValue);
		}
		if (currentValue >= 100) {
			loading = false;
			listener.stop();
		}
	}
}
