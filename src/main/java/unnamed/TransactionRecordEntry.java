/*
 * Opens the transaction record list, with extras, when the stored current user is non-empty.
 * Otherwise it opens login with the same extras for a result, which needs the context to be a
 * BaseActivity. The isLogined argument is not read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.login.LoginEntryActivity;

public class TransactionRecordEntry extends EntryRouter {

    @Override
    public void entry(Context context, Boolean isLogined, Bundle extra) {
        if(!UserPrefs.getInstance(context).getCurrent().equals("")) {
            Intent intent = new Intent(context, TransactionRecordListActivity.class);
            intent.putExtras(extra);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, LoginEntryActivity.class);
            intent.putExtras(extra);
            ((BaseActivity) context).startActivityForResult(intent, 1083);
        }
    }
}
