/*
 * Callbacks from the popup: onAdReady after a successful load, onClose whenever PopupAdView.hide
 * runs.
 */
package app.popup;

public interface PopupListener {
  void onClose();

  void onAdReady();
}
