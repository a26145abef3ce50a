package jet.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.datastream.Communicator;
import jet.export.excel.ExportToExcel;
import jet.export.html.HtmlExporter;
import jet.export.pdf.ExportToPDF;
import jet.export.ps.ExportToPS;
import jet.export.rtf.ExportToRtf;
import jet.export.text.ExportToDelimitedText;
import jet.export.text.ExportToText;
import jet.util.EngineErrorListener;

/**
 * Entry to the exporters: writes a run's result to a file or stream in one format. The listeners
 * are told of errors an export goes on past; a failure ends it with an ExpException.
 */
public class ExportEngine {

    /**
     * Plain text laid out on a character grid (the ".txt" file's path is returned), or delimited
     * text (the file as named).
     */
    public static List exportToTextFile(Communicator comm, String fileName, TextParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        if (parameter != null && !parameter.isNormalTextFile()) {
            ExportToDelimitedText exporter = new ExportToDelimitedText(comm, parameter);
            exporter.setListeners(listeners);
            return exporter.exportToFile(fileName);
        }
        return text(comm, parameter, listeners).exportToFile(fileName);
    }

    public static void exportToTextStream(Communicator comm, OutputStream out, TextParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        if (parameter != null && !parameter.isNormalTextFile()) {
            ExportToDelimitedText exporter = new ExportToDelimitedText(comm, parameter);
            exporter.setListeners(listeners);
            exporter.exportToStream(out);
            return;
        }
        text(comm, parameter, listeners).exportToStream(out);
    }

    private static ExportToText text(Communicator comm, TextParameter parameter, EngineErrorListener[] listeners) {
        ExportToText exporter = new ExportToText(comm, parameter);
        exporter.setListeners(listeners);
        return exporter;
    }

    /** HTML pages, their style sheet, images and (DHTML) the TOC frames; returns every file written. */
    public static List exportToHtmlFile(Communicator comm, String fileName, HtmlParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        HtmlExporter exporter = new HtmlExporter(comm, parameter);
        exporter.setListeners(listeners);
        return exporter.exportToFile(fileName);
    }

    /** The interim result of page-level security: HTML pages and the tables to pick them by. */
    public static List exportToPlsHtmlFile(Communicator comm, String fileName, HtmlParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        HtmlExporter exporter = new HtmlExporter(comm, parameter);
        exporter.setListeners(listeners);
        try {
            return exporter.exportToPlsReslut(fileName);
        } catch (IOException e) {
            throw new ExpException(AbstractExporter.IO_FAILED, e);
        }
    }

    /** Flowing RTF; the ".rtf" file's path is returned. */
    public static List exportToRtfFile(Communicator comm, String fileName, RtfParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToRtf exporter = new ExportToRtf(comm, parameter);
        exporter.setListeners(listeners);
        return exporter.exportToFile(fileName);
    }

    public static void exportToRtfStream(Communicator comm, OutputStream out, RtfParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToRtf exporter = new ExportToRtf(comm, parameter);
        exporter.setListeners(listeners);
        exporter.exportToStream(out);
    }

    /** An .xls workbook; the ".xls" file's path is returned. */
    public static List exportToExcelFile(Communicator comm, String fileName, ExcelParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToExcel exporter = new ExportToExcel(comm, parameter);
        exporter.setListeners(listeners);
        return exporter.exportToFile(fileName);
    }

    public static void exportToExcelStream(Communicator comm, OutputStream out, ExcelParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToExcel exporter = new ExportToExcel(comm, parameter);
        exporter.setListeners(listeners);
        exporter.exportToStream(out);
    }

    /** PDF drawn page by page; the file's path is returned. */
    public static List exportToPDFFile(Communicator comm, String fileName, PDFParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToPDF exporter = new ExportToPDF(comm, parameter);
        exporter.setListeners(listeners);
        return exporter.exportToFile(fileName);
    }

    public static void exportToPDFStream(Communicator comm, OutputStream out, PDFParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToPDF exporter = new ExportToPDF(comm, parameter);
        exporter.setListeners(listeners);
        exporter.exportToStream(out);
    }

    /** PostScript through the runtime's stream print service; the file's path is returned. */
    public static List exportToPsFile(Communicator comm, String fileName, PSParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToPS exporter = new ExportToPS(comm, parameter);
        exporter.setListeners(listeners);
        return exporter.exportToFile(fileName);
    }

    public static void exportToPsStream(Communicator comm, OutputStream out, PSParameter parameter,
            EngineErrorListener[] listeners) throws ExpException, JRStopEngineException {
        ExportToPS exporter = new ExportToPS(comm, parameter);
        exporter.setListeners(listeners);
        exporter.exportToStream(out);
    }
}
