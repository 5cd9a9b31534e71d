/*
 * Host stand-in (stub) for the device's PDF renderer. PdfRenderer hands its work to the hidden
 * PdfProcessor, whose native library (pdfium) a JVM host such as Robolectric lacks, so the PDFView
 * stand-in shows no pages there. This Robolectric shadow does that work with PDFBox: it opens the
 * document and draws each page into the Bitmap the app passes. A test, or the start, that shows a
 * PDF names it: @Config(shadows = ShadowPdfProcessor.class).
 */
package backend;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
public class ShadowPdfProcessor {

    private PDDocument document;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected int getPageWidth(int index) {
        return (int) size(index).getWidth();
    }

    @Implementation
    protected int getPageHeight(int index) {
        return (int) size(index).getHeight();
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    /** Draws the page across the bitmap's width (the clip and transform PDFView passes are null). */
    @Implementation
    protected void renderPage(int index, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forms) throws IOException {
        BufferedImage image = new PDFRenderer(document).renderImage(index, bitmap.getWidth() / size(index).getWidth());
        int w = Math.min(bitmap.getWidth(), image.getWidth()), h = Math.min(bitmap.getHeight(), image.getHeight());
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException {
        if (document != null) document.close();
    }

    private PDRectangle size(int index) {
        return document.getPage(index).getMediaBox();
    }
}
