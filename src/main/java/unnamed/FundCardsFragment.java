/*
 * Shows one tab of fund cards inside a FundCardsActivity, for the fund type at fundTypeIndex in
 * the list given to the constructor. onCreateView builds the list and a sort header of three or
 * two columns. initHeaderView then either selects the default sort column on a TabSelector that
 * has this fragment as listener, or requests page one directly. Requests go through
 * SearchByFundTypeRes.searchByFundType with this fragment as callback, and handleSearchResponse
 * merges replies into fundCards while tracking paging in pageNumber and hasMore. Each column keeps
 * its sort state in its layout tag, which getSortState reads and updateSortLayout writes.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.FundCardsActivity;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.fund.model.GetFundTypeListRes;
import com.valnolor.wcf.finances.fund.model.SearchByFundTypeRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FundCardsFragment extends Fragment implements TabSelector.OnSelectionChangeListener, RequestHelper.RequestCallback {

    /**
     * Pull-to-refresh container owned by the hosting activity; bindListeners hands it to the list,
     * and its refresh goes back to the activity.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    
    /**
     * Sort columns of the rank header: the first three serve types with three sort items, and the
     * fourth and fifth serve types with two.
     */
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    
    private LinearLayout fourthLayout;
    private LinearLayout fifthLayout;
    /**
     * Seller description views for the "TJ" type; addSellerDesc creates each one once and then
     * keeps it.
     */
    private View sellerDescHeader;
    private YingmiSellerDescView sellerDescFooter;

    private FundCardsActivity activity;
    
    private TextView firstIncreaseView;
    private TextView secondIncreaseView;
    private TextView thirdIncreaseView;
    
    private TextView fourthIncreaseView;
    private TextView fifthIncreaseView;
    
 
    private TabSelector sortController;
    
    /**
     * Null until the first search reply, which adopts the reply's records list itself; later
     * replies clear or extend that same list.
     */
    private ArrayList<SearchByFundTypeRes.FundCards> fundCards;
    
    /**
     * Page value exchanged with the server as a string: set to "1" before each refresh request and
     * replaced by each reply's currentPage, which onMore then sends back.
     */
    private String pageNumber = "1";
    
    private CListView listView;
    private FundCardAdapter adapter;
    private ViewPager viewPager;
    
    /**
     * True when the last reply's currentPage differed from the page sent with it; it decides only
     * whether a load-more reply shows the no-more footer.
     */
    private boolean hasMore;
    
    /**
     * Holds the same element as fundTypes.get(fundTypeIndex), so its sortItem and defItemCode are
     * the ones the header was built from.
     */
    private GetFundTypeListRes.FundType selectedFundType;
    
    /**
     * Values returned by getSortState, derived from the string tag on a column's layout; each
     * column is in exactly one of them.
     */
    private static int SORT_ASCEND_SELECTED = 1;//升序选中
    private static int SORT_DESCEND_SELECTED = 2;//降序选中
    private static int SORT_ASCEND_NORMAL = 3;//升序未选中
    private static int SORT_NONE = 4;//未选中


	private int fundTypeIndex;


	private ArrayList<GetFundTypeListRes.FundType> fundTypes;

    
    /**
     * Leaves fundTypes null, so onCreateView skips the list setup, the header and every listener.
     */
    public FundCardsFragment(){
    }
    
    /**
     * fundTypeIndex must index into fundTypes, because onCreateView reads that element without a
     * bounds check.
     */
    public FundCardsFragment(int fundTypeIndex, ArrayList<GetFundTypeListRes.FundType> fundTypes){
    	this.fundTypeIndex = fundTypeIndex;
    	this.fundTypes = fundTypes;
    }

    
    @Override
    public Activity getBaseActivity() {
        return getCommActivity();
    }

	public BaseActivity getCommActivity() {
		return null;
	}



	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fund_cards_fragment, container, false);
        sortController = new TabSelector();
        sortController.setListener(this);
       
        // Must be set before initHeaderView, which passes it to the cache, to the adapter and to
        // showLoading.
        activity = (FundCardsActivity) getActivity();
        
        listView = (CListView) view.findViewById(R.id.fundCardList);
        listView.setRefreshEnable(true);
        swipeRefreshLayout = ((FundCardsActivity) getActivity()).getRefreshLayout();
           
        viewPager = ((FundCardsActivity) getActivity()).getViewPager();
        
        // List setup runs only with a non-empty type list; load-more is turned off for the "TJ"
        // type and for a null entry.
        if(fundTypes != null && fundTypes.size() > 0){
        	if(fundTypes.get(fundTypeIndex) != null && ! "TJ".equals(fundTypes.get(fundTypeIndex).typeCode)){
        	listView.setMoreEnable(true);
        	} else {
        		listView.setMoreEnable(false);
        	}
        selectedFundType = fundTypes.get(fundTypeIndex);
      
        
        
        View headerView = View.inflate(getActivity(), R.layout.fund_rank, null);
        
        // Has to run before bindListeners, which sets click listeners on the column layouts looked
        // up here; it also starts the first load, directly or through the sort selection.
        initHeaderView(headerView);
        // The header is always initialised so the layout fields exist for bindListeners, but it is
        // added to the list only when the type has sort items.
        if(fundTypes != null && fundTypes.get(fundTypeIndex).sortItem != null){
        	listView.addHeaderView(headerView);
        }
        bindListeners(); 
        }
       
        

        
        return view;
    }
    
   
   
    /**
     * True for an ascending column whether or not it is selected; an untagged or descending column
     * counts as not ascending.
     */
    private boolean isAscend(LinearLayout layout){
    	int direction = getSortState(layout);
    	if(direction == SORT_ASCEND_SELECTED
    			|| direction == SORT_ASCEND_NORMAL){
    		return true;
    	}else {
    		return false;
    	}
    }
    
    /**
     * The tag "fund_rank_descend_n", set on a descending column that lost selection, falls through
     * to the last branch and reads as SORT_NONE, so the next click on that column starts again at
     * descending.
     */
    private int getSortState(LinearLayout layout){
        String direction = (String)layout.getTag();
        if(direction == null){
        	return SORT_NONE;
        }
        	
        if(direction.equals("fund_rank_ascend_s")){
        	return SORT_ASCEND_SELECTED;
        } else if(direction.equals("fund_rank_ascend_n")){
        	return SORT_ASCEND_NORMAL;
        }else if(direction.equals("fund_rank_descend_s")){
        	return SORT_DESCEND_SELECTED;
        }else {
        	return SORT_NONE;
        }
    }
    
    /**
     * Gives a column its next look from its current state, whether it is the chosen column
     * (checked) and the wanted direction. The chosen column gets an "_s" tag with highlight colour
     * and background; a column that loses selection keeps its direction under an "_n" tag in grey.
     * Combinations not matched, such as SORT_NONE with checked and ascending, leave the column
     * unchanged. Example: tag "fund_rank_descend_s" with checked false and isAscend false becomes
     * "fund_rank_descend_n".
     */
    private void updateSortLayout(LinearLayout layout, boolean checked, boolean isAscend){
       
        TextView textView = (TextView) layout.getChildAt(0);
        ImageView imageView = (ImageView) layout.getChildAt(1);
        
        int sortState = getSortState(layout);
        if(SORT_NONE == sortState
        		&& ! isAscend && checked        		
        		){
        	imageView.setImageResource(R.drawable.fund_rank_descend_s);
            textView.setTextColor(0xFF02A0E8);
            layout.setBackgroundResource(R.drawable.fund_rank_bg_s);
            layout.setTag("fund_rank_descend_s");
        }else if(SORT_ASCEND_NORMAL == sortState
        		&& isAscend && checked    		
        		){
        	imageView.setImageResource(R.drawable.fund_rank_ascend_s);
            textView.setTextColor(0xFF02A0E8);
            layout.setBackgroundResource(R.drawable.fund_rank_bg_s);
            layout.setTag("fund_rank_ascend_s");
        }else if(SORT_ASCEND_SELECTED == sortState){
        	if(checked && ! isAscend){
        		imageView.setImageResource(R.drawable.fund_rank_descend_s);
                textView.setTextColor(0xFF02A0E8);
                layout.setBackgroundResource(R.drawable.fund_rank_bg_s);
                layout.setTag("fund_rank_descend_s");
        	} else if(!checked && isAscend){
        		imageView.setImageResource(R.drawable.fund_rank_ascend_n);
                textView.setTextColor(0xFF727272);
                layout.setBackgroundResource(0);
                layout.setTag("fund_rank_ascend_n");

        	}
        		
        }else if(SORT_DESCEND_SELECTED == sortState){
        	if(checked && isAscend){
        		imageView.setImageResource(R.drawable.fund_rank_ascend_s);
                textView.setTextColor(0xFF02A0E8);
                layout.setBackgroundResource(R.drawable.fund_rank_bg_s);
                layout.setTag("fund_rank_ascend_s");
        	} else if(! checked && ! isAscend){
        		imageView.setImageResource(R.drawable.fund_rank_descend_n);
                textView.setTextColor(0xFF727272);
                layout.setBackgroundResource(0);
                layout.setTag("fund_rank_descend_n");
        	}
        }
    	
    }
    
    /**
     * Returns the position of the sort item whose itemCode equals the type's defItemCode, or 0
     * when none match; for example item codes A, B, C with default B give 1. defItemCode must be
     * non-null, since equals is called on it.
     */
    private int findDefaultSortIndex(){
        
        
       for(int i = 0; i < fundTypes.get(fundTypeIndex).sortItem.size(); i++){
       	if(selectedFundType.defItemCode.equals(fundTypes.get(fundTypeIndex).sortItem.get(i).itemCode)){
       		return i;
       	}
       }
       return 0;
    }
    

    private void bindListeners() {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if (id >= 0) {
                    // Read through the list, which skips the header rows, so a card of the cached
                    // list shown before the first reply opens too.
                    SearchByFundTypeRes.FundCards fundCard = (SearchByFundTypeRes.FundCards) parent.getItemAtPosition(position);
                    Intent intent = new Intent(getActivity(), FundDetailActivity.class);
                    intent.putExtra("fundCode", fundCard.fundCode);
                    intent.putExtra("fCategoryId", fundCard.categoryId);
                    intent.putExtra("isMonetary", fundCard.isMonetary);
                    // Title is the full name followed by the code in brackets, for example
                    // "Alpha(123)".
                    intent.putExtra("productName", fundCard.fullName + "(" + fundCard.fundCode + ")");
                    intent.putExtra("extension", ((FundCardsActivity) getActivity()).getExtension());
                    // Started on the activity, so the result with request code 1020 reaches the
                    // activity's onActivityResult rather than this fragment.
                    getActivity().startActivityForResult(intent, 1020);
                }
            }
        });
        listView.setSwipeLayout(swipeRefreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
            	 // A pull refresh is handed to the activity instead of calling reload here.
            	 activity.refreshCurrentPage();
            }
        });
        listView.setMoreListener(new CListView.MoreListener() {
            @Override
            public void onMore() {
            	// Sends the page value from the last reply with the current sort item and
            	// direction; types without sort items send defItemCode and no direction. The
            	// "more" tag makes handleSearchResponse append rather than clear.
            	SearchByFundTypeRes.searchByFundType(FundCardsFragment.this, selectedFundType.typeCode, selectedFundType.typeName,
                        selectedFundType.sortItem != null ? selectedFundType.sortItem.get(sortController.getSelectedIndex()).itemCode : selectedFundType.defItemCode,
                        selectedFundType.sortItem != null ? getSortDirection() : null, pageNumber, "more");

            }
        });
        
        // Columns one to three map to selector indexes 0 to 2, while columns four and five reuse 0
        // and 1, because a type shows only one of the two groups.
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortLayoutClick(firstLayout, 0);
            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortLayoutClick(secondLayout, 1);
            }
        });
        thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortLayoutClick(thirdLayout, 2);
            }
        });
        
        fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSortLayoutClick(fourthLayout, 0);
            }
        });
        fifthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onSortLayoutClick(fifthLayout, 1);
            }
        });
        
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
		        // Pull-to-refresh is enabled only when this list sits at its very top, with first
		        // visible position 0 and the first child's top at 0; a list scrolled by one pixel
		        // turns it off, and an empty list leaves the setting as it was.
		        if (listView.getCount() > 0 && listView.getChildAt(0) != null) {
		            final int currentPosition = listView.getFirstVisiblePosition();
		            final int contentTop = listView.getChildAt(0).getTop();
		            boolean refreshEnable = (currentPosition == 0 && contentTop == 0);
		            listView.setRefreshEnable(refreshEnable);
		        }
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
       
    }
    
    
    
    /**
     * The selector's checked flag gives "0" and an unchecked one gives "1"; onSortLayoutClick
     * passes true to select when a column should turn ascending.
     */
    private String getSortDirection(){
    	String sortDirection = "1";
        if(sortController.isChecked()){
        	sortDirection = "0";
        }
        return sortDirection;
    }
    
    /**
     * An ascending-selected column or a SORT_NONE column is selected with false, meaning
     * descending, and a descending-selected or ascending-unselected column is selected with true,
     * meaning ascending. Example: clicking the selected descending column turns it ascending.
     */
    private void onSortLayoutClick(LinearLayout layout, int selectedPosition){
    	int sortState = getSortState(layout);
    	//升序选中或未选中时切换为降序，否则切换为升序
        if(sortState == SORT_ASCEND_SELECTED
        	||	sortState == SORT_NONE){
        	sortController.select(selectedPosition, false);
        }else if(sortState == SORT_DESCEND_SELECTED
        		||sortState == SORT_ASCEND_NORMAL){
        	sortController.select(selectedPosition, true);
        }
    	
    }
    
    private void initHeaderView(View rankView){
    	LogUtils.logError("addHeadView", "addHeadView");
        RelativeLayout rankTypeLayout = (RelativeLayout) rankView.findViewById(R.id.rankTypeLayout);
        LinearLayout normalLayout = (LinearLayout) rankView.findViewById(R.id.normalLayout);
        LinearLayout monetaryLayout = (LinearLayout) rankView.findViewById(R.id.monetaryLayout);
        
        firstIncreaseView = (TextView) rankView.findViewById(R.id.firstIncrease);
        secondIncreaseView = (TextView) rankView.findViewById(R.id.secondIncrease);
        thirdIncreaseView = (TextView) rankView.findViewById(R.id.thirdIncrease);
        firstLayout = (LinearLayout) rankView.findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout) rankView.findViewById(R.id.secondLayout);
        thirdLayout = (LinearLayout) rankView.findViewById(R.id.thirdLayout);
        
        fourthIncreaseView = (TextView) rankView.findViewById(R.id.fourthIncrease);
        fifthIncreaseView = (TextView) rankView.findViewById(R.id.fiveIncrease);
        fourthLayout = (LinearLayout) rankView.findViewById(R.id.fourthLayout);     
        fifthLayout = (LinearLayout) rankView.findViewById(R.id.fiveLayout); 
        
        // Three sort items use the three-column group and two use the two-column group; any other
        // count leaves both groups as the layout defines them, without titles, and no sort items
        // hides the whole rank bar.
        if(fundTypes != null){
        	if(fundTypes.get(fundTypeIndex).sortItem != null){
        		if(fundTypes.get(fundTypeIndex).sortItem.size() == 3){
                	normalLayout.setVisibility(View.VISIBLE);
                	monetaryLayout.setVisibility(View.GONE);
                	sizeFirstThreeColumns(rankView);
                	firstIncreaseView.setText(fundTypes.get(fundTypeIndex).sortItem.get(0).itemName);
                	secondIncreaseView.setText(fundTypes.get(fundTypeIndex).sortItem.get(1).itemName);
                	thirdIncreaseView.setText(fundTypes.get(fundTypeIndex).sortItem.get(2).itemName);
                	
                } else if(fundTypes.get(fundTypeIndex).sortItem.size() == 2){
                	normalLayout.setVisibility(View.GONE);
                	monetaryLayout.setVisibility(View.VISIBLE);  
                	sizeLastTwoColumns(rankView);
                	fourthIncreaseView.setText(fundTypes.get(fundTypeIndex).sortItem.get(0).itemName);
                	fifthIncreaseView.setText(fundTypes.get(fundTypeIndex).sortItem.get(1).itemName);
                }
        	}else{
            	rankTypeLayout.setVisibility(View.GONE);
            	
            }
        }
        
        // With sort items, no request is sent here; the default column is selected on the selector
        // instead.
        if(fundTypes.get(fundTypeIndex).sortItem != null){     
        	 sortController.select(findDefaultSortIndex(), false);	
        }else{
        	// For "TJ", the last cached reply is shown at once while page one loads; this adapter
        	// is then reused, so the first reply reaches it through setCards.
        	if("TJ".equals(fundTypes.get(fundTypeIndex).typeCode)){
    			SearchByFundTypeRes typeRes = FinanceJsonCache.getInstance(activity).getSearchByFundType("TJ");
    			if(typeRes != null && adapter == null){
    				 adapter = new FundCardAdapter(activity, typeRes.records);
    				 listView.setAdapter(adapter);
    			}
    		}
        	// Without sort items, page one is requested with the type's defItemCode and no
        	// direction.
        	requestFundCards(true);
        }
        
    }
    
    /**
     * Reloads page one with the current sort item and direction, or with the default item when the
     * type has no sort items.
     */
    public void reload(){
    	requestFundCards(false);
    }
    
    /**
     * Every call restarts at page "1" and sends the "refresh" tag, so the reply replaces the list
     * instead of extending it.
     */
    private void requestFundCards(Boolean defaultSort) {
    	pageNumber = "1";
        activity.showLoading("");
        if(fundTypes.get(fundTypeIndex).sortItem != null && ! defaultSort){
        	 SearchByFundTypeRes.searchByFundType(FundCardsFragment.this, selectedFundType.typeCode, selectedFundType.typeName,
                     selectedFundType.sortItem.get(sortController.getSelectedIndex()).itemCode, getSortDirection(), pageNumber, "refresh");
        	
        }else{        		
        	SearchByFundTypeRes.searchByFundType(this, selectedFundType.typeCode, selectedFundType.typeName,
        			fundTypes.get(fundTypeIndex).defItemCode, null, pageNumber, "refresh");
        }
        
    }
   
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    
    /**
     * Splits the screen width evenly with integer division: 1080 px gives three columns of 360,
     * and 1081 px also gives 360 each.
     */
    private void sizeFirstThreeColumns(View rankView){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        LinearLayout linearLayout1 = (LinearLayout) rankView.findViewById(R.id.firstLayout);
        ViewGroup.LayoutParams lp1 =  linearLayout1.getLayoutParams();
        lp1.width = dm.widthPixels / 3;
        linearLayout1.setLayoutParams(lp1);
        
        LinearLayout linearLayout2 = (LinearLayout) rankView.findViewById(R.id.secondLayout);
        ViewGroup.LayoutParams lp2 =  linearLayout2.getLayoutParams();
        lp2.width = dm.widthPixels / 3;
        linearLayout2.setLayoutParams(lp2);
        
        LinearLayout linearLayout3 = (LinearLayout) rankView.findViewById(R.id.thirdLayout);
        ViewGroup.LayoutParams lp3 =  linearLayout3.getLayoutParams();
        lp3.width = dm.widthPixels / 3;
        linearLayout3.setLayoutParams(lp3);
        
    }
    /**
     * Halves the screen width for the two columns, so 1080 px gives 540 each.
     */
    private void sizeLastTwoColumns(View rankView){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        LinearLayout linearLayout1 = (LinearLayout) rankView.findViewById(R.id.fourthLayout);
        ViewGroup.LayoutParams lp1 =  linearLayout1.getLayoutParams();
        lp1.width = dm.widthPixels / 2;
        linearLayout1.setLayoutParams(lp1);
        
        LinearLayout linearLayout2 = (LinearLayout) rankView.findViewById(R.id.fiveLayout);
        ViewGroup.LayoutParams lp2 =  linearLayout2.getLayoutParams();
        lp2.width = dm.widthPixels / 2;
        linearLayout2.setLayoutParams(lp2);

        
    }

        
  
    
	@Override
	public void callBack(String operationType, Object res, int resStatus,
			String tag, boolean isAutoTask) {
		// The list's load and refresh indicators stop before the status is checked, so they also
		// stop on errors.
		listView.resetToIdle();
        listView.stopRefresh();
		// The try also covers handleSearchResponse, so an exception while merging a successful
		// reply reaches the activity as code 2, like an unreadable reply.
		try {
			if (resStatus == 0) {
				BaseRes baseRes = (BaseRes) res;
				if (baseRes.head.code == NetworkResultInfo.SESSION_TIMEOUT
						.getValue()) {// session过期
					activity.sessionTimeout(null, baseRes.head.msg);
				} else if (baseRes.head.code == NetworkResultInfo.SUCCESS
						.getValue()) {// 网络请求成功

					handleSearchResponse(operationType, baseRes, tag);

				} else {// 其他错误
					activity.netErr(operationType, -100, baseRes.head.msg, tag,
							isAutoTask);
				}
			} else if (resStatus == 1) {// 网络连接问题
				activity.netErr(operationType, 1, null, tag, isAutoTask);
			} else {// 客户端解析请求成功时的数据失败
				activity.netErr(operationType, 2, null, tag, isAutoTask);
			}
		} catch (Exception e) { // 客户端解析错误
			LogUtils.logInfo(this.getClass().getName(), e + "");
			activity.netErr(operationType, 2, null, tag, isAutoTask);
		}
	}
	
	
	private void handleSearchResponse(String operationType, BaseRes res, String tag){
		// Replies for any other operation type are ignored.
		if (RequestInfo.SEARCH_BY_FUND_TYPE.getOperationType().equals(operationType)) {
            SearchByFundTypeRes searchRes = (SearchByFundTypeRes) res.body;
            // While activity.selectedIndex is 0 or less, a reply raises it and keeps the loading
            // indicator up; later replies hide it. Example: with 0, the counter becomes 1 and
            // loading stays; the next reply sees 1 and hides it.
            if (activity.selectedIndex <= 0) {
                activity.selectedIndex++;
                activity.showLoading("");
            } else {
                activity.hideLoading();
            }
            

            // Compares the page sent with the page returned: sent "1" and returned "2" gives
            // hasMore true, sent "3" and returned "3" gives false. A null pageNumber, left by a
            // reply without currentPage, is reset to "1" and hasMore keeps its old value.
            if(pageNumber != null){
            	if(! pageNumber.equals(searchRes.currentPage)){
                    hasMore = true;
                }else {
                	hasMore = false;
                }
                pageNumber =  searchRes.currentPage;
            }else {
                pageNumber = "1";
            }
            
            // List visibility is decided only by the first reply, which also adds its records
            // without the duplicate check.
            if(fundCards == null){
            	
            	fundCards = searchRes.records;
            	if(fundCards != null && fundCards.size() != 0){
                	listView.setVisibility(View.VISIBLE);
                }else {
                	listView.setVisibility(View.GONE);
                }
            	
            }else {
                 // A refresh empties the list before appending and clears the no-more message, which
                 // is only set on load-more replies.
                 if("refresh".equals(tag)){
                	 fundCards.clear();
                	 listView.resetFooter();
                 }else if(! hasMore){
                	 listView.setNoMore(getResources().getString(R.string.clist_nomore));
                 }
                
            	 appendFundCards(searchRes.records); 
                 
            }
            // An adapter made earlier, as from the "TJ" cache, gets the list through setCards;
            // otherwise one is created once the list is non-null.
            if( adapter == null && fundCards != null){
            	adapter = new FundCardAdapter(activity, fundCards);
            	listView.setAdapter(adapter);
            }else if (adapter != null) {
                adapter.setCards(fundCards);
                adapter.notifyDataSetChanged();
                
            }
            
            
            
            
            // addSellerDesc builds its views only on the first call, so repeated "TJ" replies add
            // nothing more.
            if("TJ".equals(fundTypes.get(fundTypeIndex).typeCode)){
            	addSellerDesc(searchRes.sellerDesc, searchRes.yingmiDetailUrl);
            }
            
            // Each "TJ" reply with records is stored and saved, so the next initHeaderView can
            // show it before the network answers.
            if("TJ".equals(fundTypes.get(fundTypeIndex).typeCode) && searchRes.records != null ){
	    			FinanceJsonCache mFinanceJsonCache = FinanceJsonCache.getInstance(activity);
	    			mFinanceJsonCache.setSearchByFundType(searchRes, "TJ");
	    			mFinanceJsonCache.save();
    		}
            
            
        }
	}

	
	/**
	 * The header shows only the text before the first newline, while the footer gets the whole
	 * text; "A\nB" puts "A" in the header. Both are built once, so the text and url of the first
	 * reply stay for the fragment's life, and a null sellerDesc throws at the split, which
	 * callBack reports as code 2.
	 */
	private void addSellerDesc(String sellerDesc, final String url) {
		if (sellerDescHeader == null) {
			//列表头部
			sellerDescHeader = View.inflate(activity, R.layout.fund_yingmi_seller_desc, null);
			TextView descView = (TextView)sellerDescHeader.findViewById(R.id.seller_desc);
			descView.setText(sellerDesc.split("\\n")[0]);
			
		    View urlView = sellerDescHeader.findViewById(R.id.fund_yingmi_url);
		    
		    urlView.setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View v) {
					// A null or empty url makes the link do nothing.
					if(!TextUtils.isEmpty(url)) {
						Intent intent = new Intent(activity,WebViewH5Activity.class);
						intent.putExtra("isHideTitleRightBtn", true);
						intent.putExtra("URL", url);						
						activity.startActivity(intent);
					}
				}
				
			});
		    
			listView.addHeaderView(sellerDescHeader); 
		}
		if (sellerDescFooter == null) {
			//列表底部
			sellerDescFooter = new YingmiSellerDescView(activity, null);
			sellerDescFooter.setText(sellerDesc);
			sellerDescFooter.setUrl(activity, url);
			listView.addFooterView(sellerDescFooter);
		}
	}
	
	 /**
	  * Adds only the cards whose fundCode is not yet in fundCards, keeping reply order: existing
	  * A, B with reply B, C gives A, B, C. A null reply list adds nothing.
	  */
	 private void appendFundCards(ArrayList<SearchByFundTypeRes.FundCards> cards){
	    if (cards != null) {
	    	for(int i = 0; i < cards.size(); i++){
	    		if(! containsFundCode(cards.get(i).fundCode)){
	    			fundCards.add(cards.get(i));
	    		}
	    	}
	        
	    }
	    }
	 
	 /**
	  * Linear scan; a null fundCode never matches, so cards without a code are always appended.
	  */
	 private boolean containsFundCode(String fundCode) {
	        boolean result = false;
	        for (int i = 0; i < fundCards.size(); i++) {
	            if (fundCode != null && fundCode.equals(fundCards.get(i).fundCode)) {
	                result = true;
	                break;
	            }
	        }
	        return result;
	    }
	

	/**
	 * The chosen column gets isChecked as its direction, and the other columns keep their
	 * direction but lose selection. Example with three columns: index 1, isChecked false and a
	 * first column tagged "fund_rank_descend_s" turn that column into "fund_rank_descend_n" and an
	 * untagged second column into "fund_rank_descend_s".
	 */
	@Override
	public void onSelectionChanged(int index, boolean isChecked) {
		if(fundTypes != null){
    		if(fundTypes.get(fundTypeIndex).sortItem != null){
    			if(fundTypes.get(fundTypeIndex).sortItem.size() == 3){
    				if(index == 0){
            			updateSortLayout(firstLayout, true, isChecked);
            			updateSortLayout(secondLayout, false, isAscend(secondLayout));
            			updateSortLayout(thirdLayout, false,isAscend(thirdLayout));
            		}else if(index == 1){
            			updateSortLayout(firstLayout, false, isAscend(firstLayout));
            			updateSortLayout(secondLayout, true, isChecked);
            			updateSortLayout(thirdLayout, false, isAscend(thirdLayout));
            		}else if(index == 2){
            			updateSortLayout(firstLayout, false, isAscend(firstLayout));
            			updateSortLayout(secondLayout, false, isAscend(secondLayout));
            			updateSortLayout(thirdLayout, true, isChecked);
            		} 
            	}else{
            			// Any sort item count other than three updates the two-column group.
            			if(index == 0){
                			updateSortLayout(fourthLayout, true, isChecked);
                			updateSortLayout(fifthLayout, false, isAscend(fifthLayout));
                		}else if(index == 1){
                			updateSortLayout(fourthLayout, false, isAscend(fourthLayout));
                			updateSortLayout(fifthLayout, true, isChecked);
                		}
                    	
            	}
       
    		
	       		 // Requests page one with the sort item at index; the direction comes from the
	       		 // selector through getSortDirection, not from isChecked.
	       		 activity.showLoading("");
	             pageNumber = "1";
	             SearchByFundTypeRes.searchByFundType(FundCardsFragment.this, selectedFundType.typeCode, selectedFundType.typeName,
	        	 selectedFundType.sortItem.get(index).itemCode, getSortDirection(), pageNumber, "refresh");
    		}	     
		}
	}
}
