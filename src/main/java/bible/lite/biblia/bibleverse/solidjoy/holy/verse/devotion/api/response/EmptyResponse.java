package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.response;

import androidx.annotation.Keep;

/**
 * Body of calls whose answer is not read.
 */
@Keep
public class EmptyResponse {
}
