/*
 * Gson reads the totals into a data object; total is kept as text and each category share as a
 * fraction.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * How many people prayed, in all and by category share:
 * {"data":{"total":...,"category":[{"id":..,"ratio":..}]}}.
 */
@Keep
public class PrayerPeopleResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /** A number, sent as a number or as text. */
        private String total;
        private List<CategoryRatioBean> category;

        /**
         * Gson's String adapter turns a JSON number into its text, so 1250 and "1250" both give
         * "1250"; parse it before arithmetic.
         */
        public String getTotal() {
            return total;
        }

        public List<CategoryRatioBean> getCategory() {
            return category;
        }

        @Keep
        public static class CategoryRatioBean {
            private int id;
            /** Share of the total, 0 to 1. */
            private double ratio;

            public int getId() {
                return id;
            }

            /**
             * A ratio of 0.25 with total 1200 is 300 people.
             */
            public double getRatio() {
                return ratio;
            }
        }
    }
}
