/*
 * Holds a topic name and, when the subscribe task completes, writes that topic and whether the
 * task succeeded to the crash log.
 */
package app.fcm.topic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.log.CrashLogger;

public final class TopicSubscribeLogger implements OnCompleteListener<Void> {

  public final String topic;

  public TopicSubscribeLogger(String topic) {
    this.topic = topic;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    CrashLogger.log("subscribe to " + topic + " topic, isSuccessful: " + task.isSuccessful());
  }
}
