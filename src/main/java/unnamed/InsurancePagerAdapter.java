package unnamed;

import android.support.v4.app.FragmentManager;

/**
 * The two policy pages (held and surrendered) of the policy list screen.
 */
public class InsurancePagerAdapter extends MyInsurancePagerAdapter {

    public InsurancePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
