package ad.manager;

/**
 * The source of the ad configuration handed to AdLoader2.init.
 */
public interface ConfigProvider {
}
