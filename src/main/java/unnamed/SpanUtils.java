/*
 * Builds SpannableStrings for display: the color methods color a whole numeric string by its sign,
 * and in two of them by zero, using App color resources; the highlight methods style the first
 * occurrence of a substring with a given color and, optionally, an absolute size.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

/**
 * 文字着色工具类
 */
public class SpanUtils {
    /**
     * 收益显示着色
     */
    public static SpannableString colorByValue(String numberStr) {
        SpannableString spannableData;

        // TextUtils.isEmpty already covers null and "", so both return an empty SpannableString.
        if (TextUtils.isEmpty(numberStr) || TextUtils.equals("", numberStr)) {
            numberStr = "";
            spannableData = new SpannableString(numberStr);
        } else {
            ForegroundColorSpan colorSpan;

            // The sign test is a plain search for "-" anywhere, so "--" takes the first color
            // without parsing; otherwise commas and percent signs are removed and the rest parsed,
            // "1,234.50%" giving 1234.5 and "0.00%" giving 0, while text like "N/A" makes
            // parseDouble throw NumberFormatException to the caller.
            if (numberStr.contains("-")) {
                //负数取绿色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_55C360));
            } else if (Double.parseDouble(numberStr.replaceAll(",", "").replaceAll("\\%", "")) == 0) {
                //收益率为零时取灰色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_A5A5A5));
            } else {
                //收益率为正时取红色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_FF2020));
            }
            spannableData = new SpannableString(numberStr);
            // The span covers the whole original text, commas and percent sign included.
            spannableData.setSpan(colorSpan, 0, numberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableData;
    }

    /**
     * 收益显示着色（根据数值正负）
     */
    public static SpannableString colorBySign(String numberStr) {
        SpannableString spannableData;

        if (TextUtils.isEmpty(numberStr) || TextUtils.equals("", numberStr)) {
            numberStr = "";
            spannableData = new SpannableString(numberStr);
        } else {
            ForegroundColorSpan colorSpan;

            // Unlike colorByValue there is no parse, so zero takes the non-negative color and
            // non-numeric text never throws.
            if (numberStr.contains("-")) {
                //负数取绿色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_55C360));
            } else {
                //收益率为正时取红色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_D62D4A));
            }
            spannableData = new SpannableString(numberStr);
            spannableData.setSpan(colorSpan, 0, numberStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableData;
    }

    /**
     * 收益显示着色
     */
    public static SpannableString colorByValueWithSuffix(String numberStr, @NonNull String suffix) {
        SpannableString spannableData;

        // Empty or null input returns an empty string without the suffix.
        if (TextUtils.isEmpty(numberStr) || TextUtils.equals("", numberStr)) {
            numberStr = "";
            spannableData = new SpannableString(numberStr);
        } else {
            // Everything from the first % on is dropped before suffix is added, e.g. "12.5%" with
            // suffix "%" shows "12.5%", and "3.20% p" with suffix "" shows "3.20".
            if (numberStr.contains("%")) {
                numberStr = numberStr.substring(0, numberStr.indexOf("%"));
            }
            ForegroundColorSpan colorSpan;

            // After the cut only commas are removed before parsing, so "0.00%" is tested as "0.00"
            // and takes the zero color.
            if (numberStr.contains("-")) {
                //负数取绿色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_55C360));
            } else if (Double.parseDouble(numberStr.replaceAll(",", "")) == 0) {
                //收益率为零时取灰色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_A5A5A5));
            } else {
                //收益率为正时取红色
                colorSpan = new ForegroundColorSpan(App.instance().getResources().getColor(R.color.color_FF2020));
            }
            spannableData = new SpannableString(numberStr + suffix);
            spannableData.setSpan(colorSpan, 0, (numberStr + suffix).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableData;
    }

    /**
     * 高亮文字显示
     */
    public static SpannableString highlightRed(String content, String highlightStr) {

        return highlightColor(content, highlightStr, App.instance().getResources().getColor(R.color.color_FF2020));
    }

    /**
     * 高亮显示某字符串，可自定颜色。
     */
    public static SpannableString highlightColor(String content, String highlightStr, int highlightColor) {
        // Only the first occurrence of highlightStr is styled; if it does not occur, indexOf gives
        // -1 and setSpan throws IndexOutOfBoundsException.
        SpannableString spannableData = new SpannableString(content);
        spannableData.setSpan(new ForegroundColorSpan(highlightColor),
                content.indexOf(highlightStr),
                content.indexOf(highlightStr) + highlightStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableData;
    }

    /**
     * 高亮显示某字符串，可自定颜色和文字大小。
     */
    public static SpannableString highlightColorAndSize(String content, String highlightStr, int highlightColor, int textSize) {
        SpannableString spannableData = new SpannableString(content);
        // AbsoluteSizeSpan(int) takes the size in pixels, so textSize must already be converted,
        // for example with DisplayUtils.spToPx.
        spannableData.setSpan(new AbsoluteSizeSpan(textSize),
                content.indexOf(highlightStr),
                content.indexOf(highlightStr) + highlightStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableData.setSpan(new ForegroundColorSpan(highlightColor),
                content.indexOf(highlightStr),
                content.indexOf(highlightStr) + highlightStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableData;
    }
}
