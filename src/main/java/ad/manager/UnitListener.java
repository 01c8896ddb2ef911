/*
 * Callback taking an ad unit and its LoadError.
 */
package ad.manager;

import io.pritador.adsdk.config.AdUnit;

import ad.cache.LoadError;

public interface UnitListener {

    void onUnitResult(AdUnit unit, LoadError error);
}
