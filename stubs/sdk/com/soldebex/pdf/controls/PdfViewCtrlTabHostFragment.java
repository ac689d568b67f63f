/*
 * Stand-in for the PDF viewer SDK's tab host; not that SDK. It hosts one tab, the document that the
 * viewer shows, with its view control and tool manager.
 */
package com.soldebex.pdf.controls;

import com.github.barteksc.pdfviewer.PDFView;
import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.ToolManager;

public class PdfViewCtrlTabHostFragment {

    private final PdfViewCtrlFragment mCurrentFragment;

    public PdfViewCtrlTabHostFragment(PDFView pdfView) {
        mCurrentFragment = new PdfViewCtrlFragment(new PDFViewCtrl(pdfView));
    }

    public PdfViewCtrlFragment getCurrentPdfViewCtrlFragment() {
        return mCurrentFragment;
    }

    public static class PdfViewCtrlFragment {

        private final PDFViewCtrl mPdfViewCtrl;
        private final ToolManager mToolManager;

        PdfViewCtrlFragment(PDFViewCtrl ctrl) {
            mPdfViewCtrl = ctrl;
            mToolManager = new ToolManager();
        }

        public PDFViewCtrl getPDFViewCtrl() {
            return mPdfViewCtrl;
        }

        public ToolManager getToolManager() {
            return mToolManager;
        }
    }
}
