/*
 * Routes to the daily screen by starting FundMaoDailyActivity; neither the login flag nor the
 * extras bundle is passed along.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.fundmao.launcher.FundMaoDailyActivity;

public class FundMaoDailyEntry extends EntryRouter {
	
	@Override
	public void entry(Context context, Boolean isLogined, Bundle extra) {
		Intent intent = new Intent(context, FundMaoDailyActivity.class);
		context.startActivity(intent);
	}

}
