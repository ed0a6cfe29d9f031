/*
 * Tracks one selected index and a checked flag, starting at -1 and unchecked, and reports each
 * real change to the listener. For example, calling select(2, true) twice fires the listener once.
 * The listener is called without a null check, so setListener must run before the first change.
 */
package unnamed;

public class TabSelector {
    private int selectedIndex = -1;
    private boolean checked = false;
    private OnSelectionChangeListener listener;

    public void select(int index, boolean checked){
        if(selectedIndex != index || this.checked != checked){
            selectedIndex = index;
            this.checked = checked;
            listener.onSelectionChanged(selectedIndex, checked);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(int index, boolean checked);
    }
}
