/*
 * Draws a divider under RecyclerView items. getItemOffsets reserves height pixels below an item,
 * and onDraw paints a rectangle into that gap. Both use the same last-item rule against the
 * adapter's item count, so the gap and the paint always match.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每一项（最后一项除外）下方画一条给定高度（像素）和颜色的线，默认 1px 浅灰 #EBEBEB。
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    public RecyclerItemDecoration() {
        this(1, "#EBEBEB");
    }

    public RecyclerItemDecoration(int height, String color) {
        this.height = height;
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string, so a
        // bad color fails at construction.
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get the gap and 4 does not. A view with no adapter
        // position, such as one being removed, gets none, and so does any item when the adapter is
        // empty or missing.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts under the child's bottom margin and spans the parent's width
            // inside its horizontal padding.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
