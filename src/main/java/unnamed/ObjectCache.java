package unnamed;

import com.valnolor.wcf.comm.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Keeps serializable objects on disk under a string key, so that a screen can show its last data
 * before the network answers. Each key is one file in the app's private "object_cache" folder,
 * named by the key's MD5.
 */
public class ObjectCache {
    private static ObjectCache instance;
    private final File dir;

    private ObjectCache(File dir) {
        this.dir = dir;
    }

    public static synchronized ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache(new File(App.instance().getFilesDir(), "object_cache"));
        }
        return instance;
    }

    /**
     * The object saved under the key, or null when there is none or it can't be read back.
     */
    public synchronized Object get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves a new entry; a key that is already there is left as it is.
     */
    public synchronized boolean insert(String key, Serializable value) {
        if (fileOf(key).exists()) {
            return false;
        }
        return write(key, value);
    }

    /**
     * Replaces the entry saved under the key.
     */
    public synchronized boolean update(String key, Serializable value) {
        return write(key, value);
    }

    private boolean write(String key, Serializable value) {
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(key.hashCode()));
        }
    }
}
