/*
 * Chooses between RegularFinancialActivity and RegularFinancingDetailActivity, forwards the whole
 * bundle, and starts the chosen screen for a result with request code 1016.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.finances.regular.RegularFinancialActivity;
import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;

public class RegularFinancingEntry extends EntryRouter{

	

	@Override
	public void entry(Context context, Boolean hasPayPasswordAndValidName,
			Bundle bundle) {

		Intent it;
		// RegularFinancialActivity opens when productId is missing or empty, or when the flag is
		// true. Only a non-empty productId with a false flag opens the detail screen. The bundle
		// must be non-null and the context must be a BaseActivity.
		if(TextUtils.isEmpty(bundle.getString("productId"))||hasPayPasswordAndValidName){
			it = new Intent(context,RegularFinancialActivity.class);
		}else{
			it = new Intent(context,RegularFinancingDetailActivity.class);
		}
		it.putExtras(bundle);
		
		((BaseActivity) context).startActivityForResult(it,1016);
		
	}

}
