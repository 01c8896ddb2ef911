/*
 * Holds one GravityEnum each for a dialog's title, content, buttons, items and actions, plus a
 * shared static defaults instance.
 */
package app.dialog.config;

import com.afollestad.materialdialogs.GravityEnum;

public class DialogGravity {
   public static DialogGravity defaults;
   public GravityEnum titleGravity;
   public GravityEnum contentGravity;
   public GravityEnum buttonGravity;
   public GravityEnum itemGravity;
   public GravityEnum actionGravity;
}
