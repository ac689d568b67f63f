/*
 * Holds one symbol's ID, name, form icon and form URL read from a dictionary entry, plus the image
 * file name and path derived from the name. getDictionary writes the four source keys back, clone
 * copies all six fields, and SortBySymbolName orders instances by name.
 */
package se.zaltanor.evacuationplans.ClassesForSymbols;

import java.util.Comparator;
import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.i;

public class ACSymbolInfo {

    //Save Format: Bundle Plist Key where it is read from
    public String symbolId = "";
    public String symbolName = "";

    public String formIcon = "";

    public String formURL = "";

    public ACSymbolInfo(){

    }


    String symbolNameWithExt = "";
    public String symbolPathFile = "";

    /**
     * Each field is read under the same key that getDictionary later writes.
     */
    public ACSymbolInfo(HashMap<String, Object> pDictionary){

        this.symbolId =i.iHelper.getStringIfNil(pDictionary.get("SymbolID"));
        this.symbolName = i.iHelper.getStringIfNil(pDictionary.get("SymbolName"));
        this.formIcon = i.iHelper.getStringIfNil(pDictionary.get("FormIcon"));
        this.formURL = i.iHelper.getStringIfNil(pDictionary.get("FormURL"));
        // A name such as "Exit" gives "Exit.png", which the helper then turns into a path.
        this.symbolNameWithExt = this.symbolName + ".png";
        this.symbolPathFile = i.iHelper.getSymbolPathFile(this.symbolNameWithExt);
    }

    /**
     * Only the four source keys are written; the file name and path are rebuilt from SymbolName
     * when the entry is read back.
     */
    public HashMap<String, Object> getDictionary() {

        HashMap<String, Object> pDictionary = new HashMap<>();
        pDictionary.put("SymbolID", this.symbolId);
        pDictionary.put("SymbolName", this.symbolName);
        pDictionary.put("FormIcon", this.formIcon);
        pDictionary.put("FormURL", this.formURL);
        return pDictionary;
    }

    @Override
    public ACSymbolInfo clone() {
        ACSymbolInfo pSymbolInfoCloned = new ACSymbolInfo();
        pSymbolInfoCloned.symbolId = this.symbolId;
        pSymbolInfoCloned.symbolName = this.symbolName;
        pSymbolInfoCloned.formIcon = this.formIcon;
        pSymbolInfoCloned.formURL = this.formURL;
        pSymbolInfoCloned.symbolNameWithExt = this.symbolNameWithExt;
        pSymbolInfoCloned.symbolPathFile = this.symbolPathFile;
        return pSymbolInfoCloned;
    }

    /**
     * Sorts ascending by case-sensitive comparison of symbolName.
     */
    static class SortBySymbolName implements Comparator<ACSymbolInfo>
    {
        // Used for sorting in ascending order of
        // symbol name
        @Override
        public int compare(ACSymbolInfo a, ACSymbolInfo b)
        {
            return a.symbolName.compareTo(b.symbolName);
        }

        @Override
        public Comparator<ACSymbolInfo> reversed() {
            return null;
        }
    }
}
