/*
 * Opens WealthRegularActivity from the given context, passing a tag extra that names this class
 * along with every extra in the supplied bundle.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.regular.WealthRegularActivity;

public class WealthRegularEntry extends WealthEntry {

    @Override
    public void entry(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WealthRegularActivity.class);
        intent.putExtra("tag", WealthRegularEntry.class.getName());
        // Added after the tag, so a "tag" key in the bundle replaces it.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
