/*
 * Stand-in for the PDF viewer SDK's view control; not that SDK. It hands the calls the app makes on
 * to the PDFView that shows the document.
 */
package com.soldebex.pdf;

import com.github.barteksc.pdfviewer.PDFView;

public class PDFViewCtrl {

    private final PDFView mPdfView;

    public PDFViewCtrl(PDFView pdfView) {
        mPdfView = pdfView;
    }

    /**
     * A zoom of 0 or less brings the page back to the zoom it fits the view at; a larger one zooms
     * to that factor about the centre of the view.
     */
    public void setZoom(double zoom) {
        if (zoom <= 0) {
            mPdfView.resetZoomWithAnimation();
        } else {
            mPdfView.zoomWithAnimation((float) zoom);
        }
    }
}
