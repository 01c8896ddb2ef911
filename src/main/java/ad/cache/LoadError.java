package ad.cache;

/**
 * Handed with an offline unit to UnitListener.onUnitResult; it carries nothing of its own.
 */
public interface LoadError {
}
