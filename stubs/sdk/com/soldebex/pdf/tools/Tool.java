/*
 * Stand-in for the PDF viewer SDK's tools; not that SDK. A tool is what the tool manager holds while
 * one of the app's commands is on; it keeps the view control it works on.
 */
package com.soldebex.pdf.tools;

import com.soldebex.pdf.PDFViewCtrl;

public abstract class Tool {

    protected final PDFViewCtrl mPdfViewCtrl;

    public Tool(PDFViewCtrl ctrl) {
        mPdfViewCtrl = ctrl;
    }

    public abstract ToolManager.ToolModeBase getToolMode();
}
