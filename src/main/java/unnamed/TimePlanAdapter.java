/*
 * Lists time plans as rows with a begin time, an end time and a selection box that appears only
 * while editable is set. planList and editable are public and set from outside; with no list, the
 * adapter reports zero rows. Times pass through TimePlanFormatter.formatTime, so "9:5" is shown as
 * "09:05".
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
import com.videogo.restful.bean.resp.TimePlanInfo;

import java.util.List;

public final class TimePlanAdapter extends BaseAdapter {
   private Context context;
   public boolean editable = false;
   private LayoutInflater inflater;
   public List<TimePlanInfo> planList;

   public TimePlanAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
   }

   @Override
   public final int getCount() {
      List<TimePlanInfo> plans = this.planList;
      int count;
      if(plans == null) {
         count = 0;
      } else {
         count = this.planList.size();
      }

      return count;
   }

   @Override
   public final Object getItem(int position) {
      return this.planList.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // Every row reports id 0, so rows cannot be told apart by id.
      return 0L;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View itemView;
      if(convertView == null) {
         // Rows are inflated without a parent and recycled, but the three child views are looked
         // up again on each call.
         itemView = this.inflater.inflate(R.layout.alarm_plan_item, null);
      } else {
         itemView = convertView;
      }

      ImageView selectView = (ImageView)itemView.findViewById(R.id.edt_select_ckb);
      TextView beginTimeView = (TextView)itemView.findViewById(R.id.begin_time);
      TextView endTimeView = (TextView)itemView.findViewById(R.id.end_time);
      if(this.editable) {
         selectView.setVisibility(View.VISIBLE);
      } else {
         selectView.setVisibility(View.GONE);
      }

      // The box's selected state mirrors the plan's isSelected flag even while the box is hidden.
      selectView.setSelected(this.planList.get(position).isSelected());
      beginTimeView.setText(TimePlanFormatter.formatTime(this.planList.get(position).getBeginTime()));
      endTimeView.setText(TimePlanFormatter.formatTime(this.planList.get(position).getEndTime()));
      return itemView;
   }
}
