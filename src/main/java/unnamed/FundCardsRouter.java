/*
 * Opens FundCardsActivity with every extra of the given bundle copied onto the intent, then logs
 * an analytics click event; flag is unused.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.fund.FundCardsActivity;
import com.valnolor.wcf.others.umeng.GAMethod;

public class FundCardsRouter extends EntryRouter {


	@Override
	public void entry(Context context, Boolean flag, Bundle bundle) {
		Intent intent = new Intent(context, FundCardsActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
		GAMethod.gaEvent(context, "App_Click_jijincard");
		
	}

}
