/*
 * Shows a modal progress window for one PatternGenerator run and also acts as that run's
 * ProgressMonitor. run resets the finished and canceled flags, starts a BackgroundTask, then
 * blocks in setVisible. Monitor calls that arrive off the event thread are wrapped in small
 * runnables and posted, so the label, bar and button updates happen on the event thread. totalWork
 * and worked are shared between the worker and the event thread and are touched only under the
 * dialog's own lock, while the two flags are volatile. finish disposes the dialog; done only fills
 * the bar.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * A modal dialog that runs a PatternGenerator off the event thread and shows its progress. The
 * generator reports through this dialog as its ProgressMonitor; calls from other threads are posted
 * to the event thread. A silent dialog runs the task without showing itself and returns at once.
 */
public class ProgressDialog extends JDialog implements ProgressMonitor {
    /**
     * The bar runs from 0 to 1000 so fractional work shows finely: worked 10 of totalWork 40 gives
     * 10*1000/40 = 250.
     */
    private static final int SCALE = 1000;

    JButton cancelButton;
    private JLabel messageLabel;
    private JLabel taskLabel;
    private JProgressBar bar;
    /**
     * Volatile because these flags are written on one thread and read on another.
     */
    private volatile boolean canceled;
    private volatile boolean finished;
    private boolean silent;
    private int totalWork;
    private double worked;

    public ProgressDialog(Frame owner) {
        super(owner, true);
        createContents();
    }

    public ProgressDialog(Dialog owner) {
        super(owner, true);
        createContents();
    }

    private void createContents() {
        // The window's close button does nothing by itself; the window listener added below
        // receives the close event instead.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        messageLabel = new JLabel(ApplicationConfig.getLocalizedString("ProgressMonitorDialog.message"));
        taskLabel = new JLabel(" ");
        bar = new JProgressBar(0, SCALE);
        cancelButton = new JButton(ApplicationConfig.getLocalizedString("CANCEL"));
        cancelButton.addActionListener(new DisableOnClickListener(this));
        addWindowListener(new CloseButtonAdapter(this));

        JPanel labels = new JPanel(new GridLayout(2, 1, 0, 5));
        labels.add(messageLabel);
        labels.add(taskLabel);
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(cancelButton, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(labels, BorderLayout.NORTH);
        content.add(bar, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setSize(400, 150);
        setLocationRelativeTo(getOwner());
    }

    /**
     * Runs the task in the background. Unless silent, shows the dialog until the task ends.
     */
    public void run(PatternGenerator task) {
        // Both flags are reset before the task starts, so a cancel or finish from an earlier run
        // does not carry over into this one.
        finished = false;
        canceled = false;
        new BackgroundTask(this, task).execute();
        // A modal setVisible blocks the caller until the dialog is disposed. It is skipped when
        // silent, or when the task has already finished.
        if (!silent && !finished) {
            setVisible(true);
        }
    }

    public void start(PatternGenerator task) {
        run(task);
    }

    public void execute(PatternGenerator task) {
        run(task);
    }

    public void runTask(PatternGenerator task) {
        run(task);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setCancelEnabled(boolean enabled) {
        // Off the event thread, the change is posted as a FlagUpdater, and setFlag does the work
        // on the event thread. The other monitor calls follow the same pattern.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new FlagUpdater(this, enabled));
            return;
        }
        setFlag(enabled);
    }

    public void setCancelable(boolean enabled) {
        setCancelEnabled(enabled);
    }

    final void setFlag(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    /**
     * Called on the event thread when the task has ended: closes the dialog.
     */
    final void finish() {
        finished = true;
        dispose();
    }

    @Override
    public void beginTask(String name, int totalWork) {
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new MessageUpdater(this, name, totalWork));
            return;
        }
        updateMessage(name, totalWork);
    }

    /**
     * A total of -1 (or any other value below 1) shows an indeterminate bar.
     */
    final void updateMessage(String message, int count) {
        // This lock is shared with internalWorked and updateBar. A new task restarts the count at
        // zero.
        synchronized (this) {
            totalWork = count;
            worked = 0;
        }
        bar.setIndeterminate(count <= 0);
        bar.setValue(0);
        // A null or empty name keeps the previous task text instead of clearing it.
        if (message != null && message.length() > 0) {
            updateText(message);
        }
    }

    final void updateText(String text) {
        // Blank text becomes a single space rather than an empty label.
        taskLabel.setText(text == null || text.length() == 0 ? " " : text);
    }

    @Override
    public void setTaskName(String name) {
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new NameUpdater(this, name));
            return;
        }
        updateText(name);
    }

    @Override
    public void worked(int work) {
        internalWorked(work);
    }

    @Override
    public void internalWorked(double work) {
        // Work is summed under the lock on the calling thread, then a bar refresh is posted. Each
        // call posts its own refresh.
        synchronized (this) {
            worked += work;
        }
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(this::updateBar);
            return;
        }
        updateBar();
    }

    private void updateBar() {
        int value;
        synchronized (this) {
            // The value is clamped to SCALE, so worked 50 of totalWork 40 would give 1250 but
            // shows 1000. When no total is known, the bar shows 0.
            value = totalWork > 0 ? (int) Math.min(SCALE, worked * SCALE / totalWork) : 0;
        }
        bar.setValue(value);
    }

    @Override
    public void done() {
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new DialogDoneRunnable(this));
            return;
        }
        // done fills the bar but leaves the dialog open; closing is left to finish.
        bar.setIndeterminate(false);
        bar.setValue(SCALE);
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setCanceled(boolean value) {
        // Only records the flag, which the task reads through isCanceled.
        canceled = value;
    }
}
