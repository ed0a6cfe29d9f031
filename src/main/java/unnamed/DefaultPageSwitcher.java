package unnamed;

/**
 * Pages slide side by side: the previous one a page width to the left, the next one to the right,
 * all shifted by the current offset.
 */
public class DefaultPageSwitcher extends PageSwitcher {

    @Override
    public void update(float currentOffset) {
        super.update(currentOffset);
        ViewPositionHelper.setTranslationX(previous, this.currentOffset - pageWidth);
        ViewPositionHelper.setTranslationX(current, this.currentOffset);
        ViewPositionHelper.setTranslationX(next, this.currentOffset + pageWidth);
    }
}
