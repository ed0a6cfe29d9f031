/*
 * Shows a fixed authorization notice with a styled agreement line, asks the server to open an
 * account when the user taps next, and then opens the gold purchase screen. The category id
 * arrives in the launching intent and is passed on unchanged to BuyGoldActivity. Control runs from
 * onNextStep to OpenAccount.openAccount, back through netFinishOk, and on to BuyGoldActivity. That
 * screen's result returns through onActivityResult, which closes this screen and passes result
 * code 100003 back to the caller.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.jsb.mode.OpenAccount;
import com.valnolor.wcf.message.WebViewH5Activity;

import unnamed.AuthorizationTitleClickListener;

/**
 * Screen state is one intent extra and one constant text, so nothing here depends on request order
 * beyond the open-account reply arriving after onNextStep.
 */
public class JsbAccountAuthorizationActivity extends BaseActivity
{
    /**
     * Read once in onCreate from the "categoryId" extra and only forwarded, never changed; it is
     * null when the extra is absent.
     */
    private String categoryId;
    
    /**
     * Fixed body text placed into the content view in onCreate; the newline characters split it
     * into paragraphs in the TextView.
     */
    private String contentText =
        "\u91D1\u751F\u5B9D\u662F\u4E00\u6B3E\u81EA\u52A8\u5316\u6295\u8D44\u7EC4\u5408\u4EA7\u54C1\u3002\n\u60A8\u6295\u8D44\u91D1\u751F\u5B9D\u7684\u91D1\u989D\u7531\u60A8\u9884\u7EA6\u7684\u9EC4\u91D1\u514B\u6570\u4E58\u4EE5\u8D2D\u4E70\u65F6\u5355\u4EF7\u51B3\u5B9A\uFF0C\u60A8\u786E\u8BA4\u53D1\u751F\u6295\u8D44\u5E76\u5B8C\u6210\u4EA4\u6613\u540E\uFF0C\u91D1\u751F\u5B9D\u8D26\u6237\u4EE5\u9EC4\u91D1\u514B\u6570\u4E3A\u8BA1\u91CF\u5355\u4F4D\uFF0C\u6536\u76CA\u4EE5\u91D1\u8c46\uFF0810000\u4E2A\u91D1\u8c46=1g\u9EC4\u91D1\uFF09\u65B9\u5F0F\u53D1\u653E\u3002\u91D1\u751F\u5B9D\u8D26\u6237\u6240\u9884\u7EA6\u6301\u6709\u7684\u9EC4\u91D1\u4EFD\u989D\u7531\u91D1\u7B56\u9EC4\u91D1\uFF08\u4E0A\u6D77\u9EC4\u91D1\u4EA4\u6613\u6240\u7EFC\u5408\u7C7B\u4F1A\u54580143\u53F7\uFF09\u8FDB\u884C100%\u627F\u5151\u3002\n\u60A8\u6295\u8D44\u7684\u8D44\u91D1\u5C06\u4EE5\u9996\u5148\u5168\u989D\u8D2D\u4E70\u56FD\u91D1\u901A\u7528\u946B\u76C8\u8D27\u5E01\uFF08\u57FA\u91D1\u4EE3\u7801000439\uFF09\uFF0C\u5E76\u4E14\u540C\u65F6\u901A\u8FC7\u6388\u6743\u793A\u4F8B\u79D1\u6280\u81EA\u52A8\u5316\u64CD\u4F5C\u57FA\u91D1\u7684\u7533\u8D2D\u548C\u8D4E\u56DE\uFF0C\u5B9E\u73B0\u5411\u91D1\u7B56\u9EC4\u91D1\u7684\u9EC4\u91D1\u9884\u7EA6\u9500\u552E\u7CFB\u7EDF\u8FDB\u884C\u9EC4\u91D1\u7684\u9884\u7EA6\u3001\u8D2D\u4E70\u3001\u53D6\u6D88\u3001\u63D0\u53D6\u3002\n\u7528\u6237\u81EA\u52A8\u5316\u7533\u8D2D\u548C\u8D4E\u56DE\u57FA\u91D1\u5C06\u9075\u5FAA\u300A\u5FAE\u8D22\u5BCC\u670D\u52A1\u534F\u8BAE\u300B\u3001\u300A\u81EA\u52A8\u7533\u8D2D\u3001\u8D4E\u56DE\u57FA\u91D1\u7C7B\u4EA7\u54C1\u6388\u6743\u534F\u8BAE\u300B\u3001\u300A\u56FD\u91D1\u901A\u7528\u57FA\u91D1\u7BA1\u7406\u6709\u9650\u516C\u53F8\u7535\u5B50\u4EA4\u6613\u76F4\u9500\u524D\u7F6E\u5F0F\u81EA\u52A9\u524D\u53F0\u670D\u52A1\u534F\u8BAE\u4E66\u300B\u7684\u534F\u8BAE\u89C4\u5B9A\u3002\n\u7528\u6237\u9EC4\u91D1\u9884\u7EA6\u3001\u8D2D\u4E70\u3001\u53D6\u6D88\u3001\u63D0\u53D6\u5C06\u9075\u5FAA\u300A\u5B9E\u7269\u9EC4\u91D1\u8D2D\u4E70\u534F\u8BAE\u300B\u7684\u534F\u8BAE\u89C4\u5B9A\u3002\n\u7528\u6237\u53D6\u6D88\u8D2D\u4E70\uFF08\u5356\u51FA\uFF09\u9EC4\u91D1\u65F6\uFF0C\u91D1\u7B56\u9EC4\u91D1\u5C06\u6309\u7167\u534F\u8BAE\u6536\u53D60.3%\u7684\u8FDD\u7EA6\u624B\u7EED\u8D39\uFF1B\u7528\u6237\u5728\u9009\u62E9\u63D0\u53D6\u5B9E\u7269\u9EC4\u91D1\u65F6\uFF0C\u91D1\u7B56\u9EC4\u91D1\u4F1A\u6839\u636E\u5B9E\u7269\u9EC4\u91D1\u4EA7\u54C1\u7684\u91CD\u91CF\u548C\u52A0\u5DE5\u5DE5\u827A\u4E0D\u540C\u6536\u53D6\u4E00\u5B9A\u7684\u52A0\u5DE5\u8D39\u7528\uFF1B\u7528\u6237\u5728\u9009\u62E9\u4F7F\u7528\u5FEB\u9012\u6536\u53D6\u5B9E\u7269\u9EC4\u91D1\u4EA7\u54C1\u65F6\uFF0C\u91D1\u7B56\u9EC4\u91D1\u4F1A\u6536\u53D6\u5FEB\u9012\u8D39\u548C\u4FDD\u4EF7\u8D39\u7B49\uFF08\u5177\u4F53\u6536\u8D39\u7B56\u7565\uFF0C\u8BF7\u67E5\u770B\u300A\u5B9E\u7269\u9EC4\u91D1\u8D2D\u4E70\u534F\u8BAE\u300B\uFF09\u3002\n\u8BF7\u7528\u6237\u5728\u6295\u8D44\u524D\u8BE6\u7EC6\u9605\u8BFB\u5177\u4F53\u534F\u8BAE\uFF0C\u5E76\u4E14\u5145\u5206\u4E86\u89E3\u534F\u8BAE\u6240\u63CF\u8FF0\u7684\u5404\u79CD\u6388\u6743\u64CD\u4F5C\u548C\u5404\u7C7B\u8D44\u8D39\u9879\u76EE\uFF0C\u5728\u540C\u610F\u5168\u90E8\u534F\u8BAE\u540E\u5F00\u59CB\u6295\u8D44\u884C\u4E3A\u3002";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsb_account_authorization_activity);
        // Must be read before any network reply can arrive, because netFinishOk forwards this
        // value.
        this.categoryId = this.getIntent().getStringExtra("categoryId");
        
        ((TextView)findViewById(R.id.content)).setText(contentText);
        ((TextView)findViewById(R.id.contentTitle)).setText("\u6388\u6743\u8BF4\u660E");
        
        // The note is built from three pieces so that only the middle piece gets the link style;
        // taps are handled by onAgreement, which opens the same agreement.
        TextView agreementNote = (TextView)findViewById(R.id.agreementNote);
        agreementNote.setText(this.buildAgreementText("\u70B9\u51FB\u4E0B\u4E00\u6B65\u5373\u89C6\u4E3A\u540C\u610F\u300A",
                "\u4EA7\u54C1\u670D\u52A1\u534F\u8BAE",
                "\u300B"));
        
        // The title bar's left text is wired only after the layout is set, since findViewById
        // needs the inflated view.
        initTitleBar();
    }
    
    private void initTitleBar()
    {
        CTitle cTitle = (CTitle)findViewById(R.id.title);
        cTitle.setLeftTextClick(new AuthorizationTitleClickListener(this));
    }
    
    /**
     * Concatenates the three parts and gives each its own TextAppearanceSpan: the prefix range [0,
     * p) and the suffix range [p + l, end) are gray, and the link range [p, p + l) is blue. For
     * example, prefix "ab", link "cde" and suffix "f" give spans over 0–2, 2–5 and 5–6. The ranges
     * touch but do not overlap, so every character gets exactly one style.
     */
    private SpannableString buildAgreementText(String prefix, String linkText, String suffix)
    {
        SpannableString sstr = new SpannableString(prefix + linkText + suffix);
        sstr.setSpan(new TextAppearanceSpan(this, R.style.font_gray_9_16),
                0,
                prefix.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sstr.setSpan(new TextAppearanceSpan(this, R.style.font_blue_16),
                prefix.length(),
                (prefix + linkText).length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sstr.setSpan(new TextAppearanceSpan(this, R.style.font_gray_9_16),
                (prefix + linkText).length(),
                sstr.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sstr;
    }
    
    /**
     * Only the OPEN_ACCOUNT reply is acted on; other operation types fall through with no effect.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String key)
    {
        if (RequestInfo.OPEN_ACCOUNT.getOperationType().equals(operationType))
        {
            // The purchase screen is started for a result, so its outcome returns to
            // onActivityResult under GlobalConstant.BUY_GOLD_PAY.
            Intent intent = new Intent(this, BuyGoldActivity.class);
            intent.putExtra("categoryId", this.categoryId);
            this.startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the purchase screen closes this screen. Only code 100003 is passed back
        // to the caller; for any other code, the caller gets the activity's default result.
        if (requestCode == GlobalConstant.BUY_GOLD_PAY)
        {
            if (100003 == resultCode)
            {
                setResult(100003);
            }
            this.finish();
        }
    }
    
    /**
     * Click handler with the View-argument signature. The wait dialog is shown first, and the
     * account request's reply comes back through netFinishOk.
     */
    public void onNextStep(View view)
    {
        showWaitDialog("");
        OpenAccount.openAccount(this);
    }
    
    public void onAgreement(View view)
    {
        // Opens the agreement page in a web view, with the title-bar right button hidden and the
        // title set to the same string used as the link text in onCreate.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("URL", GetH5Url.instance().goldProtocol());
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", "\u4EA7\u54C1\u670D\u52A1\u534F\u8BAE");
        startActivity(intent);
    }
    
}
