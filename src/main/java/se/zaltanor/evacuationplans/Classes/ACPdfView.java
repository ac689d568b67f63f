/*
 * PDFView subclass that is built from layout attributes. Its drag-listener and drag-event
 * overrides only pass through to PDFView, so drag handling behaves exactly as in the library.
 */
package se.zaltanor.evacuationplans.Classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

public class ACPdfView extends PDFView {

    public ACPdfView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void setOnDragListener(View.OnDragListener l) {
        super.setOnDragListener(l);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }
}
