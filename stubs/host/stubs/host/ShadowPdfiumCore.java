/*
 * Stand-in for the native pdfium renderer under PDFView, whose Android libraries cannot load on the
 * JVM; not that renderer. A Robolectric shadow of PdfiumCore: it reads the real page count and page
 * sizes with PDFBox and draws each page as a plain white sheet.
 */
package stubs.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {

    private static final Map<PdfDocument, List<Size>> PAGE_SIZES = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Empty, so no native library loads, unlike PdfiumCore, which loads pdfium's native libraries
     * when the class is set up.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument pdfDocument = newDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), password);
        ReflectionHelpers.setField(pdfDocument, "parcelFileDescriptor", fd);
        return pdfDocument;
    }

    @Implementation
    protected PdfDocument newDocument(byte[] data, String password) throws IOException {
        List<Size> pageSizes = new ArrayList<>();
        try (PDDocument document = Loader.loadPDF(data, password == null ? "" : password)) {
            for (int index = 0; index < document.getNumberOfPages(); index++) {
                PDRectangle box = document.getPage(index).getMediaBox();
                pageSizes.add(new Size(Math.round(box.getWidth()), Math.round(box.getHeight())));
            }
        }
        PdfDocument pdfDocument = ReflectionHelpers.callConstructor(PdfDocument.class);
        PAGE_SIZES.put(pdfDocument, pageSizes);
        return pdfDocument;
    }

    @Implementation
    protected int getPageCount(PdfDocument doc) {
        return PAGE_SIZES.get(doc).size();
    }

    @Implementation
    protected Size getPageSize(PdfDocument doc, int index) {
        return PAGE_SIZES.get(doc).get(index);
    }

    @Implementation
    protected long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    @Implementation
    protected void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                    int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // Only fills the bitmap white and ignores the page, offsets, draw size and annotations,
        // unlike PdfiumCore, which draws the page's content.
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void closeDocument(PdfDocument doc) throws IOException {
        PAGE_SIZES.remove(doc);
        ParcelFileDescriptor fd = ReflectionHelpers.getField(doc, "parcelFileDescriptor");
        if (fd != null)
            fd.close();
    }

    @Implementation
    protected PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    @Implementation
    protected List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        // Always empty here, unlike PdfiumCore, which returns the document's bookmarks.
        return new ArrayList<>();
    }

    @Implementation
    protected List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }

    @Implementation
    protected RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                    int rotate, RectF coords) {
        // Returns a copy of the given rect, unlike PdfiumCore, which maps it from page to device
        // coordinates.
        return new RectF(coords);
    }
}
