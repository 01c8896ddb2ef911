package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A devotion read from server JSON comes out of a Parcel (the "devotion_bean" extra) unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class DevotionBeanParcelTest {

    @Test
    public void everyFieldSurvivesAParcel() {
        String json = "{\"id\":7,\"date\":\"20240304\",\"type\":3,\"title\":\"Be Still\",\"content\":\"<p>x</p>\","
                + "\"imageUrl\":\"http://h/i.png\",\"linkUrl\":\"http://h/p\",\"siteId\":2,\"source\":\"Quiet Waters\","
                + "\"view\":64,\"isHot\":1,\"shareLink\":\"http://h/s\",\"mode\":1}";
        Gson gson = new Gson();
        Parcel parcel = Parcel.obtain();
        gson.fromJson(json, DevotionBean.class).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DevotionBean copy = DevotionBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(gson.toJsonTree(gson.fromJson(json, DevotionBean.class)), gson.toJsonTree(copy));
        assertEquals(13, gson.toJsonTree(copy).getAsJsonObject().size());
    }
}
