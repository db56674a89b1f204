package com.belretra.x3d.java3d;

import static com.belretra.util.ComponentTree.all;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts Setup3D and answers as a user would: OK to the messages, yes when asked whether the
 * OpenGL cube showed, no for Direct3D; then it lists the choices, ticks safe mode and presses OK,
 * which saves the settings and ends the program.
 */
public final class Setup3DDriver {

    public static void main(String[] args) throws Exception {
        new Thread(() -> Setup3D.main(args), "Setup3D").start();
        int answers = 0;
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Thread.sleep(300)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = all((JDialog) w, JOptionPane.class).get(0);
                    List<JButton> buttons = all(pane, JButton.class);
                    JButton answer = buttons.get("Direct3D".equals(((JDialog) w).getTitle()) ? 1 : 0);
                    System.out.println("dialog " + ((JDialog) w).getTitle() + ": " + answer.getText());
                    SwingUtilities.invokeAndWait(answer::doClick);
                    answers++;
                } else if (w instanceof Setup3D && w.isShowing() && answers == 4) {
                    Setup3D setup = (Setup3D) w;
                    for (AbstractButton choice : new AbstractButton[] {setup.openGLButton, setup.softwareButton}) {
                        System.out.println("choice " + choice.getText() + (choice.isSelected() ? " selected" : ""));
                    }
                    SwingUtilities.invokeAndWait(() -> {
                        setup.safeModeBox.setSelected(true);
                        setup.getRootPane().getDefaultButton().doClick();
                    });
                }
            }
        }
        System.exit(2);
    }
}
