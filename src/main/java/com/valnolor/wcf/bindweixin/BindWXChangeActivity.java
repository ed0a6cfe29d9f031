/*
 * Hosts a BindWXFragment that receives the "weChatName" extra from the launching intent. Network
 * results arriving in netFinishOk are passed to whichever fragment matches the request tag.
 * finishWithResult closes the activity with RESULT_OK.
 */
package com.valnolor.wcf.bindweixin;

import android.os.Bundle;

import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentActivityBase;
import com.valnolor.wcf.comm.FragmentBase;

import unnamed.BindWXFragment;
import unnamed.FocusHelper;
import unnamed.WXChangeHelper;

public class BindWXChangeActivity extends FragmentActivityBase {
    BindWXFragment bindFragment;
    public WXChangeHelper changeHelper;
  

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String weChatName = getIntent().getStringExtra("weChatName");
        bindFragment = new BindWXFragment();
        // The name is copied into a new arguments Bundle, so the fragment reads it through
        // getArguments and not from the activity intent.
        Bundle bundle2 = new Bundle();
        bundle2.putString("weChatName", weChatName);
        bindFragment.setArguments(bundle2);
        changeHelper = new WXChangeHelper();
        forwardAdd(bindFragment);
        FocusHelper.log("Test", "BindWXChangeActivity onCreate");
    }

    @Override
    public void netFinishOk(String requestName, BaseRes res, String tag) {
        // The tag sent with the request names the fragment that gets the result; if no fragment
        // has that tag, the result is dropped.
        FragmentBase bindFragment = (FragmentBase)findFragment(tag);
        if(bindFragment != null) {
            bindFragment.netFinishOk(requestName, res);
        }
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        super.finish();
    }
}
