/*
 * Builds the symbol palette from a dictionary that maps each group name to that group's symbol
 * entries. initWithDictionary stores the map, and readGroupsAndSymbols turns every key into an
 * ACSymbolGroup and records the group count and the longest symbol name. The index getters then
 * look up groups and symbols by position. readGroupsAndSymbols must run before any getter, since
 * the list starts empty.
 */
package se.zaltanor.evacuationplans.ClassesForSymbols;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.i;

public class ACSymbolAllGroups {
    public ArrayList<ACSymbolGroup> allGroupsArray = new ArrayList<>();

    public HashMap<String, Object> groupsDictionary = new HashMap<>();

    public int groupsCount = 0;
    public int nMaxCharacters = 15;
    private int num = 0;


    /**
     * Only stores the map; nothing is parsed until readGroupsAndSymbols is called.
     */
    public ACSymbolAllGroups initWithDictionary(HashMap<String, Object> pDictionary){
        this.groupsDictionary = pDictionary;
        return this;
    }
    public void readGroupsAndSymbols() {

        Log.e("ACSymbolAllGroups","readGroupsAndSymbols");
        HashMap<String, Object> pDictionaryGroup;
        ACSymbolGroup pSymbolGroup;
        // Clearing first lets a second read rebuild the list instead of appending duplicate
        // groups. Group order follows the map's key iteration, which HashMap does not define.
        allGroupsArray.clear();
        groupsCount = 0;
        for (String pKey : groupsDictionary.keySet()) {

            pDictionaryGroup = i.iHelper.getDictionaryFromNSDict(this.groupsDictionary,pKey);
            pSymbolGroup = new ACSymbolGroup();
            pSymbolGroup.initWithDictionary(pDictionaryGroup,pKey);
            allGroupsArray.add(pSymbolGroup);
        }

        int nMaxCharacters = this.nMaxCharacters;

        // Track the longest symbol name across all groups
        for (ACSymbolGroup pSymbolGroup1 : this.allGroupsArray) {
            groupsCount++;
            for (ACSymbolInfo pInfo :   pSymbolGroup1.symbols) {
                // nMaxCharacters starts at 15, never drops, and is not reset between reads. With
                // names of 12 and 20 characters it ends at 20; with only shorter names it stays at
                // 15.
                nMaxCharacters = pInfo.symbolName.length();
                if (this.nMaxCharacters <= nMaxCharacters) {
                    this.nMaxCharacters = nMaxCharacters;
                } else {
                    nMaxCharacters = this.nMaxCharacters;
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when either position is outside the group list or outside
     * that group's symbols.
     */
    public ACSymbolInfo getSymbolInfoAtGroupIndex(int groupPosition, int childPosition) {
        ACSymbolGroup pSymbolGroup = getGroupAtGroupIndex(groupPosition);
        return pSymbolGroup.symbols.get(childPosition);
    }

    public ACSymbolGroup getGroupAtGroupIndex(int position) {
        return this.allGroupsArray.get(position);
    }


    public int getGroupCountAtGroupIndex(int position) {
        ACSymbolGroup pSymbolGroup = getGroupAtGroupIndex(position);
        return pSymbolGroup.symbols.size();
    }

    public String getGroupNameAtGroupIndex(int position) {
        ACSymbolGroup pSymbolGroup = getGroupAtGroupIndex(position);
        return pSymbolGroup.name;
    }
}
