/*
 * Holds a topic name and, when the unsubscribe task completes, writes that topic and the task's
 * success flag to the crash log.
 */
package app.fcm.topic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.log.CrashLogger;

public final class TopicUnsubscribeLogger implements OnCompleteListener<Void> {

  public final String topic;

  public TopicUnsubscribeLogger(String topic) {
    this.topic = topic;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    CrashLogger.log("unsubscribe to " + topic + " topic, isSuccessful: " + task.isSuccessful());
  }
}
