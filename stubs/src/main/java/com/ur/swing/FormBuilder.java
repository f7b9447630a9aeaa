// Stands in for the host application: lays components out on a plain grid, row by row.
package com.ur.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FormBuilder {
    public enum PanelConstraints {
        SPAN_2_COLUMNS(2, 1),
        SPAN_3_COLUMNS(3, 1),
        SPAN_5_COLUMNS(5, 1),
        SPAN_2_ROWS(1, 2),
        SPAN_4_ROWS(1, 4),
        BUTTON_ROW(1, 1),
        INDENT(1, 1);

        private final int columns;
        private final int rows;

        PanelConstraints(int columns, int rows) {
            this.columns = columns;
            this.rows = rows;
        }
    }

    private final JPanel panel = new JPanel(new GridBagLayout());
    private int column;
    private int row;

    /** An empty cell. */
    public FormBuilder spacer() {
        column++;
        return this;
    }

    public FormBuilder component(JComponent component, PanelConstraints... constraints) {
        GridBagConstraints cell = new GridBagConstraints();
        cell.gridx = column;
        cell.gridy = row;
        cell.fill = GridBagConstraints.BOTH;
        cell.insets = new Insets(5, 5, 5, 5);
        for (PanelConstraints constraint : constraints) {
            cell.gridwidth = Math.max(cell.gridwidth, constraint.columns);
            cell.gridheight = Math.max(cell.gridheight, constraint.rows);
            if (constraint == PanelConstraints.INDENT) {
                cell.insets.left = 20;
            }
        }
        panel.add(component, cell);
        column += cell.gridwidth;
        return this;
    }

    /** Starts a new row. */
    public FormBuilder end() {
        return end(1);
    }

    public FormBuilder end(int rows) {
        row += rows;
        column = 0;
        return this;
    }

    public JPanel getCardPanel(String title) {
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }
}
