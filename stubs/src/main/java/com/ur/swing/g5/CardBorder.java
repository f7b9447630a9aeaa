// Stands in for the host application: the titled border of a card.
package com.ur.swing.g5;

import javax.swing.border.TitledBorder;

public class CardBorder extends TitledBorder {
    public CardBorder(String title) {
        super(title);
    }
}
