/*
 * Converts time-plan strings for display and comparison. formatTime pads an "H:m" time to
 * two-digit hours and minutes. formatRepeatDays turns a comma-separated list of day numbers (0 for
 * Monday through 6 for Sunday) into localized names, or into one everyday, workday or weekend
 * label. parseDays turns the same list into an int array, and isLaterThan and isEarlierThan
 * compare two "HH:mm" times. Only formatRepeatDays needs an instance, because it reads strings
 * from the context kept by the constructor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.mcu.iVMS.R;

public final class TimePlanFormatter {
   private Context context;

   public TimePlanFormatter(Context context) {
      // The application context is kept instead of the one passed in, so a formatter does not keep
      // the passed context alive.
      this.context = context.getApplicationContext();
   }

   public static String formatTime(String time) {
      String[] parts;
      if(time != null) {
         parts = time.split(":");
      } else {
         parts = null;
      }

      String result = null;
      if(parts != null) {
         // Only the first two parts are used, so "12:30:00" gives "12:30" and "7:5" gives "07:05".
         // A null string or one without a colon gives null, and a non-numeric part throws
         // NumberFormatException.
         if(parts.length > 1) {
            Object[] args = new Object[]{Integer.valueOf(Integer.parseInt(parts[0])), Integer.valueOf(Integer.parseInt(parts[1]))};
            result = String.format("%1$02d:%2$02d", args);
         }
      }

      return result;
   }

   public final String formatRepeatDays(String days) {
      String result;
      if(TextUtils.isEmpty(days)) {
         result = "";
      } else if(days.equalsIgnoreCase("0,1,2,3,4,5,6")) {
         result = this.context.getString(R.string.everyday);
      } else if(days.equalsIgnoreCase("0,1,2,3,4")) {
         result = this.context.getString(R.string.workday);
      } else if(days.equalsIgnoreCase("5,6")) {
         result = this.context.getString(R.string.weekend);
      } else {
         StringBuffer buffer = new StringBuffer();
         String[] dayParts = days.split(",");
         if(dayParts.length > 0) {
            String separator = this.context.getResources().getString(R.string.day_separator);

            for(int index = 0; index < dayParts.length; ++index) {
               int day = 0;

               try {
                  // A part that fails to parse keeps day 0 and is therefore named as Monday.
                  day = Integer.parseInt(dayParts[index]);
               } catch (NumberFormatException e) {
                  e.printStackTrace();
               }

               String dayName;
               // Negative days are skipped with no separator, and days above 6 add a separator
               // with an empty name. For "0,2" the result is the Monday string, the separator,
               // then the Wednesday string.
               if(day >= 0) {
                  if(buffer.length() > 0) {
                     buffer.append(separator);
                  }

                  switch(day) {
                  case 0:
                     dayName = this.context.getResources().getString(R.string.monday);
                     break;
                  case 1:
                     dayName = this.context.getResources().getString(R.string.tuesday);
                     break;
                  case 2:
                     dayName = this.context.getResources().getString(R.string.wednesday);
                     break;
                  case 3:
                     dayName = this.context.getResources().getString(R.string.thursday);
                     break;
                  case 4:
                     dayName = this.context.getResources().getString(R.string.friday);
                     break;
                  case 5:
                     dayName = this.context.getResources().getString(R.string.saturday);
                     break;
                  case 6:
                     dayName = this.context.getResources().getString(R.string.sunday);
                     break;
                  default:
                     dayName = "";
                  }

                  buffer.append(dayName);
               }
            }
         }

         result = buffer.toString();
      }

      return result;
   }

   public static int[] parseDays(String days) {
      int[] result;
      // "1,3" gives {1, 3}; null or empty input gives null, and a non-numeric part throws
      // NumberFormatException.
      if(days != null && !"".equals(days)) {
         String[] parts = days.split(",");
         result = new int[parts.length];

         for(int index = 0; index < parts.length; ++index) {
            result[index] = Integer.parseInt(parts[index]);
         }
      } else {
         result = null;
      }

      return result;
   }

   // true if second is after first (HH:mm)
   public static boolean isLaterThan(String first, String second) {
      // A null time or one without a colon counts as 00:00. With first "08:30" and second "08:45"
      // the hours match and 45 exceeds 30, so the result is true; equal times give false.
      String[] firstParts;
      if(first != null) {
         firstParts = first.split(":");
      } else {
         firstParts = null;
      }

      int firstHour = 0;
      int firstMinute = 0;
      if(firstParts != null && firstParts.length > 1) {
         firstHour = Integer.parseInt(firstParts[0]);
         firstMinute = Integer.parseInt(firstParts[1]);
      }

      String[] secondParts;
      if(second != null) {
         secondParts = second.split(":");
      } else {
         secondParts = null;
      }

      int secondHour = 0;
      int secondMinute = 0;
      if(secondParts != null && secondParts.length > 1) {
         secondHour = Integer.parseInt(secondParts[0]);
         secondMinute = Integer.parseInt(secondParts[1]);
      }

      boolean result;
      if(secondHour <= firstHour && (secondHour != firstHour || secondMinute <= firstMinute)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   // true if second is before first (HH:mm)
   public static boolean isEarlierThan(String first, String second) {
      // Mirror of isLaterThan: with first "08:30" and second "08:15" the result is true, and equal
      // times give false. A null or colon-less time counts as 00:00.
      String[] firstParts;
      if(first != null) {
         firstParts = first.split(":");
      } else {
         firstParts = null;
      }

      int firstHour = 0;
      int firstMinute = 0;
      if(firstParts != null && firstParts.length > 1) {
         firstHour = Integer.parseInt(firstParts[0]);
         firstMinute = Integer.parseInt(firstParts[1]);
      }

      String[] secondParts;
      if(second != null) {
         secondParts = second.split(":");
      } else {
         secondParts = null;
      }

      int secondHour = 0;
      int secondMinute = 0;
      if(secondParts != null && secondParts.length > 1) {
         secondHour = Integer.parseInt(secondParts[0]);
         secondMinute = Integer.parseInt(secondParts[1]);
      }

      boolean result;
      if(secondHour >= firstHour && (secondHour != firstHour || secondMinute >= firstMinute)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }
}
