/*
 * Holds one process-wide, lazily created set of terminal-binding state in public fields that other
 * code reads and writes directly. This includes the device list, account name, terminal sign, bind
 * count and over-limit response.
 */
package unnamed;

import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class TerminalBindCache {
   private static TerminalBindCache instance = null;
   public List<TerminalBindDeviceInfo> deviceList = new ArrayList<>();
   public String accountName;
   public boolean needConfirm;
   public String terminalSign;
   public int bindCount;
   public String message;
   public TerminalBIndOverMaxResp overMaxResp;
   /** Whether this terminal is bound to the account, as last reported by the bind status. */
   public boolean isBindTerminal;

   private TerminalBindCache() {
   }

   /**
    * Creates the instance on the first call and returns that same one afterwards.
    */
   public static TerminalBindCache getInstance() {
      if(instance == null) {
         instance = new TerminalBindCache();
      }

      return instance;
   }
}
