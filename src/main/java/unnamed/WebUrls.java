/*
 * Holds page addresses as public static strings for the app to open; the class is marked
 * deprecated.
 */
package unnamed;

@Deprecated
public class WebUrls {

    /**
     * The fields are not final, so any code can reassign them and later readers see the new value.
     */
    public static String HELP_URL = "https://m.app-site.example/pythia/help.html";

    public static String ZUHE_AGREEMENT_URL = "https://m.app-site.example/pythia/zuhefuwuxieyi.html";

    public static String ZUHE_TRADE_URL = "https://m.app-site.example/pythia/zuhejiaoyifuwu.html";

    public static String REMOTE_TRADE_URL = "https://m.app-site.example/pythia/jiaoyiyuancheng.html";

    public static String ENTRUST_PAY_URL = "https://m.app-site.example/pythia/weituozhifu.html";

    public static String QUALIFICATIONS_URL = "https://asset.partner-site.example/sites/compliance/qualifications-mobile.html";

    public static String NEWCOMER_READ_URL = "https://m.app-site.example/pythia/read_for_newcomers.html";
}
