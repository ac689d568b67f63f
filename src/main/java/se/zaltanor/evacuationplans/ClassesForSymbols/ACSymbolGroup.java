/*
 * Turns one group's dictionary of symbol entries into a list of ACSymbolInfo objects sorted by
 * SymbolName, and keeps the group's key as its name. The map's own keys are dropped and only its
 * values are used.
 */
package se.zaltanor.evacuationplans.ClassesForSymbols;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ACSymbolGroup  {

    public ArrayList<ACSymbolInfo> symbols = new ArrayList<>();

    public String name = "";


    /**
     * symbols is appended to rather than cleared, so call this once on a fresh group.
     */
    public ACSymbolGroup initWithDictionary(HashMap<String, Object> pDictionary, String name){
        this.name = name;
        List<HashMap<String, Object>> pSortedArray = new ArrayList<>();
        for (Object pObj : pDictionary.values()) {
            HashMap<String, Object> pHashMap = (HashMap) pObj;
            pSortedArray.add(pHashMap);
        }

        // Sort symbols by name
        Collections.sort(pSortedArray,new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                HashMap<String, Object> pHashMapSymbolInfo1 = (HashMap<String, Object>) o1;
                HashMap<String, Object> pHashMapSymbolInfo2 = (HashMap<String, Object>) o2;
                String pString1 = (String)pHashMapSymbolInfo1.get("SymbolName");
                String pString2 = (String)pHashMapSymbolInfo2.get("SymbolName");
                return pString1.compareTo(pString2);
            }
        });

        for (HashMap<String, Object> pDictionarySymbolInfo : pSortedArray) {
            ACSymbolInfo pSymbolInfo = new ACSymbolInfo(pDictionarySymbolInfo);
            this.symbols.add(pSymbolInfo);
        }
        return this;
    }

}
