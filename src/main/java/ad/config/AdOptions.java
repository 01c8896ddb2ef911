/*
 * Empty base type that BannerOptions and RenderOptions extend; it declares no members of its own.
 */
package ad.config;

public abstract class AdOptions {
}
