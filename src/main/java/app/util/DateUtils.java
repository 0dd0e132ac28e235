/*
 * Gives the current date as a fixed-format string through a single shared provider.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateUtils {
    public static final DateProvider provider = new DateProvider();

    public static final class DateProvider {
        private DateProvider() {
        }

        /**
         * Formats the current time in the default time zone as yyyy-MM-dd with US-locale digits.
         * Any exception returns the literal "unknown_date" instead.
         */
        public String today() {
            try {
                // Creating a calender object
                Calendar cal = Calendar.getInstance();
                // Getting current date and time
                // i.e, current system date and time
                Date date = cal.getTime();
                // Creating a SimpleDateFormat object
                SimpleDateFormat sdf
                        = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String dateAsString = sdf.format(date);

                Intrinsics.checkNotNullExpressionValue(dateAsString, "{\n                val da…ormat(date)\n            }");
                return dateAsString;
            } catch (Exception exception) {
                return "unknown_date";
            }
        }
    }
}
