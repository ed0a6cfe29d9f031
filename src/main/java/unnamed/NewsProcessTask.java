package unnamed;

import com.valnolor.comm.sqlite.MessageInfosDao;
import com.valnolor.wcf.message.mode.GetNews;
import com.valnolor.wcf.navigation.NavigationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Files the news of a GET_NEWS reply into the signed-in member's message store, off the main
 * thread; news already stored (same msgId) is skipped, so the message centre lists each once.
 */
public class NewsProcessTask implements Runnable {
    private final NavigationActivity activity;
    private final GetNews getNews;

    public NewsProcessTask(NavigationActivity activity, GetNews getNews) {
        this.activity = activity;
        this.getNews = getNews;
    }

    @Override
    public void run() {
        String current = UserPrefs.getInstance(activity).getCurrent();
        if (current.length() < PasswordEncryptor.BLOCK) {
            return;
        }
        String memberId = current.substring(0, PasswordEncryptor.BLOCK);
        MessageInfosDao dao = new MessageInfosDao(activity);
        ArrayList<String> stored = new ArrayList<String>();
        for (GetNews.News news : dao.getALLMsg(memberId)) {
            stored.add(news.msgId);
        }
        List<GetNews.News> fresh = new ArrayList<GetNews.News>();
        for (GetNews.News news : getNews.body.news) {
            if (!stored.contains(news.msgId)) {
                stored.add(news.msgId);
                fresh.add(news);
            }
        }
        if (!fresh.isEmpty()) {
            dao.saveData(fresh, memberId);
        }
    }
}
