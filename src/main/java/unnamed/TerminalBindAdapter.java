/*
 * Shows the account's bound terminal devices. Each row has a type icon, a name, a bound-status
 * text and a check icon that appears only in edit mode. The check icon's image follows each
 * device's own isSelected flag. The row whose sign equals this device's hardware code never shows
 * the icon.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcu.PeopleFu.R;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public final class TerminalBindAdapter extends BaseAdapter {
   public boolean editMode;
   private Context context;
   private List<TerminalBindDeviceInfo> deviceList;
   private List<Integer> selectedPositions = new ArrayList<>();

   /**
    * The list is kept by reference, not copied, so replaceDevices empties and refills the same
    * list the caller passed in.
    */
   public TerminalBindAdapter(Context context, List<TerminalBindDeviceInfo> deviceList) {
      this.context = context;
      this.deviceList = deviceList;
   }

   /**
    * Does not notify the list; rows redraw only after notifyDataSetChanged.
    */
   public final void replaceDevices(List<TerminalBindDeviceInfo> devices) {
      this.deviceList.clear();
      this.deviceList.addAll(devices);
   }

   @Override
   public final int getCount() {
      return this.deviceList.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.deviceList.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      TerminalBindAdapter.TerminalBindViewHolder holder;
      // A new row looks up its four views once and keeps them in the holder tag; recycled rows
      // reuse them.
      if(convertView == null) {
         holder = new TerminalBindAdapter.TerminalBindViewHolder();
         View itemView = LayoutInflater.from(this.context).inflate(R.layout.account_terminal_bind_list_adapter, parent, false);
         holder.typeIcon = (ImageView)itemView.findViewById(R.id.terminal_device_type_iv);
         holder.nameText = (TextView)itemView.findViewById(R.id.terminal_device_name);
         holder.statusText = (TextView)itemView.findViewById(R.id.terminal_device_status);
         holder.checkIcon = (ImageView)itemView.findViewById(R.id.terminal_check_iv);
         itemView.setTag(holder);
         convertView = itemView;
      } else {
         holder = (TerminalBindAdapter.TerminalBindViewHolder)convertView.getTag();
      }

      TerminalBindDeviceInfo info = this.deviceList.get(position);
      holder.typeIcon.setImageResource(info.getImageResByType(info.getType()));
      holder.nameText.setText(info.getName());
      TextView statusText = holder.statusText;
      Context context = this.context;
      int statusRes;
      // Only the exact sign type "Bind" shows the bound text; any other value shows the
      // empty-string resource.
      if(info.getSignType().equals("Bind")) {
         statusRes = R.string.terminal_bind_status_binded;
      } else {
         statusRes = com.mcu.iVMS.R.string.empty_string;
      }

      statusText.setText(context.getString(statusRes));
      if(!this.editMode) {
         holder.checkIcon.setVisibility(View.GONE);
      } else {
         holder.checkIcon.setVisibility(View.VISIBLE);
      }

      // the current terminal cannot be selected
      if(info.getSign().equals(AccountManager.getInstance().getHardwareCode())) {
         // Runs after the edit-mode check so that it wins: the current terminal's icon stays
         // hidden even in edit mode.
         holder.checkIcon.setVisibility(View.GONE);
      }

      ImageView checkIcon = holder.checkIcon;
      int checkRes;
      // The image is set even when the icon is hidden, so a recycled row shows the right state
      // once the icon becomes visible.
      if(info.isSelected()) {
         checkRes = R.drawable.terminal_device_check_sel;
      } else {
         checkRes = R.drawable.terminal_device_check;
      }

      checkIcon.setImageResource(checkRes);
      return convertView;
   }

   static final class TerminalBindViewHolder {
      ImageView checkIcon;
      TextView nameText;
      TextView statusText;
      ImageView typeIcon;
   }
}
