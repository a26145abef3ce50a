/*
 * Both entry points wait for the communicator, check the target, build the whole document in
 * memory and then save it. build makes one PDF page per selected report page, sized from its
 * paper, and draws it through Drawer, a PageDrawer whose callbacks turn report units into points
 * with y flipped. The callbacks cannot throw IOException, so they wrap it in IllegalStateException
 * and build unwraps it. Images are shared across pages through an identity map, and the map from
 * page number to PDF page lets the TOC bookmarks point at the exported pages. Encryption is set
 * last, over the finished document.
 */
package jet.export.pdf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import jet.JRStopEngineException;
import jet.bean.PDFParameter;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.print.PageDrawer;
import jet.util.ImageLoader;

/**
 * Writes a result as PDF with PDFBox: one PDF page per report page, drawn object by object.
 * Text is set in the standard PDF fonts (Times for serif faces, Courier for monospaced ones,
 * Helvetica for the others, bold and italic kept); a character those fonts cannot show is
 * written as '?'. The TOC becomes bookmarks; a password encrypts the file.
 */
public class ExportToPDF extends AbstractExporter {

    /**
     * Never null; a missing parameter means the PDFParameter defaults.
     */
    private final PDFParameter param;

    public ExportToPDF(Communicator comm, PDFParameter parameter) {
        _commu = comm;
        param = parameter != null ? parameter : new PDFParameter();
    }

    /** Writes the file (its name as given); returns its path. */
    public List exportToFile(String fileName) throws ExpException, JRStopEngineException {
        // Waits for the communicator before any output is checked or written.
        waitCommunicator();
        checkFilePathExist(fileName);
        // try-with-resources closes the document on failure too; an IOException goes to
        // treatIOException with the file name.
        try (PDDocument doc = new PDDocument()) {
            build(doc);
            doc.save(new File(fileName));
        } catch (IOException e) {
            treatIOException(e, fileName, true);
        }
        // A mutable list holding only the given file name.
        return new ArrayList(List.of(fileName));
    }

    public void exportToStream(OutputStream out) throws ExpException, JRStopEngineException {
        waitCommunicator();
        checkOutputStream(out);
        try (PDDocument doc = new PDDocument()) {
            build(doc);
            doc.save(out);
        } catch (IOException e) {
            treatIOException(e, null, true);
        }
    }

    private void build(PDDocument doc) throws IOException, JRStopEngineException {
        Vector pages = PageDrawer.pages(_commu);
        Map pdfPages = new HashMap();
        Map images = new IdentityHashMap();
        for (int i = 0; i < pages.size(); i++) {
            // Page numbers are 1-based here. The map below uses the same number, so a skipped page
            // has no entry and bookmarks to it get no destination.
            if (!param.isExportPage(i + 1)) {
                continue;
            }
            DSPage page = (DSPage) pages.elementAt(i);
            Rectangle paper = PageDrawer.getPaper(page, param.isNoMargin());
            // A unit is a twentieth of a point, so paper 12240 by 15840 units gives a 612 by 792
            // point page.
            PDPage pdfPage = new PDPage(new PDRectangle(paper.width / 20f, paper.height / 20f));
            doc.addPage(pdfPage);
            pdfPages.put(Integer.valueOf(i + 1), pdfPage);
            // Each page's content stream is closed before the next page starts.
            try (PDPageContentStream cs = new PDPageContentStream(doc, pdfPage)) {
                new Drawer(doc, cs, paper.height / 20f, images).drawPage(page, param.isNoMargin());
            } catch (IllegalStateException e) {
                if (e.getCause() instanceof IOException) {
                    throw (IOException) e.getCause();
                }
                throw e;
            }
        }
        // Bookmarks only when the parameter asks for a TOC and the result has a root node.
        DSTOC toc = param.isToc() ? _commu.getDSTOC() : null;
        if (toc != null && toc.getTOCNode() != null) {
            PDDocumentOutline outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            bookmarks(outline, toc.getTOCNode(), pdfPages);
        }
        // The one password serves as both owner and user password, with default (unrestricted)
        // permissions and a 128-bit key. PDFBox encrypts when the document is saved.
        if (param.getPassword() != null && param.getPassword().length() > 0) {
            StandardProtectionPolicy policy = new StandardProtectionPolicy(param.getPassword(), param.getPassword(),
                    new AccessPermission());
            policy.setEncryptionKeyLength(128);
            doc.protect(policy);
        }
    }

    /** One bookmark per TOC entry under the parent, pointing at the entry's place on its page. */
    private static void bookmarks(PDOutlineNode parent, TOCNode node, Map pdfPages) {
        // Walks the TOC depth first, appending each child's item under its parent in order and
        // then recursing into the child.
        for (int i = 0; i < node.getNodeCount(); i++) {
            TOCNode child = node.getNode(i);
            PDOutlineItem item = new PDOutlineItem();
            item.setTitle(child.getNodeDisplayValue());
            // An entry whose page was not exported is still listed, but without a destination.
            PDPage page = (PDPage) pdfPages.get(Integer.valueOf(child.getPage()));
            if (page != null) {
                PDPageXYZDestination dest = new PDPageXYZDestination();
                dest.setPage(page);
                // PDF y runs upward from the bottom: on a 792-point page, y 1440 units gives top
                // 792 - 72 = 720.
                dest.setTop(Math.round(page.getMediaBox().getHeight() - child.getY() / 20f));
                item.setDestination(dest);
            }
            parent.addLast(item);
            bookmarks(item, child, pdfPages);
        }
    }

