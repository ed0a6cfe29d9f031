/*
 * Opens FundDetailActivity and copies selected bundle strings into its extras, some under new
 * keys: productId becomes fProductId, categoryId becomes fCategoryId, and productName is joined
 * with fundCode. flag is unused.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.finances.fund.FundDetailActivity;

public class FundDetailRouter extends EntryRouter {

	@Override
	public void entry(Context context, Boolean flag, Bundle bundle) {
		
		Intent intent = new Intent(context, FundDetailActivity.class);
		intent.putExtra("URL", bundle.getString("URL"));
	    intent.putExtra("fProductId", bundle.getString("productId"));
        intent.putExtra("fCategoryId", bundle.getString("categoryId"));
        // A missing key appears as "null" in the text, for example "null(123)".
        intent.putExtra("productName", bundle.getString("productName") + "(" + bundle.getString("fundCode") + ")");
        intent.putExtra("extension", bundle.getString("extension"));
        intent.putExtra("isMonetary", bundle.getString("isMonetary"));
        intent.putExtra("fundCode", bundle.getString("fundCode"));
        context.startActivity(intent);
	}

}
