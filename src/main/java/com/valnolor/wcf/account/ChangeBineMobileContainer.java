/*
 * Hosts the fragments of the rebinding flow and starts with an empty-argument BindCardFragment.
 * The back key is sent to the top fragment when that fragment refuses back. Network replies are
 * routed to a fragment found by the param string. A result for request 8888 either pushes
 * AddBankCardFragment or finishes with the returned data.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.FragmentActivityBase;
import com.valnolor.wcf.comm.FragmentBase;

import unnamed.FocusHelper;
import unnamed.AddBankCardFragment;
import unnamed.VerifyStepFragment;
import unnamed.BindCardFragment;

/**
 * 换绑手机号的Fragment容器
 */
public class ChangeBineMobileContainer extends FragmentActivityBase {

  /**
   * The request code that onActivityResult compares against; results with other codes are ignored.
   */
  public final int requestCode = 8888;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BindCardFragment bindCard = new BindCardFragment();
    Bundle bundle = new Bundle();
    bindCard.setArguments(bundle);
    forwardAdd(bindCard);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A repeat count of 0 ignores repeats from a held key. The check only runs when the back stack
    // is not empty.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
        && getFragmentManagerV4().getBackStackEntryCount() > 0) {
      FragmentManager.BackStackEntry backEntry = getFragmentManagerV4().getBackStackEntryAt(
          getFragmentManagerV4().getBackStackEntryCount() - 1);
      FocusHelper.log(backEntry.getName(),
          backEntry.getName());
      if (VerifyStepFragment.class.getName().equals(backEntry.getName())) {
        // The lookup by tag uses the back-stack entry name, so it works only when a fragment's tag
        // equals its back-stack name.
        VerifyStepFragment fragment = (VerifyStepFragment) getFragmentManagerV4()
            .findFragmentByTag(backEntry.getName());
        // While allowBack is false, the fragment handles back itself and the activity consumes the
        // key. Otherwise the event falls through to super.
        if (!fragment.allowBack) {
          fragment.handleBack();
          return true;
        }

      } else if (AddBankCardFragment.class.getName().equals(backEntry.getName())) {
        AddBankCardFragment fragment = (AddBankCardFragment) getFragmentManagerV4()
            .findFragmentByTag(backEntry.getName());
        if (!fragment.allowBack) {
          fragment.handleBack();
          return true;
        }
      }

    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void netFinishOk(String tag, BaseRes ret, String param) {
    // param names the fragment that made the request. A reply with no matching fragment is
    // dropped.
    FragmentBase fragment = (FragmentBase) findFragment(param);
    if (fragment != null) {
      fragment.netFinishOk(tag, ret);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == this.requestCode && resultCode == RESULT_OK
        && data != null) {
      // A type of 1 pushes AddBankCardFragment. A missing extra defaults to 100, which takes the
      // else branch and returns the data to the caller.
      if (data.getIntExtra("type", 100) == 1) {
        AddBankCardFragment addBankCard = new AddBankCardFragment();
        forwardAdd(addBankCard);
      } else {
        new Intent();
        setResult(RESULT_OK, data);
        finish();
      }

    }
  }
}
