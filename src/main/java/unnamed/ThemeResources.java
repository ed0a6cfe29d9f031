package unnamed;

import android.graphics.drawable.Drawable;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.HashMap;

/**
 * The themed art of the home product cards, by the name a card asks for: "activityBg" (an
 * activity card without its own image), "gold" and "savingpot".
 */
public class ThemeResources {
    private static ThemeResources instance;
    private final HashMap<String, Integer> drawables = new HashMap<String, Integer>();

    private ThemeResources() {
        drawables.put("activityBg", R.drawable.bg_card_event);
        drawables.put("gold", R.drawable.gold_card_bg);
        drawables.put("savingpot", R.drawable.saving_pot_card_bg);
    }

    public static synchronized ThemeResources getInstance() {
        if (instance == null) {
            instance = new ThemeResources();
        }
        return instance;
    }

    /**
     * The drawable of that name, or null for a name the theme has no art for.
     */
    public Drawable getDrawable(String name) {
        Integer id = drawables.get(name);
        return id == null ? null : App.instance().getResources().getDrawable(id);
    }
}
