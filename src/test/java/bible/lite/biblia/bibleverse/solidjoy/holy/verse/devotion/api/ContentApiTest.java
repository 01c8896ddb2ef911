package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionBean;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.DevotionListResponse;
import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response.VerseListResponse;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * The services of BaseRetrofit against the content server stand-in, started in-process.
 */
public class ContentApiTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ContentServer.start(0);
        System.setProperty("devotion.api.url", url(server));
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("devotion.api.url");
    }

    @Test
    public void dailyVersesArePagedBackByDateNewestFirst() throws IOException {
        // As DailyVerseListActivity does: start at a date, then ask for the day before the last verse.
        String date = "20240306";
        List<String> dates = new ArrayList<>();
        while (true) {
            List<VerseListResponse.DataBean.VerseBean> page = BaseRetrofit.getVerseService()
                    .getVerseListNew("", date).execute().body().getData().getLists();
            if (page.isEmpty()) {
                break;
            }
            for (VerseListResponse.DataBean.VerseBean verse : page) {
                assertTrue(verse.getDate().compareTo(date) <= 0);
                dates.add(verse.getDate());
            }
            String last = page.get(page.size() - 1).getDate();
            date = LocalDate.parse(last, DateTimeFormatter.BASIC_ISO_DATE).minusDays(1)
                    .format(DateTimeFormatter.BASIC_ISO_DATE);
        }
        assertEquals(Arrays.asList("20240306", "20240305", "20240304", "20240303", "20240302", "20240301",
                "20240229", "20240228", "20240227", "20240226", "20240225", "20240224"), dates);
    }

    @Test
    public void siteDevotionsPageBackByLastIdAndForwardBySinceId() throws IOException {
        DevotionService service = BaseRetrofit.getDevotionService();
        assertEquals(Arrays.asList(9, 8, 6, 5, 3), ids(service.getSiteDevotionList("1", "", "")));
        assertEquals(Arrays.asList(1), ids(service.getSiteDevotionList("1", "", "3")));
        assertEquals(Arrays.asList(), ids(service.getSiteDevotionList("1", "", "1")));
        // Refresh asks from the newest id + 1; nothing newer gives an empty page.
        assertEquals(Arrays.asList(), ids(service.getSiteDevotionList("1", "10", "")));
        assertEquals(Arrays.asList(9, 8, 6), ids(service.getSiteDevotionList("1", "6", "")));
    }

    @Test
    public void aServerThatIsDownGivesAnIOException() throws IOException {
        HttpServer down = ContentServer.start(0);
        down.stop(0);
        System.setProperty("devotion.api.url", url(down));
        try {
            BaseRetrofit.getDevotionService().getHomeDevotionList(null).execute();
            fail();
        } catch (IOException expected) {
            // the call fails; nothing crashes
        } finally {
            System.setProperty("devotion.api.url", url(server));
        }
    }

    private static List<Integer> ids(Call<DevotionListResponse> call) throws IOException {
        List<Integer> ids = new ArrayList<>();
        for (DevotionBean bean : call.execute().body().getData().getLists()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    private static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }
}
