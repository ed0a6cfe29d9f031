package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the background jobs of the screens (salt, news, focus-name tasks).
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }
}
