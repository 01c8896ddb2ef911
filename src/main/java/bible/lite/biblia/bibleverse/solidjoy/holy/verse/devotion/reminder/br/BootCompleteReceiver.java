/*
 * Listens for a broadcast and takes no action; onReceive has an empty body.
 */
package bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.reminder.br;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
