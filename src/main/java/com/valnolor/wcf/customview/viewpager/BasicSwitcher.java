/*
 * Slides the previous, current and next pages as one horizontal strip after the base update.
 * Previous sits one page width left of the shared offset and next one width right, so width 1080
 * and offset -300 give -1380, -300 and 780.
 */
package com.valnolor.wcf.customview.viewpager;

import unnamed.ViewTranslator;

public class BasicSwitcher extends PageSwitcher {
    @Override
    public void update(float currentOffset) {
        super.update(currentOffset);

        ViewTranslator.translate(previous, this.currentOffset - pageWidth);
        ViewTranslator.translate(current, this.currentOffset);
        ViewTranslator.translate(next, this.currentOffset + pageWidth);
    }
}
