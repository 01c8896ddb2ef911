/*
 * Shared, stateless completion listener that writes to the crash log whether the default-topic
 * subscription task succeeded; it holds no state, so the single INSTANCE can serve every call.
 */
package app.fcm.topic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.log.CrashLogger;

public final class DefaultTopicSubscribeListener implements OnCompleteListener<Void> {

  public static final DefaultTopicSubscribeListener INSTANCE = new DefaultTopicSubscribeListener();

  @Override
  public final void onComplete(Task<Void> task) {
    CrashLogger.log("subscribe to default topic, isSuccessful: " + task.isSuccessful());
  }
}
