/*
 * Loads the list of fund types from the server and shows one pager page per type, with tabs above
 * the pages. It opens on the page named by the "selectedItem" extra. Pull-to-refresh is disabled
 * while the pager is swiped sideways. The pages reach the refresh layout, pager and "extension"
 * extra through the public getters, and refreshCurrentPage reloads the page in view.
 */
package com.valnolor.wcf.finances.fund;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetFundTypeListRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.FundCardsFragment;
import unnamed.FundTypePagerAdapter;
import unnamed.LogUtils;

public class FundCardsActivity extends BaseActivity {
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private FundTypePagerAdapter pagerAdapter;

  private ArrayList<GetFundTypeListRes.FundType> fundTypes;
  private String extension;
  private SwipeRefreshLayout refreshLayout;

  public int selectedIndex;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fund_cards_activity);
    // 友盟统计点击基金分类
    GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_FUND_CLASSIFY);
    initTitleBar();
    initView();
    // Runs after initView, because the response handler needs viewPager and tabLayout already
    // found.
    request();
  }

  @Override
  public void initView() {
    super.initView();
    extension = getIntent().getStringExtra("extension");

    tabLayout = (TabLayout) findViewById(R.id.tl_title);

    viewPager = (ViewPager) findViewById(R.id.viewPager);
    // Keeps one page on each side of the current page alive.
    viewPager.setOffscreenPageLimit(1);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    // 左右滑动时禁用下拉刷新
    viewPager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE:
            // A horizontal drag disables the refresh layout so the swipe is not taken as a
            // pull-down. Returning false still lets the pager handle the touch.
            refreshLayout.setEnabled(false);
            break;
          default:
            break;
        }

        return false;
      }
    });
  }

  private void initTitleBar() {
    CTitle titleBar = (CTitle) findViewById(R.id.titleL);
    // 右上角的搜索按钮
    titleBar.setRightBtnClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(FundCardsActivity.this, FundSearchActivity.class);
        startActivity(intent);
      }
    });

    titleBar.setLeftBtnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }

    });
  }

  /**
   * 初始化数据请求
   */
  @Override
  public void request() {
    showLoading("");
    GetFundTypeListRes.getFundTypeList(this);
  }

  @Override
  public void netFinishOk(String operationType, BaseRes data, String encryptData,
                          boolean isEncrypt) {
    if (RequestInfo.GET_FUND_TYPE_LIST.getOperationType().equals(operationType)) {
      // The adapter is built even when records is null or empty. In that case the pager's
      // visibility is left as it is, and the tabs are hidden only when there is exactly one type.
      fundTypes = ((GetFundTypeListRes) data.body).records;
      if (((GetFundTypeListRes) data.body).records != null &&
              ((GetFundTypeListRes) data.body).records.size() != 0) {
        viewPager.setVisibility(View.VISIBLE);
        if (((GetFundTypeListRes) data.body).records.size() == 1) {
          this.findViewById(R.id.tl_title).setVisibility(View.GONE);
        } else {
          this.findViewById(R.id.tl_title).setVisibility(View.VISIBLE);
        }
      }
      pagerAdapter = new FundTypePagerAdapter(getSupportFragmentManager(), fundTypes);
      viewPager.setAdapter(pagerAdapter);
      LogUtils.logDebug("tag234", "显示数据");
      tabLayout.setupWithViewPager(viewPager);
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
        String selectedItem = bundle.getString("selectedItem");
        if (!TextUtils.isEmpty(selectedItem)) {
          String requiredFundType = null;
          // Maps a fund code extra to the type name it is matched against; for example "FUND_QDII"
          // becomes "QDII". An unknown code gives null.
          requiredFundType = TextUtils.equals(selectedItem, "FUND_RECOMMEND") ? "推荐" :
                  TextUtils.equals(selectedItem, "FUND_STOCK") ? "股票" :
                          TextUtils.equals(selectedItem, "FUND_MIX") ? "混合" :
                                  TextUtils.equals(selectedItem, "FUND_BOND") ? "债券" :
                                          TextUtils.equals(selectedItem, "FUND_INDEX") ? "指数" :
                                                  TextUtils.equals(selectedItem, "FUND_QDII") ? "QDII" : null;
          for (int i = 0; fundTypes != null && i < fundTypes.size(); i++) {
            if (TextUtils.equals(fundTypes.get(i).typeName, requiredFundType)) {
              viewPager.setCurrentItem(i);
              break;
            }
          }
        }
      }
      //跳转 viewPager 到对应的位置
      String showItemTypeList = getIntent().getStringExtra("selectedItem");
      if (!TextUtils.isEmpty(showItemTypeList)) {
        for (int i = 0; fundTypes != null && i < fundTypes.size(); i++) {
          if (showItemTypeList.equals(fundTypes.get(i).typeName)) {
            viewPager.setCurrentItem(i);
            break;
          }
        }
      }
    } else if (RequestInfo.SEARCH_BY_FUND_TYPE.getOperationType().equals(operationType)) {
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1020 && resultCode == 100001) {
      finish();
    }
  }

  public String getExtension() {
    return extension;
  }

  public SwipeRefreshLayout getRefreshLayout() {
    return refreshLayout;
  }

  public ViewPager getViewPager() {
    return viewPager;
  }

  /**
   * 刷新当前页面
   */
  public void refreshCurrentPage() {
    // Both fields are null until the type list response arrives, so a call made before then does
    // nothing.
    if (viewPager != null && pagerAdapter != null) {
      // The adapter may have no fragment for the current index, in which case nothing is reloaded.
      FundCardsFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
      if (fragment != null) {
        fragment.reload();
      }
    }
  }
}
