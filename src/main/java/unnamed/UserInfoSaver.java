package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valnolor.comm.sqlite.UserDetailInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.navigation.model.GetUserInfo;

import java.util.ArrayList;

/**
 * The accounts that signed in on this device (id, mobile, head icon, name), for the phone list of
 * the login screens and the signed-in member's own data.
 */
public class UserInfoSaver extends UserDetailInfo {

    public UserInfoSaver() {
        super(App.instance());
    }

    /**
     * Saves the account, whose id is its member id as PasswordEncryptor encodes it, and signs that
     * member in on this device as PasswordEncryptor.saveUserInfo does.
     */
    public void save(GetUserInfo.Body userInfo) {
        saveInfo(userInfo);
        PasswordEncryptor.holdMember(PasswordEncryptor.decode(userInfo.id), userInfo.mobile, userInfo.realName, "-1", "0");
    }

    /**
     * Saves each of the accounts again, in the order given.
     */
    public void save(ArrayList<GetUserInfo.Body> userInfos) {
        for (GetUserInfo.Body userInfo : userInfos) {
            saveInfo(userInfo);
        }
    }

    public void saveUserInfo(GetUserInfo.Body userInfo) {
        save(userInfo);
    }

    public void saveUser(GetUserInfo.Body userInfo) {
        save(userInfo);
    }

    /**
     * The signed-in member's entry; a new one with the stored mobile when the member has none.
     */
    public GetUserInfo.Body load(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        String id = currentId(prefs);
        GetUserInfo.Body body = TextUtils.isEmpty(id) ? null : getInfo(id);
        if (body == null) {
            body = new GetUserInfo.Body(prefs.getRealName(), prefs.getMobile(), prefs.getHeadIcon(), id);
        }
        return body;
    }

    public GetUserInfo.Body getUserInfo(Context context) {
        return load(context);
    }

    /**
     * Changes the signed-in member's mobile, in the account list and in UserPrefs.
     */
    public void saveMobile(Context context, String mobile) {
        GetUserInfo.Body body = load(context);
        body.mobile = mobile;
        if (!TextUtils.isEmpty(body.id)) {
            saveInfo(body);
        }
        UserPrefs prefs = UserPrefs.getInstance(context);
        prefs.setMobile(mobile);
        prefs.commit2();
    }

    public void save(Context context, String mobile) {
        saveMobile(context, mobile);
    }

    /**
     * Mobiles of the saved accounts, newest first, each once.
     */
    public ArrayList<String> getPhoneList() {
        ArrayList<String> phones = new ArrayList<>();
        for (GetUserInfo.Body body : getAllInfo()) {
            if (!TextUtils.isEmpty(body.mobile) && !phones.contains(body.mobile)) {
                phones.add(body.mobile);
            }
        }
        return phones;
    }

    public ArrayList<String> getPhoneHistory() {
        return getPhoneList();
    }

    public ArrayList<String> getSavedPhones() {
        return getPhoneList();
    }

    public boolean isPhoneSaved(String phone) {
        return getPhoneList().contains(phone);
    }

    public String getHeadIcon(String phone) {
        for (GetUserInfo.Body body : getAllInfo()) {
            if (TextUtils.equals(phone, body.mobile)) {
                return body.headIcon;
            }
        }
        return null;
    }

    public void removePhone(String phone) {
        delete(table, NUM, phone);
    }

    private static String currentId(UserPrefs prefs) {
        String current = prefs.getCurrent();
        return current.length() >= PasswordEncryptor.BLOCK ? current.substring(0, PasswordEncryptor.BLOCK) : "";
    }
}
