/*
 * Sets the app-wide page index to "1", then starts the home activity with FLAG_ACTIVITY_CLEAR_TOP,
 * so screens stacked above an existing home activity in the task are closed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.index.NavigationActivity;

/**
 * Opens the home screen on its wealth tab (my assets).
 */
public class MyAssetsEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isFromH5, Bundle bundle) {
        App.instance().setPageIndex("1");
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
