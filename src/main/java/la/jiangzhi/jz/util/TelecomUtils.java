/*
 * Maps the SIM's operator code to a small number for the three operators it knows.
 */
package la.jiangzhi.jz.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile operator of the SIM card.
 */
public class TelecomUtils {

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other or no SIM.
     */
    public static int getTelecomOper(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC and MNC digits. Several MNCs belong to one operator,
        // hence the groups below, and an empty string falls through to 0.
        String op = tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001") || op.equals("46006")) {
            return 2;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 3;
        }
        return 0;
    }
}
