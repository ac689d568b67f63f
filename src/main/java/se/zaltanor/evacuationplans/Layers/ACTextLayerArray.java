/*
 * Builds one ACTextLayer per entry of a page dictionary's Texts map with the given Android
 * context; the no-argument constructor leaves textLayers empty.
 */
package se.zaltanor.evacuationplans.Layers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import se.zaltanor.evacuationplans.Layouts.ACTextLayer;

public class ACTextLayerArray {
    Context context;
    public ArrayList<ACTextLayer> textLayers = new ArrayList<>();


    public ACTextLayerArray() {

    }

    public ACTextLayerArray(Context context, HashMap<String, Object> pDictionary) {

        //Text Layers
        ACTextLayer pTextLayer;
        // Only the map's values are used, so text layer order follows HashMap iteration. A page
        // without Texts throws NullPointerException here.
        HashMap<String,Object> pDictionaryTexts = (HashMap<String, Object>) pDictionary.get("Texts");
        for (Object pDictionaryTextEach : pDictionaryTexts.values()) {
            HashMap<String,Object> pDictionaryEach = (HashMap<String, Object>) pDictionaryTextEach;
            pTextLayer = new ACTextLayer(context, pDictionaryEach);
            textLayers.add(pTextLayer);
        }


    }

}
