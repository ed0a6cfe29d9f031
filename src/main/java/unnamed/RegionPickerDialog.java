/*
 * A dialog with three linked wheels for province, city and region. setProvinces fills the province
 * wheel and registers this dialog as the changing listener of the province and city wheels.
 * onChanged then rebuilds the dependent wheels, so the cities follow the province and the regions
 * follow the city, each reset to its first item. OK and cancel only report the wheel indices
 * through OnSelectListener, and the dialog never dismisses itself. setProvinces and setTitle use
 * views found in initViews, so they must be called after onCreate, that is, after show().
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.customview.wheel.ArrayWheelAdapter;
import com.valnolor.wcf.customview.wheel.OnWheelChangedListener;
import com.valnolor.wcf.customview.wheel.WheelView;

import java.util.ArrayList;

public class RegionPickerDialog extends Dialog implements OnWheelChangedListener {


    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView regionWheel;
    private String[] provinceNames;
    private ArrayList<GetPreCity.Province> provinces;
    private TextView okButton;
    private TextView cancelButton;
    private OnSelectListener selectListener;
    private Context context;
    private TextView titleView;

    public RegionPickerDialog(Context context) {
        // Theme 0 passes no explicit style to Dialog.
        this(context, 0);
    }

    public RegionPickerDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 11 and later, outside taps never close the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setCanceledOnTouchOutside(false);
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dist_single_selector);
        initViews();
    }

    private void initViews() {
        okButton = (TextView) findViewById(R.id.btn_ok);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        provinceWheel = (WheelView) findViewById(R.id.wv_province);
        cityWheel = (WheelView) findViewById(R.id.wv_city);
        regionWheel = (WheelView) findViewById(R.id.wv_region);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        bindListeners();
    }

    private void bindListeners() {
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The three values are wheel positions, which the caller maps back into its
                // provinces list. Neither button dismisses the dialog.
                if (selectListener != null) {
                    int index1 = provinceWheel.getCurrentItem();
                    int index2 = cityWheel.getCurrentItem();
                    int index3 = regionWheel.getCurrentItem();
                    selectListener.onOkClick(index1, index2, index3);
                }
            }
        });

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (selectListener != null) {
                    selectListener.onCancel();
                }
            }
        });
    }

    /**
     * provinces must be non-empty, because updateCities reads the item at the province wheel's
     * current index. The region wheel gets no listener since no other wheel depends on it. Each
     * wheel shows five rows.
     */
    public void setProvinces(ArrayList<GetPreCity.Province> provinces) {
        this.provinces = provinces;
        updateProvinceNames();
        ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(context, provinceNames);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        regionWheel.setVisibleItems(5);
        updateCities();
        updateRegions();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void updateCities() {
        int provinceIndex = provinceWheel.getCurrentItem();
        // Throws IndexOutOfBoundsException if provinces has no entry at provinceIndex.
        String[] cityNames = GetPreCity.getCities(provinces.get(provinceIndex).cityList);
        if (cityNames == null) {
            // A null city list becomes one blank entry, so the wheel still has an adapter with one
            // row.
            cityNames = new String[]{""};
        }
        ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(context, cityNames);
        cityWheel.setViewAdapter(cityAdapter);
        // Each province change resets the city to the first entry, so a stale city index is never
        // kept.
        cityWheel.setCurrentItem(0);
    }

    /**
     * Null or empty text keeps the layout's title. titleView exists only after onCreate.
     */
    public void setTitle(String text){
        if(!TextUtils.isEmpty(text)&&!TextUtils.equals(text,"")){
            titleView.setText(text);
        }
    }

    /**
     * Example: if the selected province has 3 cities and cityIndex is 3, the guard fails and the
     * region wheel gets a single blank row.
     */
    private void updateRegions() {
        int provinceIndex = provinceWheel.getCurrentItem();
        int cityIndex = cityWheel.getCurrentItem();
        // Regions are read only when the selected province's cityList holds an entry at cityIndex.
        String[] regionNames = null;
        if (provinces.get(provinceIndex).cityList != null && cityIndex < provinces.get(provinceIndex).cityList.size()) {
            regionNames = GetPreCity.getRegions(provinces.get(provinceIndex).cityList.get(cityIndex).regionList);
        }
        if (regionNames == null) {
            regionNames = new String[]{""};
        }
        ArrayWheelAdapter<String> regionAdapter = new ArrayWheelAdapter<String>(context, regionNames);
        regionWheel.setViewAdapter(regionAdapter);
        regionWheel.setCurrentItem(0);
    }

    private void updateProvinceNames() {
        provinceNames = GetPreCity.getProvinces(provinces);
    }

    /**
     * On a province change, updateCities resets the city wheel to 0 before updateRegions reads it,
     * so the regions shown are those of the first city.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCities();
            updateRegions();
        } else if (wheel == cityWheel) {
            updateRegions();
        }
    }

    /**
     * onOkClick receives the current positions of the three wheels. onCancel receives nothing.
     */
    public static interface OnSelectListener {
        void onCancel();

        void onOkClick(int provinceIndex, int cityIndex, int regionIndex);
    }
}
