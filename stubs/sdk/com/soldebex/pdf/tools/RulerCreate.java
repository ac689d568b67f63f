/*
 * Stand-in for the PDF viewer SDK's tool of this name; not that SDK (see Tool).
 */
package com.soldebex.pdf.tools;

import com.soldebex.pdf.PDFViewCtrl;

public abstract class RulerCreate extends Tool {

    public RulerCreate(PDFViewCtrl ctrl) {
        super(ctrl);
    }
}
