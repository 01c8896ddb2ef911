/*
 * Holds one process-wide cache, created lazily on first request, that maps string keys to ad beans
 * and keeps them in insertion order through a LinkedHashMap.
 */
package ad.cache;

import io.pritador.adsdk.object.AdBean;

import java.util.LinkedHashMap;

public class AdCache {
    public LinkedHashMap<String, AdBean> adMap;

    public static AdCache instance;

    public static synchronized AdCache getInstance(){
        if (instance == null){
            instance = new AdCache();
        }
        return instance;
    }

    public AdCache(){
        adMap = new LinkedHashMap<>();
    }
}
