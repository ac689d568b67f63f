/*
 * Walks the Shapes list of a page dictionary, casting each entry to a map; the no-argument
 * constructor gives an empty array.
 */
package se.zaltanor.evacuationplans.Layers;

import java.util.ArrayList;
import java.util.HashMap;

public class ACShapeLayerArray {

    public ACShapeLayerArray() {

    }

    public ACShapeLayerArray(HashMap<String, Object> pDictionary) {

        // The page must contain a Shapes list, otherwise the loop throws NullPointerException.
        ArrayList<Object> pArrayShapes=(ArrayList<Object>) pDictionary.get("Shapes");
        HashMap<String, Object> pDictionaryEachShapeDetails;
        for (Object pDictionaryEachLoop : pArrayShapes) {
            pDictionaryEachShapeDetails = ((HashMap<String, Object>) pDictionaryEachLoop);
        }
    }
}
