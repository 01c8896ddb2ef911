/*
 * Set of notification actions, where each subclass carries the data for one action kind and passes
 * its FcmActionType up to the base constructor. Subclasses with fields give value equality, hash
 * codes and readable toString over those fields, so two actions with equal fields compare equal.
 * FacebookAction has no fields and keeps identity equality. The base constructor keeps neither
 * argument, so no action type is stored on the instance.
 */
package app.fcm.topic;

import android.net.Uri;

import io.pritador.bible.fcm.notification.FcmActionType;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FcmAction {
  /**
   * Daily verse action keyed by an id and a date string.
   */
  public static final class DailyVerseAction extends FcmAction {
    public final String id;
    public final String date;

    public DailyVerseAction(String id, String date) {
      super(FcmActionType.DAILY_VERSE, null);
      this.id = id;
      this.date = date;
    }

    @Override
    public boolean equals(Object obj) {
      // The same reference returns true at once; otherwise each field is compared with
      // Objects.equals, which counts two nulls as equal.
      if (this != obj) {
        if (!(obj instanceof DailyVerseAction)) {
          return false;
        }
        DailyVerseAction dailyVerseAction = (DailyVerseAction) obj;
        if (!Objects.equals(this.id, dailyVerseAction.id)) {
          return false;
        }
        if (!Objects.equals(this.date, dailyVerseAction.date)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public int hashCode() {
      String id = this.id;
      // The id hash (0 when id is null) is multiplied by 31 and the date hash added: id hash 2 and
      // date hash 5 give 2*31+5 = 67. The date is dereferenced directly, so hashing needs a
      // non-null date.
      int result = (id == null ? 0 : id.hashCode()) * 31;
      return this.date.hashCode() + result;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("DailyVerseAction(id=");
      sb.append(this.id);
      sb.append(", date=");
      sb.append(this.date);
      sb.append(')');
      return sb.toString();
    }
  }

  /**
   * Devotion action with a numeric id, a title and an image URL that may be null.
   */
  public static final class DevotionAction extends FcmAction {
    public final String imageUrl;
    public final int id;
    public final String title;

    public DevotionAction(int id, String title, String imageUrl) {
      super(FcmActionType.DEVOTION, null);
      this.id = id;
      this.title = title;
      this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if (!(obj instanceof DevotionAction)) {
          return false;
        }
        DevotionAction devotionAction = (DevotionAction) obj;
        // The int id is compared first, then title and image URL with null-tolerant
        // Objects.equals.
        if (this.id != devotionAction.id) {
          return false;
        }
        if (!Objects.equals(this.title, devotionAction.title)) {
          return false;
        }
        if (!Objects.equals(this.imageUrl, devotionAction.imageUrl)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public int hashCode() {
      // (title hash + id*31)*31 plus the URL hash, or 0 with no URL: title hash 1 and id 2 with no
      // URL give (1+62)*31 = 1953. The title must be non-null.
      int result = (this.title.hashCode() + this.id * 31) * 31;
      String imageUrl = this.imageUrl;
      return result + (imageUrl == null ? 0 : imageUrl.hashCode());
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("DevotionAction(id=");
      sb.append(this.id);
      sb.append(", title=");
      sb.append(this.title);
      sb.append(", imageUrl=");
      sb.append(this.imageUrl);
      sb.append(')');
      return sb.toString();
    }
  }

  /**
   * Same fields and rules as DevotionAction, but tagged VERSE; each equals checks its own class,
   * so a VerseAction never equals a DevotionAction with the same fields.
   */
  public static final class VerseAction extends FcmAction {
    public final String imageUrl;
    public final int id;
    public final String title;

    public VerseAction(int id, String title, String imageUrl) {
      super(FcmActionType.VERSE, null);
      this.id = id;
      this.title = title;
      this.imageUrl = imageUrl;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if (!(obj instanceof VerseAction)) {
          return false;
        }
        VerseAction verseAction = (VerseAction) obj;
        if (this.id != verseAction.id) {
          return false;
        }
        if (!Objects.equals(this.title, verseAction.title)) {
          return false;
        }
        if (!Objects.equals(this.imageUrl, verseAction.imageUrl)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = (this.title.hashCode() + this.id * 31) * 31;
      String imageUrl = this.imageUrl;
      return result + (imageUrl == null ? 0 : imageUrl.hashCode());
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("VerseAction(id=");
      sb.append(this.id);
      sb.append(", title=");
      sb.append(this.title);
      sb.append(", imageUrl=");
      sb.append(this.imageUrl);
      sb.append(')');
      return sb.toString();
    }
  }

  /**
   * Carries no data and overrides neither equals nor hashCode, so two instances are equal only
   * when they are the same object.
   */
  public static final class FacebookAction extends FcmAction {
    public FacebookAction() {
      super(FcmActionType.FACEBOOK, null);
    }
  }

  /**
   * Holds a store URI as a plain string.
   */
  public static final class GooglePlayAction extends FcmAction {
    public final String uri;

    public GooglePlayAction(String uri) {
      super(FcmActionType.GOOGLE_PLAY, null);
      this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        // Equality is true only for another GooglePlayAction whose uri matches under
        // Objects.equals.
        return (obj instanceof GooglePlayAction) && Objects.equals(this.uri, ((GooglePlayAction) obj).uri);
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Unlike equals, hashing dereferences uri, so it needs a non-null value.
      return this.uri.hashCode();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("GooglePlayAction(uri=");
      sb.append(this.uri);
      sb.append(')');
      return sb.toString();
    }
  }

  /**
   * Holds one string parameter; equality compares it null-tolerantly, but hashCode needs it to be
   * non-null.
   */
  public static final class ActivityAction extends FcmAction {
    public final String param;

    public ActivityAction(String param) {
      super(FcmActionType.ACTIVITY, null);
      this.param = param;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof ActivityAction) && Objects.equals(this.param, ((ActivityAction) obj).param);
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.param.hashCode();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("ActivityAction(param=");
      sb.append(this.param);
      sb.append(')');
      return sb.toString();
    }
  }

  /**
   * Wraps an android Uri, so equality and hashing delegate to the Uri's own methods; hashCode
   * needs a non-null uri.
   */
  public static final class UriAction extends FcmAction {
    public final Uri uri;

    public UriAction(Uri uri) {
      super(FcmActionType.URI, null);
      this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        return (obj instanceof UriAction) && Objects.equals(this.uri, ((UriAction) obj).uri);
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.uri.hashCode();
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("UriAction(uri=");
      sb.append(this.uri);
      sb.append(')');
      return sb.toString();
    }
  }

  /**
   * Both arguments are accepted and dropped, and every subclass shown passes null for the second
   * one.
   */
  public FcmAction(FcmActionType fcmActionType, DefaultConstructorMarker marker) {
  }
}
