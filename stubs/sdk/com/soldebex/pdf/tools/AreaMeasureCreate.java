/*
 * Stand-in for the PDF viewer SDK's tool of this name; not that SDK (see Tool).
 */
package com.soldebex.pdf.tools;

import com.soldebex.pdf.PDFViewCtrl;

public abstract class AreaMeasureCreate extends Tool {

    public AreaMeasureCreate(PDFViewCtrl ctrl) {
        super(ctrl);
    }
}
