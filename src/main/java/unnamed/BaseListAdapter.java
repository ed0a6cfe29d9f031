package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList: subclasses inflate and bind the rows in getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private ArrayList<T> list = new ArrayList<T>();

    public BaseListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the given rows; a null list shows none.
     */
    public void setList(ArrayList<T> list) {
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public ArrayList<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
