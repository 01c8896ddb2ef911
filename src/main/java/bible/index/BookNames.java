/*
 * Holds a fixed table of 66 abbreviated book names in canonical order, Gen through Rev, and a
 * reverse map from each name to its array position. Both are built once in the static initializer.
 * Lookups are exact and case-sensitive: Gen gives 0, Mal gives 38, Matt gives 39 and Rev gives 65.
 */
package bible.index;

import gnu.trove.map.hash.TObjectIntHashMap;

import java.util.regex.Pattern;

public class BookNames {
    public static String[] bookNames;
    public static TObjectIntHashMap<String> bookIndexes;
    public static Pattern bookPattern;

    static {
        bookNames = new String[] {
            "Gen",
            "Exod",
            "Lev",
            "Num",
            "Deut",

            "Josh",
            "Judg",
            "Ruth",
            "1Sam",
            "2Sam",
            "1Kgs",

            "2Kgs",
            "1Chr",
            "2Chr",
            "Ezra",
            "Neh",
            "Esth",

            "Job",
            "Ps",
            "Prov",
            "Eccl",
            "Song",
            "Isa",

            "Jer",
            "Lam",
            "Ezek",
            "Dan",

            "Hos",
            "Joel",
            "Amos",
            "Obad",
            "Jonah",
            "Mic",
            "Nah",
            "Hab",
            "Zeph",
            "Hag",
            "Zech",
            "Mal",

            "Matt",
            "Mark",
            "Luke",
            "John",

            "Acts",

            "Rom",
            "1Cor",
            "2Cor",
            "Gal",
            "Eph",
            "Phil",
            "Col",
            "1Thess",
            "2Thess",
            "1Tim",
            "2Tim",
            "Titus",
            "Phlm",

            "Heb",
            "Jas",
            "1Pet",
            "2Pet",
            "1John",
            "2John",
            "3John",
            "Jude",

            "Rev",
        };

        // -1 is returned for names that are not in the list
        bookIndexes = new TObjectIntHashMap<>(250, 0.75f, -1);
        // Indexes come from array order, so inserting or reordering a name shifts every later
        // index.
        for (int i = 0; i < bookNames.length; i++) {
            bookIndexes.put(bookNames[i], i);
        }
    }
}
