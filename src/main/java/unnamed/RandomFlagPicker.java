/*
 * Returns one of three piggy-bank flag drawable ids, chosen at random on each call.
 */
package unnamed;

import com.valnolor.wcf.R;

import java.util.Random;

/**
 * 随机化储钱罐获取旗子
 */
public class RandomFlagPicker {
    public static int pickRandomFlag() {
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2 with equal chance, from a new Random each call.
        int flag = random.nextInt(3);
        switch (flag) {
            case 0: {
                return R.drawable.piggy_bank_flag;
            }
            case 1: {
                return R.drawable.piggy_bank_flag1;
            }
            case 2: {
                return R.drawable.piggy_bank_flag2;
            }
            default: {
                return R.drawable.piggy_bank_flag3;
            }
        }
    }
}
