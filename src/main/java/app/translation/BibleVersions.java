/*
 * Holds two parallel arrays with 21 entries each, where the code at each index belongs to the name
 * at the same index. A lazily created singleton carries no state of its own.
 */
package app.translation;

public class BibleVersions {

    public static BibleVersions instance;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static BibleVersions getInstance() {
        if (instance == null) {
            instance = new BibleVersions();
        }
        return instance;
    }

    /**
     * Adding or removing an entry here needs the same change at the same index in versionNames, or
     * codes and names go out of step.
     */
    public static final String[] versionCodes = {"KJV", "NIV", "ESV", "NASB", "NIVUK", "MSG", "HCSB", "LEB", "GNV", "CSB","NVI", "LBLA", "REIMER", "NVI-PT",
            "NTLR", "SNT", "TNCV", "CSBS", "CSBT", "CCB" ,"NAV"};
    public static final String[] versionNames = {"King James Version", "New International Version", "English Standard Version", "New American Standard Bible", "New International Version - UK", "The Message",
            "Holman Christian Standard Bible", "Lexham English Bible", "1599 Geneva Bible", "Christian Standard Bible", "Nueva Versión Internacional", "La Biblia de las Américas", "Reimer 2001",
    "Nova Versão Internacional", "Nouă Traducere În Limba Română", "Neno: Bibilia Takatifu", "Thai New Contemporary Bible", "Chinese Standard Bible (Simplified)", "Chinese Standard Bible (Traditional)",
    "Chinese Contemporary Bible", "Ketab El Hayat"};

}
