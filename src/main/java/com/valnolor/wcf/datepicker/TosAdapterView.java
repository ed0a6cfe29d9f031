/*
 * Keeps an adapter, builds one child view per adapter item, and tracks a single selected position
 * that subclasses read and change. setAdapter rebuilds every child in adapter order and resets the
 * selection to the first item, or to none when there are no items. Subclasses move the selection
 * through setSelectedPosition, which notifies the listener only on a real change. The getters
 * return the selection as a position, a child view or an adapter item.
 */
package com.valnolor.wcf.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 由适配器提供子视图、有一个选中项的视图组。子视图的下标就是它在适配器中的位置。
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    /**
     * Marks "no selection", and is what selectedPosition holds until an adapter with items is set.
     */
    public static final int INVALID_POSITION = -1;

    private T adapter;
    /**
     * Serves as an index into both the adapter and the child list, because setAdapter adds child i
     * for item i.
     */
    private int selectedPosition = INVALID_POSITION;
    private OnItemSelectedListener onItemSelectedListener;

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * Replaces all children with one view per adapter item (position i is child i, its tag is
     * i) and selects the first item.
     */
    public void setAdapter(T adapter) {
        this.adapter = adapter;
        // Removing in layout skips a layout request per child; a single requestLayout follows at
        // the end.
        removeAllViewsInLayout();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView is passed, so no old row is offered for reuse and each child
            // comes fresh from the adapter.
            View child = adapter.getView(i, null, this);
            child.setTag(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Children without params get the subclass defaults, which in TosGallery are full
                // width and 50 dp tall.
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, i, params, true);
        }
        // This is assigned directly rather than through setSelectedPosition, so the listener hears
        // nothing of this reset.
        selectedPosition = count > 0 ? 0 : INVALID_POSITION;
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public View getSelectedView() {
        return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
    }

    public Object getSelectedItem() {
        return selectedPosition == INVALID_POSITION ? null : adapter.getItem(selectedPosition);
    }

    /** Sets the selection and tells the listener when it changed. */
    protected void setSelectedPosition(int position) {
        // Re-selecting the current position returns here, so it fires no callback.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (onItemSelectedListener != null) {
            if (position == INVALID_POSITION) {
                onItemSelectedListener.onNothingSelected(this);
            } else {
                // The id comes from adapter.getItemId, so adapter must be set whenever a valid
                // position is selected.
                onItemSelectedListener.onItemSelected(this, getChildAt(position), position,
                        adapter.getItemId(position));
            }
        }
    }

    /**
     * Each subclass decides how the view moves to the new position before selecting it.
     */
    public abstract void setSelection(int position);

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }
}
