/*
 * Reads bundled asset text: the agreement page through HtmlAssets, a word list from the "report"
 * asset, and rows of a comma-separated asset. Both list readers catch IOException and return the
 * list they hold, so an unreadable asset gives an empty list instead of an exception.
 */
package la.jiangzhi.jz.data;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import la.jiangzhi.jz.App;
import la.jiangzhi.jz.log.Log;
import la.jiangzhi.jz.util.StreamUtil;

public class AssetTexts {
    public static String readAgreementHtml() {
        return HtmlAssets.load("agreement.html");
    }

    public static ArrayList<String> readReportWords() {
        AssetManager am = App.getApp().getAssets();
        ArrayList<String> reports = new ArrayList<>();
        try {
            InputStream is = am.open("report");
            String reportsStr = StreamUtil.readString(is);
            // Splitting is on single spaces, not line breaks, so "a b" gives two entries while "a
            // b" gives three, the middle one empty after trim.
            String[] lines = reportsStr.split(" ");
            for (int i=0; i<lines.length; i++) {
                reports.add(lines[i].trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reports;
    }

    /**
     * The comma-separated fields of each line of the asset that has exactly fieldCount of them;
     * an unreadable file gives an empty list.
     */
    public static List<String[]> readCsv(String name, int fieldCount) {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            for (String line : StreamUtil.readString(App.getApp().getAssets().open(name)).split("\n")) {
                String[] fields = line.trim().split(",");
                // String.split drops trailing empty fields, so with fieldCount 3 the line "a,b,c"
                // is kept while "a,b," counts as 2 fields and is skipped.
                if (fields.length == fieldCount) {
                    rows.add(fields);
                }
            }
        } catch (IOException e) {
            Log.e("AssetTexts", "read " + name + " failed", e);
            rows.clear();
        }
        return rows;
    }
}
