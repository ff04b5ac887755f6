/*
 * Backs a list of AreaItem rows in one of two display modes chosen at construction. The
 * telephone-code mode shows each area's code beside its name; the other mode shows a check icon on
 * the single selected row. selectItem moves or toggles that selection and redraws, and getView
 * reads the state through isItemChecked. The checked flag and lastCheckedPosition are static, so
 * every instance of this adapter shares them, and setData clears the flag for all of them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hikvision.hikconnect.accountmgt.AreaSelectActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.mcu.PeopleFu.R;
import com.videogo.restful.bean.resp.AreaItem;

import java.util.ArrayList;

public final class AreaAdapter extends BaseAdapter implements SectionIndexer {
   private ArrayList<AreaItem> areaItems = new ArrayList<>();
   private int selectedPosition = -1;
   /**
    * Static, so a selection toggled in one adapter instance is seen by all others; together with
    * selectedPosition it decides whether a row shows the check.
    */
   public static boolean checked = false;
   public static int lastCheckedPosition = -1;
   private int displayMode = AreaSelectActivity.TYPE_AREA;

   public AreaAdapter(int displayMode) {
      this.displayMode = displayMode;
   }

   public final void setData(ArrayList<AreaItem> items) {
      // A new list drops the old selection; a null list is ignored, and the previous items and
      // selection stay.
      if(items != null) {
         this.areaItems = items;
         this.selectedPosition = -1;
         checked = false;
      }

   }

   @Override
   public final int getCount() {
      return this.areaItems.size();
   }

   @Override
   public final Object getItem(int position) {
      return position >= 0 && position <= this.areaItems.size() - 1?this.areaItems.get(position):null;
   }

   public final AreaItem getSelectedItem() {
      return this.selectedPosition == -1?null:this.areaItems.get(this.selectedPosition);
   }

   public final void selectItem(int position) {
      if(position >= 0 && position <= this.areaItems.size() - 1) {
         // Tapping the selected row again flips checked: selecting 3 sets checked to true, and
         // selecting 3 again sets it to false. selectedPosition stays 3, so getSelectedItem still
         // returns item 3.
         if(position == this.selectedPosition) {
            checked = !checked;
         } else {
            checked = true;
         }

         this.selectedPosition = position;
         this.notifyDataSetChanged();
      }

   }

   public final boolean isItemChecked(int position) {
      return position >= 0 && position <= this.areaItems.size() - 1 && this.selectedPosition == position && checked;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      AreaAdapter.AreaViewHolder holder;
      if(convertView == null) {
         convertView = LayoutInflater.from(CustomApplication.getInstance()).inflate(R.layout.area_list_item, null);
         holder = new AreaViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (AreaViewHolder)convertView.getTag();
      }

      AreaItem item = (AreaItem)this.getItem(position);
      holder.nameView.setText(item.getName());
      // In telephone-code mode the check icon is never changed here and stays GONE, as the holder
      // set it.
      if(this.displayMode == AreaSelectActivity.TYPE_TELEPHONE_CODE) {
         holder.telephoneView.setText(item.getTelephoneCode());
      } else if(this.isItemChecked(position)) {
         holder.checkView.setVisibility(View.VISIBLE);
         if(checked) {
            lastCheckedPosition = position;
         }
      } else {
         holder.checkView.setVisibility(View.INVISIBLE);
      }

      return convertView;
   }

   @Override
   public final Object[] getSections() {
      return null;
   }

   @Override
   public final int getPositionForSection(int section) {
      int size = this.areaItems.size();

      for(int index = 0; index < size; ++index) {
         // Compares the upper-cased first letter with section as a character code, so section 67
         // ('C') finds the first name starting with c or C; no match yields 0.
         if(this.areaItems.get(index).getName().toUpperCase().charAt(0) == section) {
            return index;
         }
      }

      return 0;
   }

   @Override
   public final int getSectionForPosition(int position) {
      return 0;
   }

   final class AreaViewHolder {
      TextView nameView;
      TextView telephoneView;
      ImageView checkView;

      public AreaViewHolder(View view) {
         this.nameView = (TextView)view.findViewById(R.id.areaName);
         this.checkView = (ImageView)view.findViewById(R.id.areaCheck);
         this.telephoneView = (TextView)view.findViewById(R.id.telephoneCode);
         if(AreaAdapter.this.displayMode == AreaSelectActivity.TYPE_TELEPHONE_CODE) {
            this.telephoneView.setVisibility(View.VISIBLE);
            this.checkView.setVisibility(View.GONE);
         } else {
            this.telephoneView.setVisibility(View.GONE);
            this.checkView.setVisibility(View.INVISIBLE);
         }

      }
   }
}