    /** Draws on one PDF page: units become points, measured from the bottom of the page. */
    private class Drawer extends PageDrawer {

        private final PDDocument doc;
        private final PDPageContentStream cs;
        /**
         * Page height in points, used to flip each y coordinate.
         */
        private final float height;
        /**
         * Shared by all Drawers of the document; identity keys mean the same Image object is
         * embedded once, however often it is drawn.
         */
        private final Map images;

        Drawer(PDDocument doc, PDPageContentStream cs, float height, Map images) {
            this.doc = doc;
            this.cs = cs;
            this.height = height;
            this.images = images;
        }

        /**
         * The font size is also in twentieths of a point: a size of 200 gives 10 points. x and y
         * become the text origin, which PDF places on the baseline.
         */
        protected void drawText(String text, Font font, Color color, int x, int y) {
            PDFont pdf = pdfFont(font);
            try {
                cs.beginText();
                cs.setFont(pdf, font.getSize2D() / 20f);
                cs.setNonStrokingColor(color);
                cs.newLineAtOffset(x / 20f, height - y / 20f);
                // showText fails on characters the font cannot encode, so the text is filtered
                // first.
                cs.showText(encodable(pdf, text));
                cs.endText();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        protected void drawLine(int x1, int y1, int x2, int y2, int width, Color color, int style) {
            // Style 0 or below draws nothing. Styles past the end of DASHES use its last entry,
            // and a null entry gives a solid line.
            if (style <= 0) {
                return;
            }
            // Widths below one unit count as one (0.05 pt); the dash lengths scale with the width,
            // so a 20-unit line uses dashes in whole points.
            float w = Math.max(width, 1) / 20f;
            float[] dash = DASHES[Math.min(style, DASHES.length - 1)];
            float[] pattern = new float[dash == null ? 0 : dash.length];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = dash[i] * w;
            }
            try {
                cs.setLineWidth(w);
                cs.setStrokingColor(color);
                cs.setLineDashPattern(pattern, 0);
                cs.moveTo(x1 / 20f, height - y1 / 20f);
                cs.lineTo(x2 / 20f, height - y2 / 20f);
                cs.stroke();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        protected void fillRect(int x, int y, int w, int h, Color color) {
            try {
                cs.setNonStrokingColor(color);
                // PDF rectangles start at the bottom-left corner: y 0, h 200 on a 792-point page
                // gives a bottom at 782.
                cs.addRect(x / 20f, height - (y + h) / 20f, w / 20f, h / 20f);
                cs.fill();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        protected void drawImage(Image img, int x, int y, int w, int h) {
            try {
                PDImageXObject xo = (PDImageXObject) images.get(img);
                if (xo == null) {
                    BufferedImage bi = ImageLoader.toBufferedImage(img);
                    // A ratio from 1 to 100 makes a JPEG of quality (100 - ratio) / 100, so 25
                    // gives 0.75 and 100 gives 0. Any other value embeds the image lossless.
                    int ratio = param.getImageCompressRatio();
                    xo = ratio > 0 && ratio <= 100 ? JPEGFactory.createFromImage(doc, bi, (100 - ratio) / 100f)
                            : LosslessFactory.createFromImage(doc, bi);
                    images.put(img, xo);
                }
                cs.drawImage(xo, x / 20f, height - (y + h) / 20f, w / 20f, h / 20f);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static PDFont pdfFont(Font font) {
        String face = font.getFamily().toLowerCase();
        boolean bold = font.isBold(), italic = font.isItalic();
        Standard14Fonts.FontName name;
        // The family is lowercased and tested in order: "monospaced" and "dialoginput" give
        // Courier, "serif" gives Times, and "sansserif" gives Helvetica because of the "sans"
        // check. Bold and italic pick the matching variant.
        if (face.contains("mono") || face.contains("courier") || face.equals("dialoginput")) {
            name = bold ? (italic ? Standard14Fonts.FontName.COURIER_BOLD_OBLIQUE : Standard14Fonts.FontName.COURIER_BOLD)
                    : (italic ? Standard14Fonts.FontName.COURIER_OBLIQUE : Standard14Fonts.FontName.COURIER);
        } else if ((face.contains("serif") || face.contains("times") || face.contains("roman")) && !face.contains("sans")) {
            name = bold ? (italic ? Standard14Fonts.FontName.TIMES_BOLD_ITALIC : Standard14Fonts.FontName.TIMES_BOLD)
                    : (italic ? Standard14Fonts.FontName.TIMES_ITALIC : Standard14Fonts.FontName.TIMES_ROMAN);
        } else {
            name = bold ? (italic ? Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE : Standard14Fonts.FontName.HELVETICA_BOLD)
                    : (italic ? Standard14Fonts.FontName.HELVETICA_OBLIQUE : Standard14Fonts.FontName.HELVETICA);
        }
        return new PDType1Font(name);
    }

    /** The text with each character the font cannot encode replaced by '?'. */
    private static String encodable(PDFont font, String text) throws IOException {
        // Tests each UTF-16 char on its own; encode throws IllegalArgumentException for a
        // character missing from the font's encoding, which then becomes '?'.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            try {
                font.encode(c);
                sb.append(c);
            } catch (IllegalArgumentException e) {
                sb.append('?');
            }
        }
        return sb.toString();
    }
}
