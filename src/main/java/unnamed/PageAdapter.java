package unnamed;

/**
 * The pages of com.valnolor.wcf.widget.viewpager.SmoothViewPager: how many there are and which is
 * selected. Selecting another page tells the scroll listener.
 */
public abstract class PageAdapter {

    private int selectedPage;
    private OnPageScrollListener onPageScrollListener;

    public abstract int getCount();

    public int getSelectedPage() {
        return selectedPage;
    }

    public void selectPage(int page) {
        if (page == selectedPage) {
            return;
        }
        int previous = selectedPage;
        selectedPage = page;
        if (onPageScrollListener != null) {
            onPageScrollListener.onPageScrolled(previous, page);
        }
    }

    public void setOnPageScrollListener(OnPageScrollListener onPageScrollListener) {
        this.onPageScrollListener = onPageScrollListener;
    }

    public interface OnPageScrollListener {
        /** position: the page left, selectedPage: the page now selected */
        void onPageScrolled(int position, int selectedPage);
    }
}
