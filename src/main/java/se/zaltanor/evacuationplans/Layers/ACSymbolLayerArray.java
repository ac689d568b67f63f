/*
 * Builds one ACSymbolLayer per entry of a page dictionary's Symbols map, passing the Android
 * context through; the no-argument constructor gives an empty list.
 */
package se.zaltanor.evacuationplans.Layers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import se.zaltanor.evacuationplans.Layouts.ACSymbolLayer;

public class ACSymbolLayerArray {

    public ArrayList<ACSymbolLayer> symbolLayers = new ArrayList<>();


    public ACSymbolLayerArray() {

    }

    public ACSymbolLayerArray(Context context, HashMap<String, Object> pDictionary) {

        //Symbol Layers
        ACSymbolLayer pSymbolLayer;

        // Symbols is a map, so only its values are used and layer order follows HashMap iteration,
        // which is not defined. A missing Symbols entry throws NullPointerException.
        HashMap<String,Object> pDictionarySymbols = (HashMap<String, Object>) pDictionary.get("Symbols");
        for (Object pDictionarySymbolEach : pDictionarySymbols.values()) {
            HashMap<String,Object> pDictionaryEach = (HashMap<String, Object>) pDictionarySymbolEach;
            pSymbolLayer = new ACSymbolLayer(context, pDictionaryEach);
            symbolLayers.add(pSymbolLayer);
        }


    }

}
