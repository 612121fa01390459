/*
 * STAND-IN for the PDF viewer library (com.github.barteksc:android-pdf-viewer, native pdfium; not
 * served): the view the voucher screen shows a PDF in. fromFile(file).load() draws the pages it
 * can with the platform's PdfRenderer, one under the other in a scrolling column, and keeps the
 * file it was given (getFile). A file that cannot be opened as a PDF (no %PDF- header, or one the
 * renderer rejects) makes load() throw, as the screen expects of a broken file. Where the platform
 * has no PDF renderer (a plain JVM), the file is kept and no page is drawn.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {

    private final LinearLayout pages;
    private File file;
    private int pageCount;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public int getPageCount() {
        return pageCount;
    }

    void show(File source) {
        this.file = source;
        pages.removeAllViews();
        pageCount = 0;
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            if (!hasPdfHeader(source)) {
                throw new IOException("no PDF header");
            }
            fd = ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
                pageCount++;
            }
        } catch (IOException e) {
            throw new IllegalStateException("not a readable PDF: " + source, e);
        } catch (LinkageError noRenderer) {
            // the platform's renderer is missing: the file stays shown by name only
        } finally {
            if (renderer != null) {
                renderer.close();
            }
            try {
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static boolean hasPdfHeader(File source) throws IOException {
        byte[] head = new byte[5];
        try (java.io.FileInputStream in = new java.io.FileInputStream(source)) {
            return in.read(head) == 5 && "%PDF-".equals(new String(head, "US-ASCII"));
        }
    }

    public class Configurator {
        private final File source;

        Configurator(File source) {
            this.source = source;
        }

        public void load() {
            show(source);
        }
    }
}
