/*
 * Loads the current page's saved layer data from the PDF plist and rebuilds the shape, text and
 * symbol layer arrays from it. The page map returned by
 * updateWithCurrentPdfPlistDataWithScaleValues is meant to be passed to
 * updateWithCurrentPdfPlistDataObjects, which needs a non-null map.
 */
package se.zaltanor.evacuationplans.Layers;

import android.content.Context;

import java.util.HashMap;

import se.zaltanor.evacuationplans.Constants.i;

public class ACPlistPdfLayers {

    float scaleToScale1FromPlist = 1.0f;
    double drawingScale = 1.0;

    Boolean isPlistExist = false;
    public ACShapeLayerArray shapeLayerArray = new ACShapeLayerArray();
    public ACTextLayerArray textLayerArray = new ACTextLayerArray();
    public ACSymbolLayerArray symbolLayerArray = new ACSymbolLayerArray();



    /**
     * Returns null when the plist file is missing, when the root or its pages map is null, or when
     * no entry exists for the page. Otherwise it returns that page's map.
     */
    public HashMap<String, Object> updateWithCurrentPdfPlistDataWithScaleValues() {

        HashMap<String, Object> pDictionaryPage = null;

        if(i.iHelper.getLocalPdfPlistWithFullPathNew().exists()) {

            HashMap<String, Object> pDictionaryRoot = i.iHelper.readContentFromFile();
            if (pDictionaryRoot == null) return pDictionaryPage;
            if (pDictionaryRoot != null) {
                //pages:data
                HashMap<String, Object> pDictionaryPages = (HashMap<String, Object>) pDictionaryRoot.get("pages");
                if (pDictionaryPages == null) return pDictionaryPage;

                // Page entry of the currently shown page
                pDictionaryPage = (HashMap<String, Object>) pDictionaryPages.get(String.valueOf(i.iHelper.mShowPdfAct.currentPageNo));

            }
            if (pDictionaryPage == null) return pDictionaryPage;
        }return pDictionaryPage;
    }
    /**
     * Each array is replaced in turn, so if a later constructor throws, the earlier arrays already
     * hold the new page's data. The page must contain Shapes, Texts and Symbols.
     */
    public void updateWithCurrentPdfPlistDataObjects(Context context, HashMap<String, Object> pDictionaryPage)  {
        this.shapeLayerArray = new ACShapeLayerArray(pDictionaryPage);

        this.textLayerArray = new ACTextLayerArray(context,pDictionaryPage);


        this.symbolLayerArray = new ACSymbolLayerArray(context,pDictionaryPage);

    }

}
