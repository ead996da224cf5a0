/*
 * Loads a VersionAckResponse by reading the private file "sharedDocument" as text and parsing it
 * as JSON, and also opens the preferences of the same name. If the file does not exist the
 * exception is swallowed and cache stays null.
 */
package la.jiangzhi.jz.ui.share;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileNotFoundException;

import la.jiangzhi.jz.protocol.CmdJsonProtoParser;
import la.jiangzhi.jz.f.a.upgrade.VersionAckResponse;
import la.jiangzhi.jz.util.StreamUtil;

public class SharedDocumentCache {
  final long cacheTtl = 604800000L;

  private VersionAckResponse cache;
  private SharedPreferences prefs;

  public SharedDocumentCache(Context context) {
    // Mode 0 is Context.MODE_PRIVATE.
    this.prefs = context.getSharedPreferences("sharedDocument", 0);
    try {
      this.cache = ((VersionAckResponse)CmdJsonProtoParser.fromJson(StreamUtil.readToString
          (context.openFileInput("sharedDocument")), VersionAckResponse.class));
    } catch (FileNotFoundException e) {
    }
  }
}
