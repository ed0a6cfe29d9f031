package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A home entry whose target the server sets freely in its URL: a web address opens in the H5
 * screen under the entry's title, any other link (a screen of this or another app) goes to the
 * system to open.
 */
public class CustomEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isFromMenu, Bundle bundle) {
        String url = bundle.getString("URL");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            new WebViewEntry().entry(context, isFromMenu, bundle);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
