/*
 * A non-modal progress dialog driven by a print viewer and a print thread. After printStart, a
 * Swing timer reads the viewer every 250 ms and shows "current / total". Cancel interrupts the
 * registered thread and closes the dialog, and printEnd stops the timer and disposes the dialog on
 * the event thread. setPrintThread closes it at once if the thread has already finished.
 */
package jet.export.print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Shows which page is printing ("page / pages") while a report prints, and lets the user stop
 * the printing thread. It closes when printing ends.
 */
public class PrintSwingDialog extends JDialog implements JReportPrintListener {

    private final JLabel progress = new JLabel(" ", JLabel.CENTER);
    private final Timer timer;
    private Thread printThread;
    private JReportSwingPrintViewer viewer;

    public PrintSwingDialog(JFrame frame) {
        // false makes the dialog non-modal, so showing it does not block the caller.
        super(frame, false);
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (printThread != null) {
                    // Interrupting only asks the thread to stop; the dialog closes without waiting
                    // for it.
                    printThread.interrupt();
                }
                dispose();
            }
        });
        getContentPane().add(progress, BorderLayout.CENTER);
        getContentPane().add(cancel, BorderLayout.SOUTH);
        setSize(240, 110);
        setLocationRelativeTo(frame);
        // The timer fires on the event dispatch thread; until setPrintViewer supplies a viewer,
        // each tick does nothing.
        timer = new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (viewer != null) {
                    progress.setText(viewer.getCurrentPageNumber() + " / " + viewer.getTotalPageNumber());
                }
            }
        });
    }

    public void setPrintThread(Thread printThread) {
        this.printThread = printThread;
        // Closes right away when the thread has already ended; a null thread throws
        // NullPointerException here.
        if (!printThread.isAlive()) {
            printEnd();
        }
    }

    public void setPrintViewer(JReportSwingPrintViewer viewer) {
        this.viewer = viewer;
    }

    public void printStart() {
        timer.start();
    }

    public void printEnd() {
        // Timer and window calls are deferred to the event thread, because printEnd may be called
        // from the printing thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                timer.stop();
                dispose();
            }
        });
    }
}
