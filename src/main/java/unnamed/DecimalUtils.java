/*
 * Static helpers that round numeric text half-up with BigDecimal and return the result as strings.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 小数处理工具类
 */
public class DecimalUtils {
    /**
     * 保留两位小数
     */
    public static String formatFloat(Float value) {
        return formatTwoDecimals(String.valueOf(value));
    }

    /**
     * 保留两位小数
     */
    public static String formatTwoDecimals(String value) {
        // doubleValue drops trailing zeros, so "1.5" gives "1.5" while "2.345" gives "2.35";
        // non-numeric text throws NumberFormatException.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
    }

    /**
     * 格式化百分比
     */
    public static String formatPercent(String value) {
        // "0.12345" becomes 12.345, rounds to 12.35 and returns "12.35%".
        return new BigDecimal(value).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
    }

    /**
     * 四舍五入为整数
     */
    public static String formatInteger(float value){
        return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 比较两个数字的大小关系
     *
     * @return 如果s1>s2，返回true，s1<=s2返回false
     */
    public static boolean isGreater(String s1, String s2) {
        return Double.valueOf(s1) > Double.valueOf(s2);
    }
}
