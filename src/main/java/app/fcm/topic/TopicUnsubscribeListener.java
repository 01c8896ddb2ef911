/*
 * Completion listener bound to one topic name that writes to the crash log whether unsubscribing
 * from that topic succeeded, using only the task's isSuccessful flag.
 */
package app.fcm.topic;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.log.CrashLogger;

public final class TopicUnsubscribeListener implements OnCompleteListener<Void> {

  public final String topic;

  public TopicUnsubscribeListener(String topic) {
    this.topic = topic;
  }

  @Override
  public final void onComplete(Task<Void> task) {
    CrashLogger.log("unsubscribe to " + topic + " topic, isSuccessful: " + task.isSuccessful());
  }
}
