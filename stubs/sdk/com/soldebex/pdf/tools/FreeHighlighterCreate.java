/*
 * Stand-in for the PDF viewer SDK's tool of this name; not that SDK (see Tool).
 */
package com.soldebex.pdf.tools;

import com.soldebex.pdf.PDFViewCtrl;

public abstract class FreeHighlighterCreate extends Tool {

    public FreeHighlighterCreate(PDFViewCtrl ctrl) {
        super(ctrl);
    }
}
