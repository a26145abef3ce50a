package jet.report.fax;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import com.mirevo.util.JRLog;

import fax.FileFax;
import guitools.toolkit.Unit;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.export.print.GraphicsPageDrawer;
import jet.export.print.PageDrawer;
import jet.util.EngineErrorListener;

/**
 * A report's pages faxed through the fax device of this machine: the number to dial, the device's
 * port and line settings and the cover page. Each page is drawn by the page drawer of the print
 * and PDF exports into a 1-bit image of fax resolution (204 dots an inch across, 196 down in fine
 * mode, else 98); the pages go to the device as one multi-page TIFF, CCITT T.4 compressed.
 */
public class JRFax {
    /** Horizontal resolution of a fax page in dots per inch. */
    private static final int DPI = 204;

    private final Communicator communicator;
    private final String faxNumber;
    private final boolean fine;
    private EngineErrorListener[] listeners = new EngineErrorListener[0];
    private boolean flag;

    public JRFax(Communicator communicator, String faxNumber, String port, int baudRate, int dialMode, String initString,
            int retries, int retryDelay, int timeout, boolean cover, boolean fine, boolean ecm, boolean log,
            String coverTo, String coverFrom, String coverFaxFrom, String coverPhoneFrom, String coverSubject,
            String coverNote, String header, String logFile, boolean landscape, boolean fitPage, boolean color,
            boolean speaker) {
        this(communicator, faxNumber, port, baudRate, dialMode, initString, retries, retryDelay, timeout, cover, fine,
                ecm, log, header);
    }

    public JRFax(Communicator communicator, String faxNumber, String port, int baudRate, int dialMode, String initString,
            int retries, int retryDelay, int timeout, boolean cover, boolean fine, boolean ecm, boolean log, String header) {
        this.communicator = communicator;
        this.faxNumber = faxNumber;
        this.fine = fine;
    }

    public void setListeners(EngineErrorListener[] listeners) {
        this.listeners = listeners == null ? new EngineErrorListener[0] : listeners;
    }

    /**
     * Sends the pages to the number. When the device refuses the fax (there is none) or the pages
     * cannot be drawn, the listeners are told and FaxException is thrown; the flag then stays false,
     * as it does without a result to send.
     */
    public void send() throws FaxException {
        flag = false;
        try {
            if (communicator != null) {
                FileFax.send(faxNumber, tiff(communicator, fine));
                flag = true;
            }
        } catch (IOException | JRStopEngineException x) {
            FaxException e = new FaxException(FaxException.NO_FAX_DEVICE, new Object[] {faxNumber});
            e.initCause(x);
            JRLog.error(1, e);
            for (int i = 0; i < listeners.length; i++)
                listeners[i].noteError(Thread.currentThread(), e, 1, null);
            throw e;
        }
    }

    /** Whether the last send delivered the fax. */
    public boolean getFlag() {
        return flag;
    }

    /** The pages of the result as a multi-page fax TIFF (fine: 196 dots an inch down, else 98). */
    static byte[] tiff(Communicator communicator, boolean fine) throws IOException, JRStopEngineException {
        Vector pages = PageDrawer.pages(communicator);
        int dpiDown = fine ? 196 : 98;
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionType("CCITT T.4");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < pages.size(); i++) {
                DSPage page = (DSPage) pages.elementAt(i);
                Rectangle paper = PageDrawer.getPaper(page, false);
                BufferedImage img = new BufferedImage(paper.width * DPI / Unit.UNITS_PER_INCH,
                        paper.height * dpiDown / Unit.UNITS_PER_INCH, BufferedImage.TYPE_BYTE_BINARY);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.scale(1, (double) dpiDown / DPI);
                GraphicsPageDrawer drawer = new GraphicsPageDrawer(g, DPI);
                drawer.drawPage(page, false);
                drawer.dispose();
                g.dispose();
                TIFFDirectory dir = TIFFDirectory.createFromMetadata(
                        writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), param));
                dir.addTIFFField(resolution(BaselineTIFFTagSet.TAG_X_RESOLUTION, DPI));
                dir.addTIFFField(resolution(BaselineTIFFTagSet.TAG_Y_RESOLUTION, dpiDown));
                writer.writeToSequence(new IIOImage(img, null, dir.getAsMetadata()), param);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }

    private static TIFFField resolution(int tag, int dpi) {
        return new TIFFField(BaselineTIFFTagSet.getInstance().getTag(tag), TIFFTag.TIFF_RATIONAL, 1,
                new long[][] {{dpi, 1}});
    }
}
