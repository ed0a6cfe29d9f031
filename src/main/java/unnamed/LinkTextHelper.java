/*
 * Builds a SpannableString that starts with a lead-in phrase followed by a list of link titles.
 * Each title is made clickable, and tapping it opens a web view screen on that title's URL. The
 * text is put together in one pass over the map entries. A second pass then finds each title in
 * the finished text and attaches a span to it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valnolor.wcf.comm.WebViewH5Activity;

import java.util.Iterator;
import java.util.Map;

public class LinkTextHelper {

    public static SpannableString buildAgreementText(final Context context, Map<String, String> links) {
        return buildClickableText(context, "本人已阅读并同意", links);
    }

    public static SpannableString buildClickableText(final Context context, String desc,
                                                     final Map<String, String> links) {
        // links must not be null. An empty map gives just the lead-in with no spans.
        Iterator iterator = links.entrySet().iterator();

        StringBuilder stringBuilder = new StringBuilder();

        //开头文案
        stringBuilder.append(desc);
        int index = 0;
        while (iterator.hasNext()) {
            index++;
            // 超链接
            final Map.Entry<String, String> linkEntry = (Map.Entry) iterator.next();

            // With more than one link, the separator depends on position. For three titles A, B, C
            // the text reads desc + "A、B和C": the second-to-last title is followed by "和", the last
            // by nothing, and every earlier title by "、".
            if (links.size() > 1) {
                if (links.size() - index == 1) {
                    stringBuilder.append(linkEntry.getKey() + "和");
                } else if (index != links.size()) {
                    stringBuilder.append(linkEntry.getKey() + "、");
                } else {
                    stringBuilder.append(linkEntry.getKey());
                }
            } else {
                stringBuilder.append(linkEntry.getKey());
            }

        }

        // 超链接
        Iterator it = links.entrySet().iterator();

        // 文案
        SpannableString spanString = new SpannableString(stringBuilder.toString());

        while (it.hasNext()) {
            // 超链接
            final Map.Entry<String, String> linkEntry = (Map.Entry) it.next();
            // The span is placed on the first occurrence of the title anywhere in the text, the
            // lead-in included.
            int start = stringBuilder.toString().indexOf(linkEntry.getKey());

            spanString.setSpan(new LinkSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebView(context, linkEntry.getValue(),linkEntry.getKey());
                }
            }), start, start + linkEntry.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    public static void openUrl(Context context, String url) {
        startWebView(context, url, "");
    }

    /**
     * A ClickableSpan that passes clicks to the given listener. It draws the linked text in a
     * fixed color with the underline turned off.
     */
    public static class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#ff00a0e8"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Starts the web view screen with the URL under the "URL" key and the "isHideTitleRightBtn"
     * extra set to true. The given context must be able to start activities.
     */
    private static void startWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }
}
